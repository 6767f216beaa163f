// Stand-in for the SlidingMenu library's menu view (obfuscated names as the app calls them).
// Written from the callers: a FrameLayout with the menu behind the content; showing the menu
// makes the menu visible and moves the content aside (hides it when no part of it stays on screen).
package com.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    private final FrameLayout behind;
    private final FrameLayout above;
    private boolean showing;
    private int contentLeftVisible; // px of the content left on screen while the menu shows

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        above = new FrameLayout(context);
        addView(behind, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        apply();
    }

    /** Puts view in the content (front) layer. */
    public void setContent(View view) {
        above.removeAllViews();
        above.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Puts view in the menu (behind) layer. */
    public void setMenu(View view) {
        behind.removeAllViews();
        behind.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showMenu() { showing = true; apply(); }

    public void showContent() { showing = false; apply(); }

    /** Called as j(): whether the menu is showing. */
    public boolean j() { return showing; }

    /** Called as e(int): width in px of the content kept on screen while the menu shows. */
    public void e(int px) { contentLeftVisible = Math.max(0, px); apply(); }

    // Look-and-feel settings the app makes (side, shadows, fade, scroll scale, touch mode): kept as no-ops.
    public void d(int mode) { }
    public void m(int drawableRes) { }
    public void n(int drawableRes) { }
    public void g(boolean enabled) { }
    public void b(float degree) { }
    public void a(float scale) { }
    public void k(int touchMode) { }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        apply();
    }

    private void apply() {
        behind.setVisibility(showing ? VISIBLE : GONE);
        if (showing) {
            above.setTranslationX(Math.max(0, getWidth() - contentLeftVisible));
            above.setVisibility(contentLeftVisible == 0 ? INVISIBLE : VISIBLE);
        } else {
            above.setTranslationX(0);
            above.setVisibility(VISIBLE);
        }
    }
}
