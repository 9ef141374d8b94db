/*
 * Sign-in screen for e-mail accounts: sign-up creates the account through FirebaseAuth and then
 * writes a zeroed player record at users/uid, while login only checks the credentials. Both
 * handlers first read every field through getRequiredText and send nothing if any field is empty.
 * The auth task's listener then calls openHomeIfSuccessful, which either opens HomeActivity and
 * closes this screen or shows the failure as a toast. initUI runs from onCreate and must come
 * before any handler, since it sets the fields and Firebase handles the handlers use.
 */
package com.velraria.saravana.game.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.velraria.saravana.game.Models.User;
import com.velraria.saravana.game.R;
import com.velraria.saravana.game.Widgets.HandCricketEditText;

public class LoginActivity extends BaseActivity {

    private FirebaseAuth mAuth;
    private DatabaseReference mDatabase;

    private HandCricketEditText nameEditText, teamNameEditText, emailEditText, passwordEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initUI();
    }

    private void initUI() {
        nameEditText = findViewById(R.id.Name);
        teamNameEditText = findViewById(R.id.TeamName);
        emailEditText = findViewById(R.id.Email);
        passwordEditText = findViewById(R.id.Password);
        mAuth = setUpFirebase();
        // Scoped to users, so child(uid) in sign-up writes users/uid, the path AccountTest.record
        // reads back.
        mDatabase = FirebaseDatabase.getInstance().getReference().child("users");
    }

    public void handleSignUpBtnClick(View v) {
        // All four reads run before the check, so every empty field gets its mark, not only the
        // first.
        final String name = getRequiredText(nameEditText), teamName = getRequiredText(teamNameEditText);
        final String email = getRequiredText(emailEditText), password = getRequiredText(passwordEditText);
        if (name != null && teamName != null && email != null && password != null) {
            mAuth.createUserWithEmailAndPassword(email, password).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(@NonNull Task<AuthResult> task) {
                    if (task.isSuccessful()) {
                        // Reached only when the account was created, so a taken e-mail, which
                        // fails the task, never overwrites the existing record.
                        String uid = task.getResult().getUser().getUid();
                        mDatabase.child(uid).setValue(new User(uid, name, email, null, teamName, 0, 0, 0, 0, 0));
                    }
                    // Called on both outcomes: the record write is not awaited, and a failure
                    // still needs its toast.
                    openHomeIfSuccessful(task);
                }
            });
        }
    }

    public void handleLoginBtnClick(View v) {
        String email = getRequiredText(emailEditText), password = getRequiredText(passwordEditText);
        if (email != null && password != null) {
            mAuth.signInWithEmailAndPassword(email, password).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(@NonNull Task<AuthResult> task) {
                    openHomeIfSuccessful(task);
                }
            });
        }
    }

    public void handleForgotPasswordBtnClick(View v) {
        startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
    }

    private void openHomeIfSuccessful(Task<AuthResult> task) {
        if (task.isSuccessful()) {
            Intent i = new Intent(LoginActivity.this, HomeActivity.class);
            Bundle mBundle = new Bundle();
            // A string "true", not a boolean, so a reader must fetch it with getStringExtra.
            mBundle.putString("isLoggedIn", "true");
            i.putExtras(mBundle);
            startActivity(i);
            // finish takes the sign-in screen off the back stack, so Back from Home does not
            // return here.
            finish();
        }
        else
        {
            Toast.makeText(getApplicationContext(), task.getException().getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns the text, or null after marking the field "Required."; nothing is trimmed, so spaces
     * alone count as filled.
     */
    private String getRequiredText(HandCricketEditText editText) {
        String text = editText.getText().toString();
        if (!text.equals("")) {
            return text;
        }
        editText.setError("Required.");
        return null;
    }
}
