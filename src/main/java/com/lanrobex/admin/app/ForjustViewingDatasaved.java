/*
 * Routes to the next screen like ForjustViewing, for the return path. It reads pin values and
 * session data from the intent, writes the session back to the default SharedPreferences, and
 * converts the pins according to the Shields type. On a straight-through match it raises
 * "portnume" and opens Patchgofinal; otherwise it opens PatchGoFinals. It differs in three ways:
 * t1, p1, f1 and r1 arrive as strings and are parsed to ints before forwarding, backfromtype is
 * "1", and the next screen opens with CLEAR_TOP and no animation.
 */
package com.lanrobex.admin.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ForjustViewingDatasaved extends AppCompatActivity {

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
    String dataISsaving="";
    /**
     * Forwarded with every launch. "1" marks the route through this screen, where ForjustViewing
     * sends "0".
     */
    String backfromtype="1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Uses the second loading layout; nothing on it changes before the next screen opens.
        setContentView(R.layout.loadingg2);


        // Read before the editor below overwrites the key with "datasaved", so it holds the value
        // left by an earlier screen.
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
        // Read under "cableStandard" with a capital S, but forwarded as "cablestandard".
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

        // These counters are read as strings, so the sender must put String extras. An int extra
        // under these keys yields null here.
        String t1=imgintent.getStringExtra("t1");
        String p1=imgintent.getStringExtra("p1");
        String f1=imgintent.getStringExtra("f1");
        String r1=imgintent.getStringExtra("r1");


        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("dataISsaving", "datasaved");
        // The counters are already Strings, so String.valueOf stores them unchanged, and a null
        // counter becomes the text "null".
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


// Parsing happens after the save, so a missing or non-numeric counter throws NumberFormatException
// only once the preferences have been written. For example, t1 "12" becomes 12 and is forwarded as
// an int, the same type ForjustViewing sends.
int Tenthou=Integer.parseInt(t1);
int thou=Integer.parseInt(p1);
int hundrid=Integer.parseInt(f1);
int tenr=Integer.parseInt(r1);




        // Only "Un_Shield" and "Shield" open another screen; any other value leaves the loading
        // layout up. A null Shields extra throws a NullPointerException here.
        if(shieldstype.equals("Un_Shield")){
            // Unshielded values use trimit, and only the eight values aa to hh are joined for the
            // 64-character check.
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

                // Reached only when the eight joined values match exactly; xx and yy are forwarded
                // but not compared.
                SharedPreferences passup = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                // "portnume" holds numeric text, "0" when the entry is absent. It is raised by one
                // only on an identity match.
                int y=Integer.parseInt(passup.getString("portnume","0"))+1;
                SharedPreferences.Editor ccc = passup.edit();
                ccc.putString("portnume", String.valueOf(y));
                ccc.apply();
                passvalue.find(I);
                // The counters go out as the parsed ints, so Patchgofinal receives the same extra
                // types from both loading screens.
                Intent intent = new Intent(ForjustViewingDatasaved.this, Patchgofinal.class);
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
                intent.putExtra("t1",Tenthou);
                intent.putExtra("p1",thou);
                intent.putExtra("f1",hundrid);
                intent.putExtra("r1",tenr);
                intent.putExtra("backfromtype",backfromtype);
                intent.putExtra("cattype",shieldstype);
                // If Patchgofinal is already in the task, CLEAR_TOP closes the activities above
                // it. setFlags replaces all earlier flags, so NO_ANIMATION must be added after it,
                // not before.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                startActivity(intent);

            }
            else{
                // A mismatch leaves portnume unchanged and uses the same launch flags as the
                // match.
                Intent intent = new Intent(ForjustViewingDatasaved.this, PatchGoFinals.class);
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
                intent.putExtra("t1",Tenthou);
                intent.putExtra("p1",thou);
                intent.putExtra("f1",hundrid);
                intent.putExtra("r1",tenr);
                intent.putExtra("backfromtype",backfromtype);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags (Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }

        }
        // A separate check after the unshielded one. The Shields values exclude each other, so at
        // most one branch launches a screen.
        if(shieldstype.equals("Shield")){
            // Shielded values use trimitt, and the check below joins nine values, xx included,
            // into an 81-character pattern.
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

                // Same counter step as the unshielded match: the stored text plus one, with "0"
                // when the key is absent.
                SharedPreferences passup = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                int y=Integer.parseInt(passup.getString("portnume","0"))+1;
                SharedPreferences.Editor ccc = passup.edit();
                ccc.putString("portnume", String.valueOf(y));
                ccc.apply();
                passvalue.find(I);
                Intent intent = new Intent(ForjustViewingDatasaved.this, Patchgofinal.class);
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
                // cattype carries the Shields value here; the cattype extra this screen received
                // was only saved to preferences.
                intent.putExtra("cattype",shieldstype);
                intent.putExtra("t1",Tenthou);
                intent.putExtra("p1",thou);
                intent.putExtra("f1",hundrid);
                intent.putExtra("r1",tenr);
                intent.putExtra("backfromtype",backfromtype);
                // Same flag pair as the unshielded branches, with setFlags first so that addFlags
                // keeps both flags.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags (Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);

            }
            else{
                // Shielded mismatches go to PatchGoFinals with the parsed counters and
                // backfromtype "1", and portnume is not touched.
                Intent intent = new Intent(ForjustViewingDatasaved.this, PatchGoFinals.class);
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
                intent.putExtra("t1",Tenthou);
                intent.putExtra("p1",thou);
                intent.putExtra("f1",hundrid);
                intent.putExtra("r1",tenr);
                intent.putExtra("backfromtype",backfromtype);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags (Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }

        }

    }


}
