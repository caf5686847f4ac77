// Stand-in for the BottomBar 1.x library's BottomBarBadge, written for this app;
// only the members the app calls. The count is the view's text, shown/hidden is its visibility.
package com.roughike.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class BottomBarBadge extends TextView {
    private boolean autoShowAfterUnSelection;

    BottomBarBadge(Context context, int backgroundColor, int count) {
        super(context);
        float dp = context.getResources().getDisplayMetrics().density;
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(10 * dp);
        bg.setColor(backgroundColor);
        setBackground(bg);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        setMinWidth((int) (20 * dp));
        setPadding((int) (4 * dp), 0, (int) (4 * dp), 0);
        setCount(count);
    }

    public void setCount(int count) {
        setText(String.valueOf(count));
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.INVISIBLE);
    }

    /** If true, the badge (hidden while its tab is selected) shows again when another tab is selected. */
    public void setAutoShowAfterUnSelection(boolean autoShow) {
        autoShowAfterUnSelection = autoShow;
    }

    boolean isAutoShowAfterUnSelection() {
        return autoShowAfterUnSelection;
    }
}
