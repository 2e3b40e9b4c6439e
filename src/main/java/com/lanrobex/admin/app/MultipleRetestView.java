/*
 * A pass-through screen: on creation it reads ten selected values, two positions, a flag and four
 * counters from its Intent, converts the ten values with one of two ConverttoBinary helpers chosen
 * by the stored category, and at once starts MPatchgofinal with everything forwarded. The site
 * name and location come from default shared preferences, not from the Intent. Apart from setting
 * its layout, it shows nothing.
 */
package com.lanrobex.admin.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

public class MultipleRetestView extends AppCompatActivity {
    /**
     * These hold the converted values between the conversion and the forwarding steps and are
     * assigned in onCreate.
     */
    public String a, b, c, d, e, f, g, h, x, y;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aaaaaaa);
        Intent gIntent = getIntent();
        String SelectedA = gIntent.getStringExtra("A");
        String SelectedB = gIntent.getStringExtra("B");
        String SelectedC = gIntent.getStringExtra("C");
        String SelectedD = gIntent.getStringExtra("D");
        String SelectedE = gIntent.getStringExtra("E");
        String SelectedF = gIntent.getStringExtra("F");
        String SelectedG = gIntent.getStringExtra("G");
        String SelectedH = gIntent.getStringExtra("H");
        String position = gIntent.getStringExtra("position");
        String positionI1 = gIntent.getStringExtra("positionI1");
        String SelectedX = gIntent.getStringExtra("X");
        String SelectedY = gIntent.getStringExtra("Y");

        final SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // An absent key gives an empty string, so calling equals on it below cannot fail.
        String CatType = sharedPreferences.getString("cattype","");
        String nam = sharedPreferences.getString("sitenameforresult","");
        String loc = sharedPreferences.getString("locationforresult","");
        String flag = gIntent.getStringExtra("flag");
        // Counters missing from the Intent default to 0 and are passed on as 0.
        int t1 = gIntent.getIntExtra("t1",0);
        int p1 = gIntent.getIntExtra("p1",0);
        int f1 = gIntent.getIntExtra("f1",0);
        int r1 = gIntent.getIntExtra("r1",0);

        // The match is exact and case-sensitive, so only "Shield" selects trimitt. A stored
        // "shield" in lower case takes the trimit branch.
        if (CatType.equals("Shield")) {
            a = ConverttoBinary.trimitt(SelectedA);
            b = ConverttoBinary.trimitt(SelectedB);
            c = ConverttoBinary.trimitt(SelectedC);
            d = ConverttoBinary.trimitt(SelectedD);
            e = ConverttoBinary.trimitt(SelectedE);
            f = ConverttoBinary.trimitt(SelectedF);
            g = ConverttoBinary.trimitt(SelectedG);
            h = ConverttoBinary.trimitt(SelectedH);
            x = ConverttoBinary.trimitt(SelectedX);
            y = ConverttoBinary.trimitt(SelectedY);
        }else{
            a = ConverttoBinary.trimit(SelectedA);
            b = ConverttoBinary.trimit(SelectedB);
            c = ConverttoBinary.trimit(SelectedC);
            d = ConverttoBinary.trimit(SelectedD);
            e = ConverttoBinary.trimit(SelectedE);
            f = ConverttoBinary.trimit(SelectedF);
            g = ConverttoBinary.trimit(SelectedG);
            h = ConverttoBinary.trimit(SelectedH);
            x = ConverttoBinary.trimit(SelectedX);
            y = ConverttoBinary.trimit(SelectedY);
        }

        // Some keys are renamed on the way: position becomes I, positionI1 becomes I1, the site
        // name becomes J and the location becomes K, while the converted values keep their
        // letters.
        Intent intent = new Intent(this, MPatchgofinal.class);

        intent.putExtra("A", a);
        intent.putExtra("B", b);
        intent.putExtra("C", c);
        intent.putExtra("D", d);
        intent.putExtra("E", e);
        intent.putExtra("F", f);
        intent.putExtra("G", g);
        intent.putExtra("H", h);
        intent.putExtra("X", x);
        intent.putExtra("Y", y);
        intent.putExtra("I", position);
        intent.putExtra("I1", positionI1);
        intent.putExtra("J", nam);
        intent.putExtra("K", loc);
        intent.putExtra("cattype",CatType);
        intent.putExtra("flag",flag);
        intent.putExtra("t1",t1);
        intent.putExtra("p1",p1);
        intent.putExtra("f1",f1);
        intent.putExtra("r1",r1);
        //clear all prevous instance stacks
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // If MPatchgofinal is already running in this task, CLEAR_TOP closes every activity above
        // it, this one included. Otherwise this screen stays beneath the new one, since it never
        // calls finish.
        startActivity(intent);
    }
}
