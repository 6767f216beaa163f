/*
 * Base for fragments hosted by MainActivity that share a title bar. onCreateView inflates a header
 * layout, wires its buttons to onClick, and puts whatever createContentView returns into the
 * llContent container. onAttach casts the host to MainActivity and FragmentCallback, and the
 * launch helpers, analytics calls and keyboard handling all work through mainActivity. onResume
 * and onPause report page start and end to Umeng analytics under the subclass's simple name, and
 * onPause and onClick hide the soft keyboard. The launch helpers each delegate down to
 * startActivityWithAnim.
 */
package com.renlarel.express.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.activity.FragmentHandler;
import com.renlarel.express.activity.MainActivity;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragmentNew extends Fragment  implements
		View.OnClickListener, FragmentHandler {
	/**
	 * Set in onAttach and null until then; every launch, analytics, keyboard and registration call
	 * here goes through it.
	 */
	public MainActivity mainActivity;
	private RelativeLayout headLayout;
	private TextView titleView;
	private Button leftButton;
	private Button rightButton;
	private Button middleButton;
	private RelativeLayout rightLayout;
	/**
	 * Holds the view returned by createContentView, or null when the subclass returned none.
	 */
	public View contentView;

	/**
	 * Must be implemented by the hosting activity.
	 */
	public static interface FragmentCallback {

		public void onFragmentSelected(final Integer commandId);
	}

	/**
	 * The host activity itself, cast in onAttach.
	 */
	public FragmentCallback callback;
	/**
	 * Sentinel meaning "add no intent flags". Since -1 has every bit set, it can't double as a
	 * real flag set.
	 */
	public static final int NO_FLAGS = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Applies a default Configuration to the host's Resources, so values such as font scale
		// are reset to their defaults before any layout is inflated.
		Resources resources = getResources();
		Configuration configuration = new Configuration();
		configuration.setToDefaults();
		resources.updateConfiguration(configuration,
				resources.getDisplayMetrics());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view;
		// Inflated without attaching, because the fragment manager adds the returned view to
		// container itself.
		view = inflater.inflate(R.layout.default_title_fragment, container,
				false);
		initHeader(view);
		LinearLayout llContent = (LinearLayout) view
				.findViewById(R.id.llContent);
		contentView = createContentView(inflater, container, savedInstanceState);
		// When the subclass supplies no body, the whole view is dropped, header included, and the
		// fragment gets no UI. The header fields set by initHeader still point at the discarded
		// views.
		if (contentView == null) {
			view = null;
		} else {
			llContent.addView(contentView);
		}

		return view;
	}

	public abstract View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState);

	private void initHeader(View view) {
		this.headLayout = (RelativeLayout) view.findViewById(R.id.head_layout);
		titleView = (TextView) view.findViewById(R.id.head_title);
		leftButton = (Button) view.findViewById(R.id.head_left);
		rightButton = (Button) view.findViewById(R.id.head_right);
		middleButton = (Button) view.findViewById(R.id.head_middle);
		rightLayout = (RelativeLayout) view.findViewById(R.id.ll_head_right);
		// 设置左按钮的背景图片
		setLeftBackground(R.drawable.select_btn_title_back);
		leftButton.setOnClickListener(this);
		// The right layout, not rightButton inside it, receives clicks, so they arrive in onClick
		// with the id ll_head_right rather than head_right.
		rightLayout.setOnClickListener(this);
		middleButton.setOnClickListener(this);
	}

	/**
	 * @param target
	 *            目标Activity
	 * @param startupFlags
	 *            启动标记
	 * @param forResult
	 *            是否接受结果
	 * @param requestCode
	 *            请求码
	 * @param bundle
	 *            参数绑定
	 * @param animated
	 *            是否需要动画
	 */
	public void startActivityWithAnim(Class<?> target, int startupFlags,
			boolean forResult, int requestCode, Bundle bundle, int animated) {

		Intent intent;
		intent = new Intent(mainActivity, target);
		// NO_FLAGS skips addFlags. Otherwise a mode value passed as startupFlags lands in the
		// intent's flags, the way ListCustomerActivity reads its mode back with getFlags.
		if (startupFlags != NO_FLAGS) {
			intent.addFlags(startupFlags);
		}
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// Starting through the fragment sends any result to this fragment's onActivityResult under
		// requestCode. Without forResult, requestCode is ignored.
		if (forResult) {
			startActivityForResult(intent, requestCode);
		} else {
			startActivity(intent);
		}
		// For animated, 0 means none and 1 applies the activity_open/activity_close pair; any
		// other value also adds no animation. The override follows the start call so that it
		// applies to that transition.
		if (animated != 0) {
			if (animated == 1) {
				// 使用默认动画
				mainActivity.overridePendingTransition(R.anim.activity_open,
						R.anim.activity_close);
			}

		}

	}

	/**
	 * 启动新的Activity<无动画> <BR>
	 * 
	 * @param target
	 *            目标Activity
	 * @param startupFlags
	 *            启动标记
	 * @param forResult
	 *            是否接受结果
	 * @param requestCode
	 *            请求码
	 * @param bundle
	 *            参数绑定
	 */
	public void startActivityWithExtras(Class<?> target, int startupFlags,
			boolean forResult, int requestCode, Bundle bundle) {

		// Delegates with animated 0, so no custom transition is applied.
		startActivityWithAnim(target, startupFlags, forResult, requestCode,
				bundle, 0);
	}

	/**
	 * 启动新的Activity<无参数绑定>
	 * 
	 * @param target
	 *            目标Activity
	 * @param startupFlags
	 *            启动标记
	 * @param forResult
	 *            是否接受结果
	 * @param requestCode
	 *            请求码
	 */
	public void startActivityForCode(Class<?> target, int startupFlags,
			boolean forResult, int requestCode) {
		startActivityWithExtras(target, startupFlags, forResult, requestCode,
				null);
	}

	public void startActivityWithFlag(Class<?> target, boolean forResult,
			int requestCode) {
		// Shortest form: NO_FLAGS, no extras and no animation.
		startActivityForCode(target, NO_FLAGS, forResult, requestCode);

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(mainActivity);
		// The page name is the runtime subclass name, so each subclass is reported as its own
		// page.
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(mainActivity);
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());

		// 隐藏软键盘
		if (mainActivity.getCurrentFocus() != null) {
			((InputMethodManager) mainActivity
					.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(mainActivity.getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Registers this fragment with the main activity under the given id.
	 * 
	 * @param itemId
	 *            identifier of the fragment
	 */
	void dispatchHeadClick(final Integer itemId, View contentView) {
		mainActivity.registerFragmentHandler(itemId, this);
	}

	@Override
	public void onClick(View v) {
		// 隐藏软键盘
		if (mainActivity.getCurrentFocus() != null) {
			((InputMethodManager) mainActivity
					.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(mainActivity.getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// Only head_left is handled. Clicks from ll_head_right and head_middle fall through to
		// default and are left to subclass overrides.
		switch (v.getId()) {
		case R.id.head_left:
			// The header back button acts as the back key: it opens the menu.
			mainActivity.onBackPressed();
			break;
		default:
			break;

		}
	}

	@Override
	public void onActivated() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onAttach(Activity activity) {
		// Both casts run before super.onAttach. A host that isn't a MainActivity implementing
		// FragmentCallback fails here with ClassCastException.
		this.mainActivity = (MainActivity) activity;
		this.callback = (FragmentCallback) activity;
		super.onAttach(activity);
	}

	public void setTitleText(CharSequence text) {
		// Like the other setters without a null check, this throws NullPointerException if called
		// before onCreateView has run initHeader.
		titleView.setText(text);
	}

	public void setTitleRes(int textId) {
		titleView.setText(textId);
	}

	protected void setLeftText(CharSequence text) {
		leftButton.setText(text);
	}

	protected void setLeftTextRes(int textId) {
		leftButton.setText(textId);
	}

	protected void setLeftBackground(int backId) {
		leftButton.setBackgroundResource(backId);
	}

	protected void clearLeftBackground() {
		leftButton.setBackgroundDrawable(null);
	}

	protected void setLeftVisibility(int visibility) {
		leftButton.setVisibility(visibility);
	}

	protected void setRightText(CharSequence text) {
		// Setting right text, a text resource or a background also forces the button visible. The
		// call is skipped silently while the header is not yet set up.
		if (rightButton != null) {
			rightButton.setText(text);
			rightButton.setVisibility(View.VISIBLE);
		}
	}

	protected void setRightTextRes(int textId) {
		if (rightButton != null) {
			rightButton.setText(textId);
			rightButton.setVisibility(View.VISIBLE);
		}
	}

	protected void setRightClickable(boolean clickable) {
		rightButton.setClickable(clickable);
	}

	protected void setRightBackground(int res) {
		if (rightButton != null) {
			rightButton.setBackgroundResource(res);
			rightButton.setVisibility(View.VISIBLE);
		}
	}

	protected void setMiddleBackground(int res) {
		if (middleButton != null) {
			middleButton.setBackgroundResource(res);
			middleButton.setVisibility(View.VISIBLE);
		}
	}

	protected void setMiddleVisibility(int visibility) {
		middleButton.setVisibility(visibility);
	}

	protected void setRightVisibility(int visibility) {
		rightButton.setVisibility(visibility);
	}

	protected void setRightTextColor(int color) {
		rightButton.setTextColor(color);
	}

	protected void setHeadBackground(int resid) {
		headLayout.setBackgroundResource(resid);
	}

	protected void setHeadBackgroundDrawable(Drawable background) {
		headLayout.setBackgroundDrawable(background);
	}

	protected void setHeadVisibility(int visibility) {
		// Null-checked, so a call made before the header exists is ignored.
		if (headLayout != null) {
			headLayout.setVisibility(visibility);
		}
	}
}
