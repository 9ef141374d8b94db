/*
 * Runs the innings in which the opponent bats and the user bowls, in a hand-cricket game where the
 * user taps one of six hand images against a random opposing hand. The score is shared with
 * BattingFirst through static fields: runs and wicket here, and runs, wicket and playerstatus
 * there, so whichever innings comes second can read the first one's total. Each ball handler
 * updates the score and calls endInnings on the fifth wicket, or as soon as the chase passes the
 * user's total. endInnings then either records a win or loss in the user's database record and
 * goes home, or, if the user has not batted yet, sets a target and opens BattingFirst. All shared
 * counters are reset whenever a match ends or is abandoned.
 */
package com.velraria.saravana.game.Activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.velraria.saravana.game.Models.User;
import com.velraria.saravana.game.R;
import com.velraria.saravana.game.Widgets.HandCricketTextView;

public class BattingSecond extends BaseActivity {
    /**
     * These are static so they outlive this activity and can be read from BattingFirst. runs and
     * wicket hold the opponent's total and wickets lost. target is set to runs + 1 only when this
     * innings comes first.
     */
    public static int runs = 0, target = 0,wicket=0,run;
    /**
     * endInnings sets these to 1 when the match is decided here. The stored counters are changed
     * separately, through Wins and Loss in updatewin and updateloss.
     */
    public static int wins=0;
    public static int loss=0;
    /**
     * Set to "out" only in the endInnings branch where the user has yet to bat. Every match end or
     * confirmed exit resets it to "notout".
     */
    public static String Handroidstatus="notout";
    HandCricketTextView score,playername,info;
    ImageView player, velraria;
    ImageView currentrun, ball1, ball2, ball3, ball4, ball5, ball6;
    /**
     * Indexed by the opponent's random choice from 0 to 5, so runimage[rand] shows the run value
     * rand + 1 that was just scored.
     */
    int[] runimage = new int[]{R.drawable.run1, R.drawable.run2, R.drawable.run3, R.drawable.run4, R.drawable.run5, R.drawable.run6};
    private Context context;

    private AdView mAdView;
    private FirebaseAuth mAuth;
    private DatabaseReference mDatabase;
    private ValueEventListener userListener;

    /**
     * Copies of the signed-in user's stats. The database listener in onCreate fills them, and
     * updatewin or updateloss adjust them and write them back.
     */
    long Wins, Matches, HighScore, Loss, WinPercent;
    String Name, TeamName, Email, Password;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batting_second);

        context = this;
        mAuth = setUpFirebase();
        mDatabase = setUpFirebaseDatabase();

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        score = findViewById(R.id.scoreboard);
        info = findViewById(R.id.info);
        player=findViewById(R.id.imageView);
        velraria=findViewById(R.id.imageView1);
        currentrun=findViewById(R.id.currentrun);
        playername = findViewById(R.id.playername);
        ball1=findViewById(R.id.ball1);
        ball2=findViewById(R.id.ball2);
        ball3=findViewById(R.id.ball3);
        ball4=findViewById(R.id.ball4);
        ball5=findViewById(R.id.ball5);
        ball6=findViewById(R.id.ball6);
        // playerstatus equal to "out" means the user has already batted, so this innings is a
        // chase and BattingFirst.runs is the total the user must defend.
        if(BattingFirst.runs>=0 && BattingFirst.playerstatus.equals("out")){
            score.setText("Velraria Score " + runs + "/" + wicket);
            info.setText("You Need to defend " + BattingFirst.runs);
        }
        else{
            info.setText("You are bowling");
        }
        // Replaces the reference from setUpFirebaseDatabase with the "users" node, whose children
        // are keyed by uid. keepSynced keeps that node cached locally.
        mDatabase = FirebaseDatabase.getInstance().getReference("users");
        mDatabase.keepSynced(true);

        //Getting User Details....!
        String uid = mAuth.getInstance().getCurrentUser().getUid();
        // The listener fires once with the current record and again on every change, including the
        // write made by updatewin or updateloss, so the stat fields follow the latest stored
        // values. Numeric children are cast to long because Firebase returns whole numbers as
        // Long.
        userListener = mDatabase.child(uid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Name = (String) dataSnapshot.child("Name").getValue();
                TeamName = (String) dataSnapshot.child("TeamName").getValue();
                playername.setText(TeamName);
                HighScore = (long) dataSnapshot.child("HighScore").getValue();
                Matches = (long) dataSnapshot.child("Matches").getValue();
                Email = (String) dataSnapshot.child("Email").getValue();
                Password = (String) dataSnapshot.child("Password").getValue();
                Wins = (long) dataSnapshot.child("Wins").getValue();
                Loss = (long) dataSnapshot.child("Loss").getValue();

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    /**
     * Removes the listener added in onCreate, so its callback no longer runs and touches
     * playername after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDatabase.child(mAuth.getCurrentUser().getUid()).removeEventListener(userListener);
    }

    /**
     * The first hand gives the user the number 1 (index 0), and the opponent's number is rand + 1,
     * with rand uniform over 0 to 5. Equal numbers take a wicket; otherwise the opponent scores
     * its own number. For example, if the user shows 1 and rand is 3, runs grow by 4 and the run4
     * image is shown.
     */
    public void ball1click(View v) {
        // Hiding the six hands and showing them again after a delay blocks the next tap until this
        // ball's result is on screen.
        hideHands();
        showHandsLater();
        int[] hand=new int[]{R.drawable.hand1,R.drawable.hand2,R.drawable.hand3,R.drawable.hand4,R.drawable.hand5,R.drawable.hand6};
        int[] num=new int[]{1,2,3,4,5,6};
        int rand = (int) (Math.random() * 6);
        player.setImageResource(hand[0]);
        velraria.setImageResource(hand[rand]);
        if (num[0]==num[rand]) {
            wicket++;
            score.setText("Velraria Score " + runs + "/" + wicket);
            currentrun.setImageResource(R.drawable.out);
            // Five wickets end the innings whatever the score, and endInnings then compares the
            // totals.
            if(wicket==5) {
                endInnings();
            }
        }
        else {
            runs += num[rand];
            score.setText("Velraria Score " + runs + "/" + wicket);
            currentrun.setImageResource(runimage[rand]);
            // Checked only when the user has already batted. Once the opponent passes the user's
            // total, the match ends at once instead of running to five wickets.
            if(runs>BattingFirst.runs && BattingFirst.playerstatus.equals("out"))
            {
                endInnings();
            }
        }
    }

    /**
     * Same flow as ball1click with the user's number 2 (index 1). The remaining ball handlers
     * differ only in that index.
     */
    public void ball2click(View v) {
        hideHands();
        showHandsLater();
        int[] hand = new int[]{R.drawable.hand1, R.drawable.hand2, R.drawable.hand3, R.drawable.hand4, R.drawable.hand5, R.drawable.hand6};
        int[] num = new int[]{1, 2, 3, 4, 5, 6};
        int rand = (int) (Math.random() * 6);
        player.setImageResource(hand[1]);
        velraria.setImageResource(hand[rand]);
        if (num[1]==num[rand]) {
            wicket++;
            score.setText("Velraria Score " + runs + "/" + wicket);
            currentrun.setImageResource(R.drawable.out);
            if(wicket==5) {
                endInnings();
            }
        }
        else {
            runs += num[rand];
            score.setText("Velraria Score " + runs + "/" + wicket);
            currentrun.setImageResource(runimage[rand]);
            if(runs>BattingFirst.runs && BattingFirst.playerstatus.equals("out"))
            {
                endInnings();
            }
        }
    }

    /**
     * Same flow with the user's number 3 (index 2).
     */
    public void ball3click(View v) {
        hideHands();
        showHandsLater();
        int[] hand = new int[]{R.drawable.hand1, R.drawable.hand2, R.drawable.hand3, R.drawable.hand4, R.drawable.hand5, R.drawable.hand6};
        int[] num = new int[]{1, 2, 3, 4, 5, 6};
        int rand = (int) (Math.random() * 6);
        player.setImageResource(hand[2]);
        velraria.setImageResource(hand[rand]);
        if (num[2]==num[rand]) {
            wicket++;
            score.setText("Velraria Score " + runs + "/" + wicket);
            currentrun.setImageResource(R.drawable.out);
            if(wicket==5) {
                endInnings();
            }
        }
        else {
            runs += num[rand];
            score.setText("Velraria Score " + runs + "/" + wicket);
            currentrun.setImageResource(runimage[rand]);
            if(runs>BattingFirst.runs && BattingFirst.playerstatus.equals("out"))
            {
                endInnings();
            }
        }
    }

    /**
     * Same flow with the user's number 4 (index 3).
     */
    public void ball4click(View v) {
        hideHands();
        showHandsLater();
        int[] hand = new int[]{R.drawable.hand1, R.drawable.hand2, R.drawable.hand3, R.drawable.hand4, R.drawable.hand5, R.drawable.hand6};
        int[] num = new int[]{1, 2, 3, 4, 5, 6};
        int rand = (int) (Math.random() * 6);
        player.setImageResource(hand[3]);
        velraria.setImageResource(hand[rand]);
        if (num[3]==num[rand]) {
            wicket++;
            score.setText("Velraria Score " + runs + "/" + wicket);
            currentrun.setImageResource(R.drawable.out);
            if(wicket==5) {
                endInnings();
            }
        }
        else {
            runs += num[rand];
            score.setText("Velraria Score " + runs + "/" + wicket);
            currentrun.setImageResource(runimage[rand]);
            if(runs>BattingFirst.runs && BattingFirst.playerstatus.equals("out"))
            {
                endInnings();
            }
        }
    }

    /**
     * Same flow with the user's number 5 (index 4).
     */
    public void ball5click(View v) {
        hideHands();
        showHandsLater();
        int[] hand = new int[]{R.drawable.hand1, R.drawable.hand2, R.drawable.hand3, R.drawable.hand4, R.drawable.hand5, R.drawable.hand6};
        int[] num = new int[]{1, 2, 3, 4, 5, 6};
        int rand = (int) (Math.random() * 6);
        player.setImageResource(hand[4]);
        velraria.setImageResource(hand[rand]);
        if (num[4]==num[rand]) {
            wicket++;
            score.setText("Velraria Score " + runs + "/" + wicket);
            currentrun.setImageResource(R.drawable.out);
            if(wicket==5) {
                endInnings();
            }
        }
        else {
            runs += num[rand];
            score.setText("Velraria Score " + runs + "/" + wicket);
            currentrun.setImageResource(runimage[rand]);
            if(runs>BattingFirst.runs && BattingFirst.playerstatus.equals("out"))
            {
                endInnings();
            }
        }
    }

    /**
     * Same flow with the user's number 6 (index 5).
     */
    public void ball6click(View v) {
        hideHands();
        showHandsLater();
        int[] hand = new int[]{R.drawable.hand1, R.drawable.hand2, R.drawable.hand3, R.drawable.hand4, R.drawable.hand5, R.drawable.hand6};
        int[] num = new int[]{1, 2, 3, 4, 5, 6};
        int rand = (int) (Math.random() * 6);
        player.setImageResource(hand[5]);
        velraria.setImageResource(hand[rand]);
        if (num[5]==num[rand]) {
            wicket++;
            score.setText("Velraria Score " + runs + "/" + wicket);
            currentrun.setImageResource(R.drawable.out);
            if(wicket==5) {
                endInnings();
            }
        }
        else {
            runs += num[rand];
            score.setText("Velraria Score " + runs + "/" + wicket);
            currentrun.setImageResource(runimage[rand]);
            if(runs>BattingFirst.runs && BattingFirst.playerstatus.equals("out"))
            {
                endInnings();
            }
        }
    }

    /**
     * INVISIBLE rather than GONE, so the layout keeps its spacing while the hands are hidden.
     */
    void hideHands()
    {
        ball1.setVisibility(View.INVISIBLE);
        ball2.setVisibility(View.INVISIBLE);
        ball3.setVisibility(View.INVISIBLE);
        ball4.setVisibility(View.INVISIBLE);
        ball5.setVisibility(View.INVISIBLE);
        ball6.setVisibility(View.INVISIBLE);
    }

    /**
     * The Handler is created on the calling thread, which here is the UI thread, so the views are
     * changed on that thread 550 ms later. Quick repeated calls queue several posts, and each one
     * only makes the hands visible.
     */
    void showHandsLater()
    {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ball1.setVisibility(View.VISIBLE);
                ball2.setVisibility(View.VISIBLE);
                ball3.setVisibility(View.VISIBLE);
                ball4.setVisibility(View.VISIBLE);
                ball5.setVisibility(View.VISIBLE);
                ball6.setVisibility(View.VISIBLE);
            }
        }, 550);
    }

    /**
     * With the user out first, fewer opponent runs is a win, more is a loss and equal is a tie.
     * Each of these shows a dialog, resets the shared statics and returns to HomeActivity. Any
     * other case falls through to the last branch, where the opponent's runs become the user's
     * target.
     */
    void endInnings() {
        // For example, if the user scored 20 and the opponent loses its fifth wicket on 15, then
        // 15 < 20 and the user wins.
        if (runs < BattingFirst.runs) {
            wins=1;
            // updatewin reads BattingFirst.runs as the user's score, so it must run before the
            // reset below sets that value to 0.
            updatewin();
            // Clearing every shared static before leaving lets the next match start from zero in
            // both innings activities.
            BattingFirst.runs=0;
            BattingSecond.runs=0;
            BattingFirst.wicket=0;
            BattingSecond.wicket=0;
            BattingFirst.playerstatus="notout";
            BattingSecond.Handroidstatus="notout";
            AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
            // The dialog is not cancelable, so OK is the only way out, and OK always navigates
            // away.
            alt_bld.setMessage("YOU WIN!!!").setCancelable(
                    false).setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent i = new Intent(BattingSecond.this, HomeActivity.class);
                            Bundle mBundle = new Bundle();
                            mBundle.putString("isLoggedIn", "true");
                            i.putExtras(mBundle);
                            startActivity(i);
                            finish();
                        }
                    });
            AlertDialog alert = alt_bld.create();
            // Title for AlertDialog
            alert.setTitle("RESULT!!!");
            // Icon for AlertDialog
            alert.setIcon(R.drawable.logo);
            alert.show();
        } else if (runs > BattingFirst.runs && BattingFirst.playerstatus.equals("out")) {
            loss=1;
            // As in the win branch, the stats are written before BattingFirst.runs is cleared.
            updateloss();
            BattingFirst.runs=0;
            BattingSecond.runs=0;
            BattingFirst.wicket=0;
            BattingSecond.wicket=0;
            BattingFirst.playerstatus="notout";
            BattingSecond.Handroidstatus="notout";
            AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
            alt_bld.setMessage("YOU LOSE!!!").setCancelable(
                    false).setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent i = new Intent(BattingSecond.this, HomeActivity.class);
                            Bundle mBundle = new Bundle();
                            mBundle.putString("isLoggedIn", "true");
                            i.putExtras(mBundle);
                            startActivity(i);
                            finish();
                        }
                    });
            AlertDialog alert = alt_bld.create();
            // Title for AlertDialog
            alert.setTitle("RESULT!!!");
            // Icon for AlertDialog
            alert.setIcon(R.drawable.logo);
            alert.show();
        }
        else if (runs==BattingFirst.runs && BattingFirst.playerstatus.equals("out")) {
            BattingFirst.playerstatus="notout";
            BattingSecond.Handroidstatus="notout";
            BattingFirst.runs=0;
            BattingSecond.runs=0;
            BattingFirst.wicket=0;
            BattingSecond.wicket=0;
            AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
            alt_bld.setMessage("It's a TIE!!!").setCancelable(
                    false).setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent i = new Intent(BattingSecond.this, HomeActivity.class);
                            Bundle mBundle = new Bundle();
                            mBundle.putString("isLoggedIn", "true");
                            i.putExtras(mBundle);
                            startActivity(i);
                            finish();
                        }
                    });
            AlertDialog alert = alt_bld.create();
            // Title for AlertDialog
            alert.setTitle("RESULT!!!");
            // Icon for AlertDialog
            alert.setIcon(R.drawable.logo);
            alert.show();
        }
        else {
            // The user has not batted yet, so the target is one more than the opponent's runs; for
            // example, 17 runs gives a target of 18. Unlike the other branches, runs and wicket
            // are not reset here.
            target = runs + 1;
            Handroidstatus="out";
            AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
            alt_bld.setMessage("YOU Need\t "+target+"\t to win").setCancelable(
                    false).setPositiveButton("Continue",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(BattingSecond.this, BattingFirst.class);
                            // Clearing the task means pressing back in BattingFirst cannot return
                            // to this finished innings.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        }
                    });
            AlertDialog alert = alt_bld.create();
            // Title for AlertDialog
            alert.setTitle("RESULT!!!");
            // Icon for AlertDialog
            alert.setIcon(R.drawable.logo);
            alert.show();
        }
    }

    /**
     * YES abandons the match without writing any stats, resets all shared statics and goes home
     * with a cleared task. NO only closes the dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
        alt_bld.setMessage("Are You sure want to exit?").setCancelable(false).setPositiveButton("YES",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                BattingFirst.runs=0;
                BattingSecond.runs=0;
                BattingFirst.wicket=0;
                BattingSecond.wicket=0;
                BattingFirst.playerstatus="notout";
                BattingSecond.Handroidstatus="notout";
                Intent i = new Intent(BattingSecond.this, HomeActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("isLoggedIn", "true");
                i.putExtras(mBundle);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();
            }
        }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert = alt_bld.create();
        // Title for AlertDialog
        alert.setTitle("Alert");
        // Icon for AlertDialog
        alert.setIcon(R.drawable.logo);
        alert.show();
    }

    /**
     * Counts the match and a win, raises HighScore if the user's innings beat it, and writes the
     * whole record back. Matches is incremented before the division, so it is never zero there.
     */
    void updatewin() {
        Matches=Matches+1;
        if(BattingFirst.runs>HighScore)
        {
            HighScore=BattingFirst.runs;
        }
        Wins=Wins+1;
        // Uses integer division, so 3 wins in 5 matches gives 300 / 5 = 60.
        WinPercent=(Wins*100)/Matches;
        String uid = mAuth.getCurrentUser().getUid();
        // setValue replaces the record at this uid with the User object, so each value comes from
        // the copies the listener last loaded. The listener then fires again with the new values.
        User user = new User(uid, Name,Email,null,TeamName,HighScore,Matches,Wins,Loss,WinPercent);
        mDatabase.child(uid).setValue(user);
    }

    /**
     * Mirrors updatewin for a loss: Matches and Loss grow but Wins does not, so the percentage
     * falls. For example, 3 wins over 6 matches gives 50.
     */
    void updateloss() {
        Matches=Matches+1;
        if(BattingFirst.runs>HighScore)
        {
            HighScore=BattingFirst.runs;
        }
        Loss=Loss+1;
        WinPercent=(Wins*100)/Matches;
        String uid = mAuth.getCurrentUser().getUid();
        User user = new User(uid, Name,Email,null,TeamName,HighScore,Matches,Wins,Loss,WinPercent);
        mDatabase.child(uid).setValue(user);
    }

}
