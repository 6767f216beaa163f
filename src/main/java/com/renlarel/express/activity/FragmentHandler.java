package com.renlarel.express.activity;

import android.view.View;

/**
 * Fragments register a handler under an Integer id. onFragmentSelected picks the current
 * handler by that id, and onMyClick forwards clicks to it.
 */
public interface FragmentHandler {
	void onClick(View view);

	void onActivated();
}
