/*
 * Runs the player's batting innings of a hand-cricket match against a random opponent hand, and
 * settles the match when the innings ends. Each ballNclick handler is wired to one of six hand
 * buttons. It hides the buttons for 550 ms, draws a random hand, and adds a wicket on a match or N
 * runs otherwise. It then calls endInnings when five wickets fall or a chase passes the other
 * side's total. Score, wickets and status are static and shared with BattingSecond, whose runs and
 * Handroidstatus decide whether this is the first innings or the chase. A Firebase listener keeps
 * the user's stats in fields that updatewin and updateloss bump and write back.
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

public class BattingFirst extends BaseActivity
{
    private FirebaseAuth mAuth;
    /**
     * player shows the hand the user picked, velraria the random reply and currentrun the outcome
     * of the ball; ball1 to ball6 are the six pick buttons that hideHands and showHandsLater
     * toggle.
     */
    ImageView player, velraria, currentrun, ball1, ball2, ball3, ball4, ball5, ball6;
    Context context;
    HandCricketTextView score, info, playername;
    /**
     * Static so the score outlives this activity instance and can be read and reset from the other
     * innings; every match-ending path and the exit dialog put wicket and runs back to 0.
     */
    public static int wicket = 0;
    public static int runs = 0;
    /**
     * Set to runs + 1 when the first innings closes, e.g. 23 runs gives a target of 24.
     */
    public static int target = 0;
    /**
     * Margin shown in the loss message, BattingSecond.runs minus runs.
     */
    public static int run = 0;
    /**
     * Set to 1 when a win or loss is recorded; nothing in this class sets them back.
     */
    public static int wins = 0;
    public static int loss = 0;
    /**
     * Becomes "out" when this innings ends as a first innings; set back to "notout" whenever a
     * match ends or is abandoned.
     */
    public static String playerstatus = "notout";
    private DatabaseReference mDatabase;
    private AdView mAdView;
    private ValueEventListener userListener;
    String Name,Email,Password,TeamName;
    /**
     * Local copy of the user's record, filled by the listener in onCreate; updatewin and
     * updateloss increment these and write the whole record back, so they depend on a snapshot
     * having arrived first.
     */
    long HighScore,Matches,Loss, Wins,WinPercent;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        context = this;
        mAuth=setUpFirebase();
        mDatabase=setUpFirebaseDatabase();
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        score = findViewById(R.id.scoreboard);
        info = findViewById(R.id.info);

        player = findViewById(R.id.imageView);
        velraria = findViewById(R.id.imageView1);
        currentrun = findViewById(R.id.currentrun);
        playername = findViewById(R.id.playername);
        ball1 = findViewById(R.id.ball1);
        ball2 = findViewById(R.id.ball2);
        ball3 = findViewById(R.id.ball3);
        ball4 = findViewById(R.id.ball4);
        ball5 = findViewById(R.id.ball5);
        ball6 = findViewById(R.id.ball6);

        // A Handroidstatus of "out" means the other side has already batted, so this innings is a
        // chase and the shown target is one more than their total, e.g. 40 makes it 41; otherwise
        // this is the first innings and the board starts from the static runs and wicket.
        if (BattingSecond.runs>=0 && BattingSecond.Handroidstatus.equals("out"))
        {  int target=BattingSecond.runs+1;
           info.setText("Target " + target);
        }
        else
        {
            score.setText("Your Score\t" + runs + "/" + wicket);
            info.setText("You are Batting First");
        }

        // The listener and both stat writers use this users reference keyed by the signed-in uid;
        // keepSynced keeps that node refreshed in the local cache.
        mDatabase = FirebaseDatabase.getInstance().getReference("users");
        mDatabase.keepSynced(true);
        String uid=FirebaseAuth.getInstance().getCurrentUser().getUid();
        // Kept so onDestroy can detach it; onDataChange fires on attach and on every later change,
        // refreshing the team name label and the stats fields.
        userListener = mDatabase.child(uid).addValueEventListener(new ValueEventListener()
        {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot)
            {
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

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Detaches from the same uid path it was attached to, so updates stop reaching this
        // activity's fields and views once it is destroyed.
        mDatabase.child(mAuth.getCurrentUser().getUid()).removeEventListener(userListener);
    }

    /**
     * If the random hand equals the pick the batter loses a wicket, otherwise scores 1; ball2click
     * to ball6click repeat this with hand index 1 to 5 and 2 to 6 runs.
     */
    public void ball1click(View view)
    {
        hideHands();
        showHandsLater();
        int p[] = {R.drawable.hand1, R.drawable.hand2, R.drawable.hand3, R.drawable.hand4, R.drawable.hand5, R.drawable.hand6};

        // Math.random() lies in [0, 1), so rand is 0 to 5 and each pick has a 1 in 6 chance of
        // being matched.
        int rand = (int) (Math.random() * 6);
        player.setImageResource(p[0]);
        velraria.setImageResource(p[rand]);
        // The entries of p are distinct drawable ids, so this holds exactly when rand is 0, the
        // picked index.
        if (p[0] == p[rand])
        {
            wicket++;
            score.setText("Your Score " + runs + "/" + wicket);
            currentrun.setImageResource(R.drawable.out);

            // Five wickets close the innings whether this is the first innings or the chase.
            if (wicket == 5)
            {
                endInnings();

            }
        }
        else
        {
            runs++;
            score.setText("Your Score " + runs + "/" + wicket);
            currentrun.setImageResource(R.drawable.run1);
            // During a chase the innings ends as soon as runs pass the opponent's total, e.g. 38
            // against 37, without waiting for the fifth wicket.
            if (runs > BattingSecond.runs && BattingSecond.Handroidstatus.equals("out"))
                endInnings();
        }
    }

    /**
     * Same flow as ball1click with hand index 1 and 2 runs per scoring ball.
     */
    public void ball2click(View view)
    {
        hideHands();
        showHandsLater();
        int p[] = {R.drawable.hand1, R.drawable.hand2, R.drawable.hand3, R.drawable.hand4, R.drawable.hand5, R.drawable.hand6};

        int rand = (int) (Math.random() * 6);
        player.setImageResource(p[1]);
        velraria.setImageResource(p[rand]);
        if (p[1] == p[rand])
        {
            wicket++;
            score.setText("Your Score " + runs + "/" + wicket);
            currentrun.setImageResource(R.drawable.out);
            if (wicket == 5)
            {
               endInnings();

            }
        }
        else
        {
            runs += 2;
            score.setText("Your Score " + runs + "/" + wicket);
            currentrun.setImageResource(R.drawable.run2);
            if (runs > BattingSecond.runs && BattingSecond.Handroidstatus.equals("out"))
               endInnings();

        }
    }

    /**
     * Same flow with hand index 2 and 3 runs per scoring ball.
     */
    public void ball3click(View view)
    {
        hideHands();
        showHandsLater();
        int p[] = {R.drawable.hand1, R.drawable.hand2, R.drawable.hand3, R.drawable.hand4, R.drawable.hand5, R.drawable.hand6};

        int rand = (int) (Math.random() * 6);
        player.setImageResource(p[2]);
        velraria.setImageResource(p[rand]);
        if (p[2] == p[rand])
        {
            wicket++;
            score.setText("Your Score " + runs + "/" + wicket);
            currentrun.setImageResource(R.drawable.out);
            if (wicket == 5)
            {
              endInnings();

            }
        }
        else
            {
            runs += 3;
            score.setText("Your Score " + runs + "/" + wicket);
            currentrun.setImageResource(R.drawable.run3);
            if (runs > BattingSecond.runs && BattingSecond.Handroidstatus.equals("out"))
               endInnings();

        }
    }

    /**
     * Same flow with hand index 3 and 4 runs per scoring ball.
     */
    public void ball4click(View view)
    {
        hideHands();
        showHandsLater();
        int p[] = {R.drawable.hand1, R.drawable.hand2, R.drawable.hand3, R.drawable.hand4, R.drawable.hand5, R.drawable.hand6};

        int rand = (int) (Math.random() * 6);
        player.setImageResource(p[3]);
        velraria.setImageResource(p[rand]);
        if (p[3] == p[rand])
        {
            wicket++;
            score.setText("Your Score " + runs + "/" + wicket);
            currentrun.setImageResource(R.drawable.out);

            if (wicket == 5)
            {
                endInnings();
            }
        }
        else
            {
            runs += 4;
            score.setText("Your Score " + runs + "/" + wicket);
            currentrun.setImageResource(R.drawable.run4);
            if (runs > BattingSecond.runs && BattingSecond.Handroidstatus.equals("out"))
                endInnings();

        }
    }

    /**
     * Same flow with hand index 4 and 5 runs per scoring ball.
     */
    public void ball5click(View view)
    {
        hideHands();
        showHandsLater();
        int p[] = {R.drawable.hand1, R.drawable.hand2, R.drawable.hand3, R.drawable.hand4, R.drawable.hand5, R.drawable.hand6};

        int rand = (int) (Math.random() * 6);
        player.setImageResource(p[4]);
        velraria.setImageResource(p[rand]);
        if (p[4] == p[rand])
        {
            wicket++;
            score.setText("Your Score " + runs + "/" + wicket);
            currentrun.setImageResource(R.drawable.out);

            if (wicket == 5)
            {
                endInnings();

            }
        }
        else
            {
            runs += 5;
            score.setText("Your Score " + runs + "/" + wicket);
            currentrun.setImageResource(R.drawable.run5);
            if(runs > BattingSecond.runs && BattingSecond.Handroidstatus.equals("out"))
                endInnings();

        }
    }

    /**
     * Same flow with hand index 5 and 6 runs per scoring ball.
     */
    public void ball6click(View view)
    {
        hideHands();
        showHandsLater();

        int p[] = {R.drawable.hand1, R.drawable.hand2, R.drawable.hand3, R.drawable.hand4, R.drawable.hand5, R.drawable.hand6};
        int rand = (int) (Math.random() * 6);
        player.setImageResource(p[5]);
        velraria.setImageResource(p[rand]);

        if (p[5] == p[rand])
        {
            wicket++;
            score.setText("Your Score " + runs + "/" + wicket);
            currentrun.setImageResource(R.drawable.out);
            if (wicket == 5)
            {
               endInnings();

            }
        }
        else
            {
            runs += 6;
            score.setText("Your Score " + runs + "/" + wicket);
            currentrun.setImageResource(R.drawable.run6);
           if(runs>BattingSecond.runs && BattingSecond.Handroidstatus.equals("out"))
               endInnings();

        }
    }

    /**
     * Hides all six buttons so another ball cannot be played while the current result is on
     * screen.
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

    void showHandsLater()
    {
        // The no-argument Handler binds to the calling thread's looper, the main thread since
        // click handlers run there, so the runnable may touch the views; 550 ms later all six
        // buttons return.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run()
            {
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
     * Works out what the end of this innings means from BattingSecond's state: a closed first
     * innings, a win, a tie or a loss, each shown in a non-cancelable dialog whose button leaves
     * the activity.
     */
    void endInnings() {
        // First innings: the other side has not batted yet (their runs 0 and status notout), so
        // any total of ours passes the runs test; runs and wicket are kept and only playerstatus
        // and target are set.
        if (runs >= BattingSecond.runs && BattingSecond.runs == 0 && BattingSecond.Handroidstatus.equals("notout"))
        {
            playerstatus = "out";
            target = runs + 1;
            AlertDialog.Builder a_builder = new AlertDialog.Builder(BattingFirst.this);
            a_builder.setMessage("You need to defend\t " + runs + "to Win")
                    .setCancelable(false)
                    .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent=new Intent(BattingFirst.this, BattingSecond.class);
                            // NEW_TASK with CLEAR_TASK drops this activity and everything under
                            // it, so going back from the second innings cannot return here.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        }
                    });
            AlertDialog alert = a_builder.create();
            alert.setTitle("1st Innings over!!!");
            alert.setIcon(R.drawable.logo);
            alert.show();

        }
        else if (runs > BattingSecond.runs && BattingSecond.Handroidstatus.equals("out"))
        {
            // Win: both statuses go back to notout; updatewin runs before runs is zeroed because
            // it compares runs with HighScore.
            wins = 1;
            playerstatus = "notout";
            BattingSecond.Handroidstatus = "notout";
            updatewin();
            // Zeroing both sides' runs and wickets makes the next match start from nothing.
            runs = 0;
            BattingSecond.runs = 0;
            wicket = 0;
            BattingSecond.wicket = 0;
            AlertDialog.Builder a_builder = new AlertDialog.Builder(BattingFirst.this);
            a_builder.setMessage("You Win")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            Intent i = new Intent(BattingFirst.this, HomeActivity.class);
                            Bundle mBundle = new Bundle();
                            mBundle.putString("isLoggedIn", "true");
                            i.putExtras(mBundle);
                            startActivity(i);
                            finish();
                        }
                    });
            AlertDialog alert = a_builder.create();
            alert.setTitle("Result");
            alert.setIcon(R.drawable.logo);
            alert.show();
        }
        else if (runs == BattingSecond.runs && BattingSecond.Handroidstatus.equals("out"))
        {
             // Tie: only reachable when a chase ends on the fifth wicket exactly level, since
             // passing the total ends the innings earlier; no stats are written for a tie.
             playerstatus = "notout";
             BattingSecond.Handroidstatus = "notout";
             runs = 0;
             BattingSecond.runs = 0;
             wicket = 0;
            BattingSecond.wicket = 0;
            AlertDialog.Builder a_builder = new AlertDialog.Builder(BattingFirst.this);
            a_builder.setMessage("It's A Tie!!")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            Intent i = new Intent(BattingFirst.this, HomeActivity.class);
                            Bundle mBundle = new Bundle();
                            mBundle.putString("isLoggedIn", "true");
                            i.putExtras(mBundle);
                            startActivity(i);
                            finish();
                        }
                    });
            AlertDialog alert = a_builder.create();
            alert.setTitle("RESULT!!!");
            alert.setIcon(R.drawable.logo);
            alert.show();
        }

        else
        {
            // Loss: any other ending, such as five wickets in a chase while still behind, e.g. 30
            // against 22 gives run = 8; updateloss reads runs before it is zeroed.
            run = BattingSecond.runs - runs;
            loss = 1;
            playerstatus = "notout";
            BattingSecond.Handroidstatus = "notout";
            updateloss();
            runs = 0;
            BattingSecond.runs = 0;
            wicket = 0;
           BattingSecond.wicket = 0;
            AlertDialog.Builder a_builder = new AlertDialog.Builder(BattingFirst.this);
            a_builder.setMessage("YOU LOSE By!!! \t" + run + "runs")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            Intent i = new Intent(BattingFirst.this, HomeActivity.class);
                            Bundle mBundle = new Bundle();
                            mBundle.putString("isLoggedIn", "true");
                           i.putExtras(mBundle);
                            startActivity(i);
                            finish();
                        }
                    });
            AlertDialog alert = a_builder.create();
            alert.setTitle("RESULT!!!");
            alert.setIcon(R.drawable.logo);
            alert.show();

        }
    }

    @Override
    public void onBackPressed()
    {
        // Asks before abandoning a match; NO just closes the dialog and play continues.
        AlertDialog.Builder a_builder = new AlertDialog.Builder(BattingFirst.this);
        a_builder.setMessage("Are You sure want to exit?")
                .setCancelable(false)
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // YES abandons the match: both sides' scores, wickets and statuses are
                        // reset so a later match starts from zero, then Home opens in a cleared
                        // task with isLoggedIn "true".
                        runs = 0;
                        BattingSecond.runs = 0;
                        wicket = 0;
                        BattingSecond.wicket = 0;
                        playerstatus = "notout";
                        BattingSecond.Handroidstatus = "notout";
                        Intent i = new Intent(BattingFirst.this, HomeActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("isLoggedIn", "true");
                        i.putExtras(mBundle);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        finish();
                    }
                })
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = a_builder.create();
        alert.setTitle("Alert");
        alert.setIcon(R.drawable.logo);
        alert.show();
    }
    /**
     * Counts the finished match as a win and overwrites the user's record; WinPercent uses integer
     * division after Matches is incremented, e.g. 3 wins in 7 matches gives 42.
     */
    void updatewin()
    {
        Matches+=1;
        if(runs>HighScore)
        {
            HighScore = runs;
        }
        Wins+=1;
        String uid=mAuth.getCurrentUser().getUid();
        WinPercent = (Wins* 100)/Matches;
        User user = new User(uid,Name,Email,null,TeamName,HighScore,Matches,Wins,Loss,WinPercent);
       mDatabase.child(uid).setValue(user);
    }
    /**
     * Same as updatewin but increments Loss instead, e.g. 3 wins after 8 matches gives WinPercent
     * 37.
     */
    void updateloss()
    {
        Matches+=1;
        if(runs>HighScore)
        {
            HighScore = runs;
        }
        Loss+=1;
        String uid=mAuth.getCurrentUser().getUid();
        WinPercent = (Wins* 100)/Matches;
        User user = new User(uid,Name,Email,null,TeamName,HighScore,Matches,Wins,Loss,WinPercent);
        mDatabase.child(uid).setValue(user);
    }

}
