/*
 * TextView with no behaviour added; its (Context, AttributeSet) constructor lets XML layouts
 * inflate it.
 */
package com.velraria.saravana.game.Widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class HandCricketTextView extends TextView {

    public HandCricketTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
