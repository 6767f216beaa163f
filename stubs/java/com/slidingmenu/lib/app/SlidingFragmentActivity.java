// Stand-in for the SlidingMenu library's SlidingFragmentActivity (obfuscated names as the app calls them).
// Written from the callers: the window holds one SlidingMenu; setContentView fills its content
// layer, a(int) fills its menu layer; showMenu()/showContent() open and close it.
package com.slidingmenu.lib.app;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {

    private SlidingMenu slidingMenu;

    private SlidingMenu menu() {
        if (slidingMenu == null) {
            slidingMenu = new SlidingMenu(this);
            super.setContentView(slidingMenu);
        }
        return slidingMenu;
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        menu().setContent(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        menu().setContent(view);
    }

    /** Called as a(int): sets the menu (behind) layout. */
    public void a(int layoutResID) {
        menu().setMenu(getLayoutInflater().inflate(layoutResID, null));
    }

    /** Called as a(): the SlidingMenu. */
    public SlidingMenu a() {
        return menu();
    }

    public void showMenu() {
        menu().showMenu();
    }

    public void showContent() {
        menu().showContent();
    }
}
