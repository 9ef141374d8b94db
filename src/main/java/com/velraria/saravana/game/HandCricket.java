/*
 * Enables Firebase Realtime Database disk persistence once at app start, before any activity
 * touches the database.
 */
package com.velraria.saravana.game;

import android.app.Application;

import com.google.firebase.database.FirebaseDatabase;

public class HandCricket extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();
        FirebaseDatabase mDatabase=FirebaseDatabase.getInstance();
       mDatabase.setPersistenceEnabled(true);
    }
}
