/*
 * Works as a pass-through loading screen that decides which screen comes next. It reads pin values
 * and session data from the launching intent and saves the session values to the default
 * SharedPreferences. It then converts each pin value with ConverttoBinary.trimit or trimitt,
 * chosen by the "Shields" extra. If the converted values form the straight-through pattern, it
 * raises the stored "portnume" counter and opens Patchgofinal; otherwise it opens PatchGoFinals.
 * All of this happens in one pass of onCreate, and the code never calls finish().
 */
package com.lanrobex.admin.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ForjustViewing extends AppCompatActivity {

    private int i;
    public String a;
    public String b;
    public String c;
    public String d;
    public String e;
    public String f;
    public String g;
    public String h;
    public String x;
    public String y;

    TextView load;

    ImageView btn_rotate;
    String startidleter;
    String startidzero;
    String startidnum;
    String startidnumnew;
    String passv1;
    /**
     * Starts empty and is overwritten with the stored value in onCreate. The same method then
     * stores "datasaved" under that key for the screens that follow.
     */
    String dataISsaving="";
    /**
     * Sent unchanged as the backfromtype extra with every forward. This screen sends "0", while
     * ForjustViewingDatasaved sends "1", so the next screen can tell which loading screen it came
     * from.
     */
    String backfromtype="0";

    int newi1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Shows the loading layout while onCreate picks the next screen; nothing on this layout is
        // changed here.
        setContentView(R.layout.loadingg);

        SharedPreferences preferences55 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // These four values and dataISsaving are read before the intent extras; a missing key
        // gives an empty string rather than null.
        startidleter= preferences55.getString("startiddd1", "");
        startidzero=preferences55.getString("startiddd2org1", "");
        startidnum=preferences55.getString("startiddd2org2", "");
        startidnumnew=preferences55.getString("finalportidnumber", "");
        dataISsaving=PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("dataISsaving", "");



        Intent imgintent = getIntent();
        String A = imgintent.getStringExtra("A");
        String B = imgintent.getStringExtra("B");
        String C = imgintent.getStringExtra("C");
        String D = imgintent.getStringExtra("D");
        String E = imgintent.getStringExtra("E");
        String F = imgintent.getStringExtra("F");
        String G = imgintent.getStringExtra("G");
        String H = imgintent.getStringExtra("H");
        // Read under "cableStandard" with a capital S, but forwarded under "cablestandard".
        String cablestandard = imgintent.getStringExtra("cableStandard");

        String shieldstype=imgintent.getStringExtra("Shields");
        String I=imgintent.getStringExtra("I");
        String I1=imgintent.getStringExtra("I1");
        String J=imgintent.getStringExtra("J");
        String K=imgintent.getStringExtra("K");
        String X=imgintent.getStringExtra("X");
        String Y=imgintent.getStringExtra("Y");
        String catType = imgintent.getStringExtra("cattype");
        String portfinal = imgintent.getStringExtra("portfinal");

        String flag=imgintent.getStringExtra("flag");

        // The counters arrive as int extras and fall back to 0 when absent.
        int t1=imgintent.getIntExtra("t1",0);
        int p1=imgintent.getIntExtra("p1",0);
        int f1=imgintent.getIntExtra("f1",0);
        // The default is computed before the lookup, so portfinal must hold integer text even when
        // r1 is supplied; a missing or non-numeric portfinal throws NumberFormatException. For
        // example, portfinal "24" with no r1 extra gives r1 = 24.
        int r1=imgintent.getIntExtra("r1",Integer.parseInt(portfinal));


        // Saves the session so later screens can restore it, with the counters stored as text (t1
        // = 3 becomes "3"). apply() updates the in-memory values at once and writes to disk in the
        // background, so the next screen can already read them.
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("dataISsaving", "datasaved");
        editor.putString("t1", String.valueOf(t1));
        editor.putString("p1", String.valueOf(p1));
        editor.putString("f1", String.valueOf(f1));
        editor.putString("r1", String.valueOf(r1));
        editor.putString("flag", flag);
        editor.putString("I",I);
        editor.putString("I1",I1);
        editor.putString("J",J);
        editor.putString("K",K);
        editor.putString("cattype",catType);
        editor.putString("portfinal",portfinal);
        editor.putString("cablestandard",catType);
        editor.apply();


        // Only "Un_Shield" and "Shield" lead anywhere; any other value leaves the loading layout
        // showing. A null Shields extra throws a NullPointerException here, before any screen is
        // opened.
        if(shieldstype.equals("Un_Shield")){
            // Unshielded values go through trimit, and the check below joins eight of them into a
            // 64-character pattern. The shielded branch uses trimitt and expects 81 characters
            // from nine values.
            String aa = ConverttoBinary.trimit(A);
            String bb = ConverttoBinary.trimit(B);
            String cc = ConverttoBinary.trimit(C);
            String dd = ConverttoBinary.trimit(D);
            String ee = ConverttoBinary.trimit(E);
            String ff = ConverttoBinary.trimit(F);
            String gg = ConverttoBinary.trimit(G);
            String hh = ConverttoBinary.trimit(H);
            String xx = ConverttoBinary.trimit(X);
            String yy = ConverttoBinary.trimit(Y);

            // identity pattern: every pin maps straight through
            if((aa+bb+cc+dd+ee+ff+gg+hh).equals("1000000001000000001000000001000000001000000001000000001000000001")){

                // Reached only on an exact match of the eight joined values; xx and yy are not
                // part of the check but are still forwarded.
                SharedPreferences passup = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                // The counter is stored as text and starts from "0" when there is no "portnume"
                // entry yet. It rises by one only on an identity match, e.g. "4" becomes "5".
                int y=Integer.parseInt(passup.getString("portnume","0"))+1;
                SharedPreferences.Editor ccc = passup.edit();
                ccc.putString("portnume", String.valueOf(y));
                ccc.apply();
                passvalue.find(I);
                // Both targets receive the converted values rather than the raw extras, along with
                // the counters as int extras and the unchanged I, I1, J and K.
                Intent intent = new Intent(ForjustViewing.this, Patchgofinal.class);
                intent.putExtra("A", aa);
                intent.putExtra("B", bb);
                intent.putExtra("C", cc);
                intent.putExtra("D", dd);
                intent.putExtra("E", ee);
                intent.putExtra("F", ff);
                intent.putExtra("G", gg);
                intent.putExtra("H", hh);
                intent.putExtra("I",I);
                intent.putExtra("I1",I1);
                intent.putExtra("J",J);
                intent.putExtra("K",K);
                intent.putExtra("X", xx);
                intent.putExtra("Y", yy);
                intent.putExtra("portfinal",portfinal);
                intent.putExtra("cablestandard",cablestandard);
                intent.putExtra("flag",flag);
                intent.putExtra("t1",t1);
                intent.putExtra("p1",p1);
                intent.putExtra("f1",f1);
                intent.putExtra("r1",r1);
                intent.putExtra("backfromtype",backfromtype);
                // cattype carries the shield type here, not the cattype extra this screen
                // received; that one was only saved to preferences.
                intent.putExtra("cattype",shieldstype);
                // SINGLE_TOP makes the system reuse Patchgofinal if it is already on top of the
                // stack, instead of creating another instance.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);

            }
            else{
                // A mismatch leaves portnume unchanged.
                Intent intent = new Intent(ForjustViewing.this, PatchGoFinals.class);
                intent.putExtra("A", aa);
                intent.putExtra("B", bb);
                intent.putExtra("C", cc);
                intent.putExtra("D", dd);
                intent.putExtra("E", ee);
                intent.putExtra("F", ff);
                intent.putExtra("G", gg);
                intent.putExtra("H", hh);
                intent.putExtra("I",I);
                intent.putExtra("I1",I1);
                intent.putExtra("J",J);
                intent.putExtra("K",K);
                intent.putExtra("X", xx);
                intent.putExtra("Y", yy);
                intent.putExtra("cattype",shieldstype);
                intent.putExtra("portfinal",portfinal);
                intent.putExtra("cablestandard",cablestandard);
                intent.putExtra("flag",flag);
                intent.putExtra("t1",t1);
                intent.putExtra("p1",p1);
                intent.putExtra("f1",f1);
                intent.putExtra("r1",r1);
                intent.putExtra("backfromtype",backfromtype);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }

        }
        // A separate check after the unshielded one. The two values exclude each other, so at most
        // one of the four branches starts a screen.
        if(shieldstype.equals("Shield")){
            // Shielded values use trimitt, and the check below compares nine values, xx included,
            // against an 81-character pattern.
            String aa = ConverttoBinary.trimitt(A);
            String bb = ConverttoBinary.trimitt(B);
            String cc = ConverttoBinary.trimitt(C);
            String dd = ConverttoBinary.trimitt(D);
            String ee = ConverttoBinary.trimitt(E);
            String ff = ConverttoBinary.trimitt(F);
            String gg = ConverttoBinary.trimitt(G);
            String hh = ConverttoBinary.trimitt(H);
            String xx = ConverttoBinary.trimitt(X);
            String yy = ConverttoBinary.trimitt(Y);

            // identity pattern: every pin, shield included, maps straight through
            if((aa+bb+cc+dd+ee+ff+gg+hh+xx).equals("100000000010000000001000000000100000000010000000001000000000100000000010000000001")){

                // Same counter step as the unshielded match: the stored text plus one, counting
                // from "0" when the entry is absent.
                SharedPreferences passup = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                int y=Integer.parseInt(passup.getString("portnume","0"))+1;
                SharedPreferences.Editor ccc = passup.edit();
                ccc.putString("portnume", String.valueOf(y));
                ccc.apply();
                passvalue.find(I);
                Intent intent = new Intent(ForjustViewing.this, Patchgofinal.class);
                intent.putExtra("A", aa);
                intent.putExtra("B", bb);
                intent.putExtra("C", cc);
                intent.putExtra("D", dd);
                intent.putExtra("E", ee);
                intent.putExtra("F", ff);
                intent.putExtra("G", gg);
                intent.putExtra("H", hh);
                intent.putExtra("I",I);
                intent.putExtra("I1",I1);
                intent.putExtra("J",J);
                intent.putExtra("K",K);
                intent.putExtra("X", xx);
                intent.putExtra("Y", yy);
                intent.putExtra("portfinal",portfinal);
                intent.putExtra("cablestandard",cablestandard);
                intent.putExtra("flag",flag);
                // As in the unshielded branch, cattype is set from the Shields value.
                intent.putExtra("cattype",shieldstype);
                intent.putExtra("t1",t1);
                intent.putExtra("p1",p1);
                intent.putExtra("f1",f1);
                intent.putExtra("r1",r1);
                intent.putExtra("backfromtype",backfromtype);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);

            }
            else{
                // Shielded mismatches go to PatchGoFinals with the same extras and flag as the
                // unshielded mismatch, and portnume is not touched.
                Intent intent = new Intent(ForjustViewing.this, PatchGoFinals.class);
                intent.putExtra("A", aa);
                intent.putExtra("B", bb);
                intent.putExtra("C", cc);
                intent.putExtra("D", dd);
                intent.putExtra("E", ee);
                intent.putExtra("F", ff);
                intent.putExtra("G", gg);
                intent.putExtra("H", hh);
                intent.putExtra("I",I);
                intent.putExtra("I1",I1);
                intent.putExtra("J",J);
                intent.putExtra("K",K);
                intent.putExtra("X", xx);
                intent.putExtra("Y", yy);
                intent.putExtra("cattype",shieldstype);
                intent.putExtra("portfinal",portfinal);
                intent.putExtra("cablestandard",cablestandard);
                intent.putExtra("flag",flag);
                intent.putExtra("t1",t1);
                intent.putExtra("p1",p1);
                intent.putExtra("f1",f1);
                intent.putExtra("r1",r1);
                intent.putExtra("backfromtype",backfromtype);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }

        }

        }


}
