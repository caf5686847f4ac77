// Stand-in for the BottomBar 1.x library's BottomBar, written for this app; only the members the
// app calls. The bar is a horizontal LinearLayout whose children are the tabs, in menu order; each
// tab is a clickable FrameLayout holding a title TextView (icon on top) and, maybe, a badge.
package com.roughike.bottombar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts a 56dp bar below the activity's content with one clickable tab per menu item, and keeps
 * per-tab lists (tabs, titles, item ids, colors, badges) that share one index, the tab position.
 * Selecting a tab restyles every tab through updateLook, hides that tab's badge, shows the
 * previous tab's badge again if it is set to auto-show, and reports the item id to the listener.
 */
public class BottomBar extends LinearLayout {
    private static final int DEFAULT_BACKGROUND = 0xFF424242;

    private final List<FrameLayout> tabs = new ArrayList<>();
    private final List<TextView> titles = new ArrayList<>();
    private final List<Integer> itemIds = new ArrayList<>();
    private final List<Integer> colors = new ArrayList<>();
    private final List<BottomBarBadge> badges = new ArrayList<>();
    private OnMenuTabSelectedListener listener;
    private int selected = -1;

    private BottomBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setBackgroundColor(DEFAULT_BACKGROUND);
    }

    /** Wraps the activity's content (set by setContentView) in a column: content above the bar. */
    public static BottomBar attach(Activity activity, Bundle savedInstanceState) {
        // savedInstanceState is never read in this stub, so no selected tab is restored, unlike
        // the library, which restores it from that bundle.
        BottomBar bar = new BottomBar(activity);
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(VERTICAL);
        if (root.getChildCount() > 0) {
            View content = root.getChildAt(0);
            root.removeView(content);
            column.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
        int height = (int) (56 * activity.getResources().getDisplayMetrics().density);
        column.addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        root.addView(column, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return bar;
    }

    /** Makes one tab per item of the menu resource; clicking a tab selects it. */
    public void setItemsFromMenu(int menuRes, OnMenuTabSelectedListener listener) {
        this.listener = listener;
        Menu menu = new PopupMenu(getContext(), this).getMenu();
        new MenuInflater(getContext()).inflate(menuRes, menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            final int position = tabs.size();
            TextView title = new TextView(getContext());
            title.setText(item.getTitle());
            title.setTextColor(Color.WHITE);
            title.setGravity(Gravity.CENTER);
            title.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            FrameLayout tab = new FrameLayout(getContext());
            tab.addView(title, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tab.setClickable(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTabAtPosition(position, true);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            tabs.add(tab);
            titles.add(title);
            itemIds.add(item.getItemId());
            colors.add(null);
            badges.add(null);
        }
        updateLook();
    }

    /** Selects the tab (IndexOutOfBoundsException if there is none) and tells the listener. */
    public void selectTabAtPosition(int position, boolean animate) {
        // animate is ignored in this stub; the change is never animated, unlike the library.
        int itemId = itemIds.get(position);
        int previous = selected;
        selected = position;
        if (previous >= 0 && previous != position && badges.get(previous) != null
                && badges.get(previous).isAutoShowAfterUnSelection()) {
            badges.get(previous).show();
        }
        if (badges.get(position) != null) {
            badges.get(position).hide();
        }
        updateLook();
        if (listener != null) {
            listener.onMenuItemSelected(itemId);
        }
    }

    /** The bar's background while that tab is selected. */
    public void mapColorForTab(int position, int color) {
        colors.set(position, color);
        updateLook();
    }

    public void setTextAppearance(int styleRes) {
        for (TextView title : titles) {
            title.setTextAppearance(getContext(), styleRes);
        }
    }

    public BottomBarBadge makeBadgeForTabAt(int position, String hexColor, int count) {
        FrameLayout tab = tabs.get(position);
        if (badges.get(position) != null) {
            tab.removeView(badges.get(position));
        }
        BottomBarBadge badge = new BottomBarBadge(getContext(), Color.parseColor(hexColor), count);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.leftMargin = (int) (24 * getResources().getDisplayMetrics().density);
        tab.addView(badge, lp);
        badges.set(position, badge);
        return badge;
    }

    private void updateLook() {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == selected);
            titles.get(i).setAlpha(i == selected ? 1f : 0.6f);
        }
        Integer color = selected >= 0 ? colors.get(selected) : null;
        setBackgroundColor(color != null ? color : DEFAULT_BACKGROUND);
    }
}
