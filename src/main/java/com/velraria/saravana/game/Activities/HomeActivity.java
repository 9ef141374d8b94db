/*
 * Home screen shown after sign-in: it inflates activity_home, and handlePlayBtnClick, reached when
 * the play button is clicked, starts TossActivity to begin a match.
 */
package com.velraria.saravana.game.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velraria.saravana.game.R;

public class HomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
    }

    public void handlePlayBtnClick(View v) {
        startActivity(new Intent(HomeActivity.this, TossActivity.class));
    }
}
