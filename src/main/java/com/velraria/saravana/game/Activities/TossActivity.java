/*
 * Runs the coin-toss screen: it loads a banner ad, then lets the player call heads or tails
 * against a random flip. A win opens a dialog where the player picks batting or bowling; a loss
 * opens a dialog saying the rival bats first. Each dialog button starts the chosen match screen
 * and closes this one.
 */
package com.velraria.saravana.game.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.velraria.saravana.game.R;

public class TossActivity extends AppCompatActivity {
    Button heads,tails;
    private AdView mAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toss);
        mAdView =findViewById(R.id.adView);
        AdRequest adRequest= new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        heads=findViewById(R.id.button5);
        tails=findViewById(R.id.button6);
         // Holds the two buttons so that a random index of 0 or 1 maps to one side; the listeners
         // compare references, not text.
         final Button sides[]={heads,tails};
         heads.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // Math.random() is in [0, 1), so doubling and truncating gives 0 or 1 with even
                 // odds; for example 0.73 becomes 1.46, then 1 (tails), so a heads call loses.
                 int rand=(int)(Math.random()*2);
                 if (sides[rand]==sides[0])
                 {
                      tossWon();

                 }
                 else
                 {
                    tossLost();

                 }
             }
         });
        tails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int rand=(int)(Math.random()*2);
                // Tails wins only when rand is 1; rand 0 picks heads, which differs from tails, so
                // the toss is lost.
                if (sides[rand]==sides[1])
                {
                    tossWon();

                }
                else
                {
                  tossLost();

                }
            }
        });
    }
    void tossWon()
    {
        AlertDialog.Builder a_builder1 =new AlertDialog.Builder(TossActivity.this);
        // With cancel turned off, back or an outside tap cannot close the dialog, so the player
        // must pick a button.
        a_builder1.setMessage("You Won The Toss!!!Select Your Option!!!").setCancelable(false).setPositiveButton("BATTING", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent i =new Intent(TossActivity.this,BattingFirst.class);
                startActivity(i);
                // Calling finish after starting the next screen takes the toss screen off the back
                // stack, so back cannot repeat the toss.
                finish();

            }
        }).setNegativeButton("BOWLING", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Choosing to bowl leads to the same screen the rival's win leads to, so the
                // player bats second.
                Intent i =new Intent(TossActivity.this,BattingSecond.class);
                startActivity(i);
                finish();
            }
        });
        AlertDialog alert = a_builder1.create();
        alert.setTitle("TOSS !!!");
        alert.setIcon(R.drawable.logo);
        alert.show();
    }
    void tossLost()
    {
        AlertDialog.Builder a_builder2 = new AlertDialog.Builder(TossActivity.this);
        a_builder2.setMessage("Rivalbot Won The Toss and elected to BAT First!!!").setCancelable(false).setPositiveButton("CONTINUE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent i =new Intent(TossActivity.this,BattingSecond.class);
                startActivity(i);
                finish();

            }
        });

        AlertDialog alert = a_builder2.create();
        alert.setTitle("TOSS !!!");
        alert.setIcon(R.drawable.logo);
        alert.show();
    }
}
