/*
 * Robolectric tests of a match against the bot: the toss, batting first until five wickets fall,
 * bowling the bot out, a chase or a defence ending in a win, loss or tie, and leaving mid-match.
 * The score lives in static fields of BattingFirst and BattingSecond that outlive any activity, so
 * setUp zeroes them, and tests set them directly to reach the end of an innings quickly. A ball
 * can either score or take a wicket, so tests click in loops until the outcome they want turns up.
 * Each ending is checked through the dialog message, the reset statics and the record from
 * AccountTest.record.
 */
package com.velraria.saravana.game.Activities;

import static com.velraria.saravana.game.Activities.AccountTest.record;
import static com.velraria.saravana.game.Activities.AccountTest.signUp;
import static com.velraria.saravana.game.Activities.AccountTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.velraria.saravana.game.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MatchTest {

    @Before
    public void newMatchForANewPlayer() {
        // Without this, runs, wickets or an out status left by an earlier test would carry into
        // this match.
        BattingFirst.runs = BattingFirst.wicket = 0;
        BattingFirst.playerstatus = "notout";
        BattingSecond.runs = BattingSecond.wicket = 0;
        BattingSecond.Handroidstatus = "notout";
        // A new player for each test, so assertRecord's counts start from zero.
        signUp("Velraria XI");
        // As a record signed up with the password in it: a result must not write the password back.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        FirebaseDatabase.getInstance().getReference("users").child(uid).child("Password").setValue(AccountTest.PASSWORD);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static AlertDialog dialog() {
        // The latest dialog from any activity, so each check reads the dialog of the step just
        // taken.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message() {
        return shadowOf(dialog()).getMessage().toString();
    }

    /** Presses a dialog button and returns the activity that it starts. */
    private static String press(Activity activity, int button) {
        // Idles after the click, so whatever the button queued has run before started reads the
        // next intent.
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return started(activity);
    }

    /**
     * Record counts are Long, hence the long parameters, because a boxed 1 and 1L are unequal. The
     * tests expect the win percent as wins per match: one win in two matches gives 50. TeamName
     * must survive, and the Password written in setUp must be gone.
     */
    private static void assertRecord(long matches, long wins, long loss, long highScore, long winPercent) {
        DataSnapshot record = record();
        assertEquals(matches, record.child("Matches").getValue());
        assertEquals(wins, record.child("Wins").getValue());
        assertEquals(loss, record.child("Loss").getValue());
        assertEquals(highScore, record.child("HighScore").getValue());
        assertEquals(winPercent, record.child("WinPercent").getValue());
        assertEquals("Velraria XI", record.child("TeamName").getValue());
        assertNull(record.child("Password").getValue());
    }

    private static void assertMatchReset() {
        // Every end of a match is expected to zero both innings and set both statuses back to
        // notout.
        assertEquals(0, BattingFirst.runs + BattingFirst.wicket + BattingSecond.runs + BattingSecond.wicket);
        assertEquals("notout", BattingFirst.playerstatus);
        assertEquals("notout", BattingSecond.Handroidstatus);
    }

    /** Tosses until the call's outcome begins with the given words, then presses the dialog button. */
    private static String toss(int call, String outcome, int button) {
        // Builds a fresh TossActivity each round, since the outcome varies, until the dialog
        // message starts with the wanted words.
        while (true) {
            TossActivity toss = Robolectric.setupActivity(TossActivity.class);
            toss.findViewById(call).performClick();
            if (message().startsWith(outcome)) {
                return press(toss, button);
            }
        }
    }

    @Test
    public void tossWonLetsThePlayerChooseAndTossLostLetsTheBotBat() {
        // Winning the toss offers a choice, positive to bat first and negative to bowl; after a
        // lost toss the positive button leads to bowling.
        assertEquals(BattingFirst.class.getName(), toss(R.id.button5, "You Won The Toss", DialogInterface.BUTTON_POSITIVE));
        assertEquals(BattingSecond.class.getName(), toss(R.id.button6, "You Won The Toss", DialogInterface.BUTTON_NEGATIVE));
        assertEquals(BattingSecond.class.getName(), toss(R.id.button6, "Rivalbot Won The Toss", DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void battingFirstScoresTillFiveWicketsThenHandsOverToDefend() {
        BattingFirst game = Robolectric.setupActivity(BattingFirst.class);
        assertEquals("Velraria XI", text(game, R.id.playername));
        assertEquals("You are Batting First", text(game, R.id.info));

        game.findViewById(R.id.ball4).performClick();
        // The hand shows the pressed ball; the result image is out if the bot matched it, and run4
        // otherwise.
        assertEquals(R.drawable.hand4, shadowOf(((ImageView) game.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId());
        int shown = shadowOf(((ImageView) game.findViewById(R.id.currentrun)).getDrawable()).getCreatedFromResId();
        assertEquals(BattingFirst.wicket == 1 ? R.drawable.out : R.drawable.run4, shown);
        // Runs are 4 after a scoring ball and 0 after a wicket: 4 * (1 - 0) = 4, and 4 * (1 - 1) =
        // 0.
        assertEquals(4 * (1 - BattingFirst.wicket), BattingFirst.runs);
        // Balls are hidden right after a press and shown again once 550 ms of looper time have
        // passed.
        assertEquals(View.INVISIBLE, game.findViewById(R.id.ball1).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(550));
        assertEquals(View.VISIBLE, game.findViewById(R.id.ball1).getVisibility());

        while (BattingFirst.wicket < 5) {
            game.findViewById(R.id.ball4).performClick();
        }
        int runs = BattingFirst.runs;
        assertEquals("Your Score " + runs + "/5", text(game, R.id.scoreboard));
        assertEquals("out", BattingFirst.playerstatus);
        // The target to defend equals the runs scored: 12/5 gives "You need to defend\t 12to Win".
        assertEquals("You need to defend\t " + runs + "to Win", message());
        assertEquals(BattingSecond.class.getName(), press(game, DialogInterface.BUTTON_POSITIVE));

        BattingSecond defend = Robolectric.setupActivity(BattingSecond.class);
        // The new BattingSecond reads the target from BattingFirst.runs, which was set during the
        // innings.
        assertEquals("You Need to defend " + runs, text(defend, R.id.info));
    }

    @Test
    public void bowlingTillTheBotsFiveWicketsSetsTheTargetToChase() {
        BattingSecond game = Robolectric.setupActivity(BattingSecond.class);
        assertEquals("Velraria XI", text(game, R.id.playername));
        assertEquals("You are bowling", text(game, R.id.info));
        while (BattingSecond.wicket < 5) {
            game.findViewById(R.id.ball1).performClick();
        }
        // The chase needs one more run than the bot made: a bot score of 9/5 sets a target of 10.
        int target = BattingSecond.runs + 1;
        assertEquals("Velraria Score " + BattingSecond.runs + "/5", text(game, R.id.scoreboard));
        assertEquals("out", BattingSecond.Handroidstatus);
        assertEquals("YOU Need\t " + target + "\t to win", message());
        assertEquals(BattingFirst.class.getName(), press(game, DialogInterface.BUTTON_POSITIVE));

        BattingFirst chase = Robolectric.setupActivity(BattingFirst.class);
        assertEquals("Target " + target, text(chase, R.id.info));
    }

    @Test
    public void chaseWinsPastTheTargetLosesAllOutShortAndTiesLevel() {
        // A bot out for 1 sets a target of 2; the loop ends when a finished match resets the bot's
        // status to notout.
        BattingSecond.runs = 1;
        BattingSecond.Handroidstatus = "out";
        BattingFirst game = Robolectric.setupActivity(BattingFirst.class);
        while (BattingSecond.Handroidstatus.equals("out")) {
            game.findViewById(R.id.ball2).performClick();
        }
        assertEquals("You Win", message());
        assertMatchReset();
        // The first scoring ball makes 2 and reaches the target, giving one match, one win, a high
        // score of 2 and 100 percent.
        assertRecord(1, 1, 0, 2, 100);
        // Positive opens Home; the same activity object is clicked again below, since the statics
        // alone hold the match state.
        assertEquals(HomeActivity.class.getName(), press(game, DialogInterface.BUTTON_POSITIVE));

        BattingSecond.runs = 100;
        BattingSecond.Handroidstatus = "out";
        BattingFirst.wicket = 4;
        int scored = 0;
        // At four wickets the next wicket ends the chase; scored keeps the runs from before the
        // losing ball, which adds none.
        while (BattingFirst.wicket == 4) {
            scored = BattingFirst.runs;
            game.findViewById(R.id.ball1).performClick();
        }
        // The margin is the bot's runs minus the player's: 100 - 12 gives "YOU LOSE By!!!
        // \t88runs".
        assertEquals("YOU LOSE By!!! \t" + (100 - scored) + "runs", message());
        assertMatchReset();
        // The high score keeps the best innings, and one win in two matches gives 50.
        assertRecord(2, 1, 1, Math.max(2, scored), 50);

        do {
            // Level at 5 with four wickets down: a scoring ball reaches the target of 6 and wins,
            // so rounds repeat until a wicket ends the match level.
            BattingFirst.runs = BattingSecond.runs = 5;
            BattingFirst.wicket = 4;
            BattingSecond.Handroidstatus = "out";
            game.findViewById(R.id.ball1).performClick();
        } while (!message().equals("It's A Tie!!"));
        assertMatchReset();
    }

    @Test
    public void defenceLosesWhenTheBotPassesWinsWhenItFallsShortAndTiesLevel() {
        // Defending 1 means the bot needs 2; the loop runs until the match ends and playerstatus
        // leaves out.
        BattingFirst.runs = 1;
        BattingFirst.playerstatus = "out";
        BattingSecond game = Robolectric.setupActivity(BattingSecond.class);
        while (BattingFirst.playerstatus.equals("out")) {
            game.findViewById(R.id.ball1).performClick();
        }
        assertEquals("YOU LOSE!!!", message());
        assertMatchReset();
        // The player's 1 run becomes the high score even in a loss.
        assertRecord(1, 0, 1, 1, 0);

        // 1000 to defend with the bot at four wickets: its next wicket ends the innings long
        // before that total.
        BattingFirst.runs = 1000;
        BattingFirst.playerstatus = "out";
        BattingSecond.wicket = 4;
        while (BattingFirst.playerstatus.equals("out")) {
            game.findViewById(R.id.ball6).performClick();
        }
        assertEquals("YOU WIN!!!", message());
        assertMatchReset();
        assertRecord(2, 1, 1, 1000, 50);
        assertEquals(HomeActivity.class.getName(), press(game, DialogInterface.BUTTON_POSITIVE));

        do {
            // Level at 5 with the bot at four wickets: a run reaches 6 and loses, so only a wicket
            // leaves the tie.
            BattingFirst.runs = BattingSecond.runs = 5;
            BattingSecond.wicket = 4;
            BattingFirst.playerstatus = "out";
            game.findViewById(R.id.ball1).performClick();
        } while (!message().equals("It's a TIE!!!"));
        assertMatchReset();
    }

    @Test
    public void allOutForNothingFirstStillHandsOverAndTheBotMustNotPassIt() {
        BattingFirst game = Robolectric.setupActivity(BattingFirst.class);
        // Runs are zeroed each round because a scoring ball adds runs; the loop stops once a
        // wicket ends the innings on 0.
        do {
            BattingFirst.runs = 0;
            BattingFirst.wicket = 4;
            game.findViewById(R.id.ball1).performClick();
        } while (BattingFirst.wicket == 4);
        // A target of 0 still hands over to BattingSecond rather than ending the match.
        assertEquals("You need to defend\t 0to Win", message());
        assertEquals(BattingSecond.class.getName(), press(game, DialogInterface.BUTTON_POSITIVE));

        BattingSecond defend = Robolectric.setupActivity(BattingSecond.class);
        assertEquals("You Need to defend 0", text(defend, R.id.info));
        // Zeroing the wickets each round keeps the bot batting until it scores, and any run passes
        // 0.
        do {
            BattingSecond.wicket = 0;
            defend.findViewById(R.id.ball1).performClick();
        } while (BattingSecond.runs == 0 && BattingFirst.playerstatus.equals("out"));
        assertEquals("YOU LOSE!!!", message());
        assertMatchReset();
        // An innings of 0 leaves the high score at 0.
        assertRecord(1, 0, 1, 0, 0);

        do {
            // The bot is at four wickets with 0 to defend, so any run loses and rounds repeat
            // until a wicket ends it level at 0.
            BattingFirst.playerstatus = "out";
            BattingSecond.wicket = 4;
            defend.findViewById(R.id.ball1).performClick();
        } while (message().equals("YOU LOSE!!!"));
        assertEquals("It's a TIE!!!", message());
        assertMatchReset();
    }

    @Test
    public void chasingABotAllOutForNothingWinsOnAnyRunAndTiesOnNone() {
        BattingSecond.Handroidstatus = "out";
        BattingFirst game = Robolectric.setupActivity(BattingFirst.class);
        // A bot out for 0 still sets a target of 1.
        assertEquals("Target 1", text(game, R.id.info));
        do {
            // The wickets are zeroed, so only a scoring ball, worth 2, can end the chase.
            BattingFirst.wicket = 0;
            game.findViewById(R.id.ball2).performClick();
        } while (BattingSecond.Handroidstatus.equals("out"));
        assertEquals("You Win", message());
        assertMatchReset();
        assertRecord(1, 1, 0, 2, 100);

        do {
            BattingSecond.Handroidstatus = "out";
            // At four wickets with nothing scored, the wicket ball ends the match level at 0 for a
            // tie.
            BattingFirst.wicket = 4;
            game.findViewById(R.id.ball1).performClick();
        } while (message().equals("You Win"));
        assertEquals("It's A Tie!!", message());
        assertMatchReset();
    }

    @Test
    public void leavingAMatchAsksFirstAndYesResetsItAndOpensHome() {
        BattingFirst game = Robolectric.setupActivity(BattingFirst.class);
        BattingFirst.runs = 7;
        // Back asks before leaving; No keeps the activity open and the score untouched.
        game.onBackPressed();
        assertEquals("Are You sure want to exit?", message());
        press(game, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(game.isFinishing());
        assertEquals(7, BattingFirst.runs);

        game.onBackPressed();
        // Yes opens Home with the same isLoggedIn extra as sign-in, resets the match and finishes
        // the screen.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(game).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("true", home.getStringExtra("isLoggedIn"));
        assertMatchReset();
        assertTrue(game.isFinishing());
    }
}
