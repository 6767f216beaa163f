/*
 * Marks the guide as seen and opens the login screen.
 */
package unnamed;

import android.view.View;

import com.renlarel.express.activity.GuidePageActivity;

/**
 * 指引页“立即体验”：记下已看过指引，打开登录页
 */
public class GuideStartClickListener implements View.OnClickListener {

	public GuideStartClickListener(GuidePageActivity.GuidePagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		GuidePageActivity.GuidePagerAdapter.finishGuide(adapter);
		GuidePageActivity.GuidePagerAdapter.openLogin(adapter);
	}

	final GuidePageActivity.GuidePagerAdapter adapter;
}
