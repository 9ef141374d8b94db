/*
 * Robolectric tests of the account screens: the launch target, sign-up, login, required fields,
 * password reset and Home's play button, all run against an in-memory FirebaseAuth and
 * FirebaseDatabase. The static helpers press, signUp, type, started and record are also used by
 * MatchTest, which signs a fresh player up before every match test. Each sign-up takes a new
 * e-mail from System.nanoTime, so it never meets the taken-e-mail failure. After a click, press
 * idles the main looper, so the auth completion listener has run before the outcome is read.
 */
package com.velraria.saravana.game.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.velraria.saravana.game.HandCricket;
import com.velraria.saravana.game.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Also used by MatchTest, which writes it into the record to check that saving a result does
     * not copy it back.
     */
    static final String PASSWORD = "secret1";

    /** Fills the sign-in screen, leaving the name and team empty when teamName is, and presses the button. */
    static LoginActivity press(int button, String teamName, String email, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // The name tracks the team, so login presses, which pass an empty team, leave both sign-up
        // fields blank.
        type(login, R.id.Name, teamName.isEmpty() ? "" : "Saravana");
        type(login, R.id.TeamName, teamName);
        type(login, R.id.Email, email);
        type(login, R.id.Password, password);
        login.findViewById(button).performClick();
        // Runs whatever the click left queued on the main looper, such as the auth completion
        // listener and the activity it starts.
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    /** Signs a new player up through the sign-in screen, which opens Home; returns the e-mail of the signed-in player. */
    static String signUp(String teamName) {
        String email = "player" + System.nanoTime() + "@example.com";
        // getNextStartedActivity takes the intent off Robolectric's queue, so each started
        // activity is seen once.
        Intent home = shadowOf(press(R.id.signUp, teamName, email, PASSWORD)).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("true", home.getStringExtra("isLoggedIn"));
        return email;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Null when nothing was started, which the tests use to show that a failed auth call
        // opened nothing.
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The signed-in player's record users/uid, as the game screens read it. */
    static DataSnapshot record() {
        // A one-element array lets the anonymous listener hand the snapshot out, since captured
        // locals must be final.
        final DataSnapshot[] record = new DataSnapshot[1];
        // Needs a signed-in player; with none, getCurrentUser gives null and this line throws.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        FirebaseDatabase.getInstance().getReference("users").child(uid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                record[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // Relies on onDataChange having run inside addValueEventListener; a later delivery would
        // leave this null.
        return record[0];
    }

    @Test
    public void appStartsWithHandCricketOnTheSignInScreen() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof HandCricket);
        // Reads the manifest's launcher entry, so the check fails if another activity is marked as
        // launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
    }

    @Test
    public void signUpWritesAZeroRecordAndOpensHome() {
        String email = signUp("Velraria XI");
        DataSnapshot record = record();
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), record.child("uid").getValue());
        assertEquals("Saravana", record.child("Name").getValue());
        assertEquals("Velraria XI", record.child("TeamName").getValue());
        assertEquals(email, record.child("Email").getValue());
        assertNull("the password stays with the sign-in service", record.child("Password").getValue());
        // Counts come back as Long, and assertEquals(Object, Object) would find 0L and an int 0
        // unequal.
        for (String count : new String[]{"HighScore", "Matches", "Wins", "Loss", "WinPercent"}) {
            assertEquals(0L, record.child(count).getValue());
        }

        // The same e-mail with another team: auth fails, nothing starts, and the stored team stays
        // Velraria XI.
        assertNull("a taken e-mail signs nobody up", started(press(R.id.signUp, "Other XI", email, PASSWORD)));
        assertEquals("Velraria XI", record().child("TeamName").getValue());
    }

    @Test
    public void loginOpensHomeOnlyWithTheRightPassword() {
        String email = signUp("Velraria XI");
        // An empty team also blanks the name, which login ignores, since it reads only the e-mail
        // and password.
        assertNull(started(press(R.id.login, "", email, "wrong-password")));
        // The toast text is the failed task's exception message.
        assertEquals("The password is invalid.", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeActivity.class.getName(), started(press(R.id.login, "", email, PASSWORD)));
    }

    @Test
    public void emptyFieldsAreRequiredAndNothingIsSent() {
        // Only the e-mail is filled, so name, team and password get the mark and the e-mail gets
        // none.
        LoginActivity login = press(R.id.signUp, "", "new" + System.nanoTime() + "@example.com", "");
        assertNull(started(login));
        for (int id : new int[]{R.id.Name, R.id.TeamName, R.id.Password}) {
            assertEquals("Required.", ((EditText) login.findViewById(id)).getError().toString());
        }
        assertNull(((EditText) login.findViewById(R.id.Email)).getError());
    }

    @Test
    public void forgotPasswordSendsOnlyToAKnownAccount() {
        String email = signUp("Velraria XI");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.forgotPassword).performClick();
        assertEquals(ForgotPasswordActivity.class.getName(), started(login));

        // started only reads the intent and launches nothing, so the reset screen is built here.
        ForgotPasswordActivity forgot = Robolectric.setupActivity(ForgotPasswordActivity.class);
        forgot.findViewById(R.id.reset).performClick();
        assertEquals("Required.", ((EditText) forgot.findViewById(R.id.ResetEmail)).getError().toString());

        type(forgot, R.id.ResetEmail, email);
        forgot.findViewById(R.id.reset).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Email Sent", ShadowToast.getTextOfLatestToast());

        type(forgot, R.id.ResetEmail, "nobody@example.com");
        forgot.findViewById(R.id.reset).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please Enter Proper Mail id", ShadowToast.getTextOfLatestToast());

        // The login button must finish the reset screen.
        forgot.findViewById(R.id.login).performClick();
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void homePlayOpensTheToss() {
        // Set up without signing in: the play button needs no account.
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.play).performClick();
        assertEquals(TossActivity.class.getName(), started(home));
    }
}
