#!/bin/sh
# Run by Maven in generate-sources: puts the classes of the AAR libraries (copied to target/aar/<scope>)
# on the class path, then links the app's and the libraries' resources with Debian's aapt into
# target/app.ap_ and the R classes in target/generated-sources/r.
set -e
t=target
rm -rf $t/aarx
mkdir -p $t/aarx $t/classes $t/test-classes $t/generated-sources/r
res=""
pkgs=""
for aar in $t/aar/*/*.aar; do
  scope=$(basename "$(dirname "$aar")")
  d=$t/aarx/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  out=$t/classes
  [ "$scope" = test ] && out=$t/test-classes
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  [ -d "$d/res" ] && [ -s "$d/R.txt" ] || continue
  # aapt v1 reads neither <id name=>, a format on an android: attribute, nor a reference to an id
  # that another file declares.
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
    -e 's/<id name=/<item type="id" name=/g' \
    -e 's/\(<attr name="android:[^"]*"\) format="[^"]*"/\1/g' \
    -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
  find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
  res="$res -S $d/res"
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/app.ap_ \
  --extra-packages "${pkgs#:}"
