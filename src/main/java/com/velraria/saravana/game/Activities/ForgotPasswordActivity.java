/*
 * Sends a password-reset email through Firebase Authentication to the address typed into the
 * ResetEmail field, and reports success or failure with a toast; the login button just returns to
 * the previous screen.
 */
package com.velraria.saravana.game.Activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.velraria.saravana.game.R;
import com.velraria.saravana.game.Widgets.HandCricketEditText;

public class ForgotPasswordActivity extends BaseActivity {

    String text;

    private FirebaseAuth mAuth;
    private DatabaseReference mDatabase;

    private HandCricketEditText emailEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        initUI();
    }

    private void initUI() {
        emailEditText = findViewById(R.id.ResetEmail);
        mAuth = setUpFirebase();
        mDatabase = FirebaseDatabase.getInstance().getReference().child("users");
    }

    /**
     * Goes back to the previous screen rather than starting a new one.
     */
    public void handleLoginBtnClick(View v) {
        onBackPressed();
    }
    public void handleResetBtnClick(View v) {
        // getValidEmailId is called twice and rereads the field each time. If the field is empty,
        // the Required error is shown and no request is sent.
        if(getValidEmailId()!=null) {
            mAuth.sendPasswordResetEmail(getValidEmailId()).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    // Every kind of failure shows the same message.
                    if (task.isSuccessful()) {
                        Toast.makeText(getApplicationContext(),"Email Sent", Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(),"Please Enter Proper Mail id", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * Only the empty string is rejected. The text is not trimmed, so a field of spaces passes and
     * is left for Firebase to reject.
     */
    public String getValidEmailId()
    {
        text=emailEditText.getText().toString();
        if(!text.equals("")) {
            return text;
        }
        else {
            emailEditText.setError("Required.");
            return null;
        }
    }


}
