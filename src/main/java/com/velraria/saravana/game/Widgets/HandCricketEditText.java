/*
 * EditText with no behaviour added; its (Context, AttributeSet) constructor lets XML layouts
 * inflate it.
 */
package com.velraria.saravana.game.Widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class HandCricketEditText extends EditText {

    public HandCricketEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
