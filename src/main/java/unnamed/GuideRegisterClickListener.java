/*
 * Marks the guide as seen and leaves for registration, opening login and then RegisterActivity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.renlarel.express.activity.GuidePageActivity;
import com.renlarel.express.activity.RegisterActivity;

/**
 * 指引页“注册”：记下已看过指引，打开注册页（返回时回到登录页）
 */
public class GuideRegisterClickListener implements View.OnClickListener {

	public GuideRegisterClickListener(GuidePageActivity.GuidePagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		GuidePageActivity.GuidePagerAdapter.finishGuide(adapter);
		// The activity is fetched before the calls that open screens so it can start
		// RegisterActivity afterwards.
		Activity activity = GuidePageActivity.GuidePagerAdapter.getActivity(adapter);
		GuidePageActivity.GuidePagerAdapter.openLogin(adapter);
		// Register starts after login, so it sits above login in the back stack.
		activity.startActivity(new Intent(activity, RegisterActivity.class));
	}

	final GuidePageActivity.GuidePagerAdapter adapter;
}
