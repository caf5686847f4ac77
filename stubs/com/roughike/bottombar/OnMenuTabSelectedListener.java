// Stand-in for the BottomBar 1.x library's OnMenuTabSelectedListener, written for this app;
// only the members the app calls.
package com.roughike.bottombar;

public interface OnMenuTabSelectedListener {
    /** Called with the menu item id of the tab that was selected. */
    void onMenuItemSelected(int menuItemId);
}
