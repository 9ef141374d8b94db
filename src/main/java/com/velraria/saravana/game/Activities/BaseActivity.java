/*
 * Gives every screen two Firebase handles on demand: the shared FirebaseAuth instance and a
 * reference to the database root, both looked up again on each call.
 */
package com.velraria.saravana.game.Activities;

import android.support.v7.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class BaseActivity extends AppCompatActivity {

    protected FirebaseAuth setUpFirebase() {
        return FirebaseAuth.getInstance();
    }

    protected DatabaseReference setUpFirebaseDatabase() {
        return FirebaseDatabase.getInstance().getReference();
    }
}
