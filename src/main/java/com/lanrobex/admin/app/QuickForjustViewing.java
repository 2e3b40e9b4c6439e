/*
 * Acts as a pass-through screen: it reads ten lettered result strings and their test settings from
 * the launching Intent, runs each string through ConverttoBinary, and at once starts
 * TestSummary_ForQuickTest with the converted strings and the unchanged settings. The shield extra
 * picks the conversion, trimitt for "Shield" and trimit for anything else, and all ten strings go
 * through the same one. It sets a layout but never fills a view or waits for input, so the summary
 * screen is what the user sees.
 */
package com.lanrobex.admin.app;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class QuickForjustViewing extends AppCompatActivity {

    public final static String TAG = "nRFUART";
    private static final int UART_PROFILE_DISCONNECTED = 21;
    private final int mState = UART_PROFILE_DISCONNECTED;
    String sourceA, sourceB, sourceC, sourceD, sourceE, sourceF, sourceG, sourceH, sourceX, sourceY;
    public String a, b, c, d, e, f, g, h,
            x, y;
    public String finalvalue = "", cattype = "";

    TextView dispaly;

    RadioGroup mRg;

    TextView mRemoteRssiVal;


    public int enable = 0;
    String flag = "0";
    public  String I, J, K;
    int passCount = 0, failCount = 0, portValue = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forview);

        Intent receivedIntent = getIntent();

        sourceA = receivedIntent.getStringExtra("A");
        sourceB = receivedIntent.getStringExtra("B");
        sourceC = receivedIntent.getStringExtra("C");
        sourceD = receivedIntent.getStringExtra("D");
        sourceE = receivedIntent.getStringExtra("E");
        sourceF = receivedIntent.getStringExtra("F");
        sourceG = receivedIntent.getStringExtra("G");
        sourceH = receivedIntent.getStringExtra("H");

        String shieldtype = receivedIntent.getStringExtra("shield");
        String catType = receivedIntent.getStringExtra("catt");
        String cableType = receivedIntent.getStringExtra("cables");
        // Missing extras fall back to defaults: portvalue becomes 1 and the n1 and m1 counters
        // become 0, while absent string extras come back as null.
        portValue = receivedIntent.getIntExtra("portvalue", 1);

        sourceX = receivedIntent.getStringExtra("X");
        sourceY = receivedIntent.getStringExtra("Y");

        passCount = receivedIntent.getIntExtra("n1", 0);
        failCount = receivedIntent.getIntExtra("m1", 0);

        flag = receivedIntent.getStringExtra("flag");

        // The comparison is case-sensitive, so a value such as "shield" takes the trimit branch.
        if(shieldtype.equals("Shield")) {
             a = ConverttoBinary.trimitt(sourceA);
             b = ConverttoBinary.trimitt(sourceB);
             c = ConverttoBinary.trimitt(sourceC);
             d = ConverttoBinary.trimitt(sourceD);
             e = ConverttoBinary.trimitt(sourceE);
             f = ConverttoBinary.trimitt(sourceF);
             g = ConverttoBinary.trimitt(sourceG);
             h = ConverttoBinary.trimitt(sourceH);
            x = ConverttoBinary.trimitt(sourceX);
            y = ConverttoBinary.trimitt(sourceY);
        }
        else {
             a = ConverttoBinary.trimit(sourceA);
             b = ConverttoBinary.trimit(sourceB);
             c = ConverttoBinary.trimit(sourceC);
             d = ConverttoBinary.trimit(sourceD);
             e = ConverttoBinary.trimit(sourceE);
             f = ConverttoBinary.trimit(sourceF);
             g = ConverttoBinary.trimit(sourceG);
             h = ConverttoBinary.trimit(sourceH);
            x = ConverttoBinary.trimit(sourceX);
            y = ConverttoBinary.trimit(sourceY);
        }



        // Each value is forwarded under the same key it arrived with, so TestSummary_ForQuickTest
        // reads the same names this screen reads.
        Intent in = new Intent(QuickForjustViewing.this, TestSummary_ForQuickTest.class);


        in.putExtra("A", a);
        in.putExtra("B", b);
        in.putExtra("C", c);
        in.putExtra("D", d);
        in.putExtra("E", e);
        in.putExtra("F", f);
        in.putExtra("G", g);
        in.putExtra("H", h);
        in.putExtra("X", x);
        in.putExtra("Y", y);

        in.putExtra("shield", shieldtype);
        in.putExtra("catt", catType);
        in.putExtra("cables", cableType);
        in.putExtra("flag", flag);
        in.putExtra("n1", passCount);
        in.putExtra("m1", failCount);
        in.putExtra("portvalue", portValue);
        // With CLEAR_TOP, if a TestSummary_ForQuickTest is already in the task, the activities
        // above it are finished instead of another copy being stacked on top.
        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(in);

            }
        }
