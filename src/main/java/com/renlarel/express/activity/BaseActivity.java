/*
 * Common base for the app's screens: it wraps each subclass layout in a shared title bar, reports
 * page views and time to MobclickAgent, and keeps every live instance in ActivityStack from
 * onCreate until onDestroy. onCreate installs the default_title frame and looks up the header
 * views before a subclass calls setContentView, which then inflates into llContent, so subclasses
 * must call super.onCreate first. It also listens for BASE_NOTIFICATION_ACTION broadcasts and
 * shows blocking notice dialogs, and it sends the user to WelcomeActivity when User.NEED_RE_LAUNCH
 * is 0.
 */
package com.renlarel.express.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.entity.User;
import com.umeng.analytics.MobclickAgent;

import unnamed.ActivityPresenter;
import unnamed.ActivityStack;
import unnamed.AffiliationFailedClickListener;
import unnamed.AffiliationRemovedClickListener;
import unnamed.BaseNotificationReceiver;
import unnamed.DialogKeyListener;
import unnamed.LoginElsewhereClickListener;

/*******************************************************************************
 * 基类
 ******************************************************************************/
@SuppressLint("NewApi")
public class BaseActivity extends FragmentActivity implements View.OnClickListener{

	ViewGroup contentRoot;
	private RelativeLayout headLayout;
	private TextView headTitleView;// 头部title
	public Button headLeftButton;// 头部左边按钮(返回)

	protected Intent returnIntent;
	protected Intent launchIntent;

	public static final String BASE_NOTIFICATION_ACTION = "com.renlarel.express.BASE_NOTIFICATION";

	/**
	 * Created in onCreate and unregistered in onDestroy; the null check there covers a destroy
	 * before it is set.
	 */
	public BroadcastReceiver baseReceiver;

	/**
	 * Set to this activity in onCreate and used by launchActivity and showNotice; it is null
	 * before onCreate runs.
	 */
	public Context context;

	/**
	 * Keeps the last dialog from showNotice so onDestroy can dismiss it; a newer dialog replaces
	 * the reference, so only the latest is dismissed.
	 */
	private AlertDialog alertDialog;

	private RelativeLayout headRightLayout;
	private Button headRightButton;
	private ActivityPresenter prefStore;


	// 供外部类调用，显示提示对话框
	public static void showNotice(BaseActivity activity, String code, int type) {
		// Delegates unchanged, so the same checks of type and code apply as in the private method.
		activity.showNotice(code, type);
	}

	@Override
	protected void onResume() {
		super.onResume();
		//统计页面
		MobclickAgent.onPageStart(getClass().getSimpleName());
		//统计时长
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		//统计页面
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		//统计时长
		MobclickAgent.onPause(this);
		// getCurrentFocus is null when no view has focus, and then there is no window token for
		// hiding the soft keyboard.
		if (getCurrentFocus() != null) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calls super directly because this class's own setContentView inflates into llContent,
		// which exists only once this frame layout is set.
		super.setContentView(R.layout.default_title);

		// Must follow the frame layout so the header views are found; setTitle and the header
		// setters rely on these fields being non-null.
		initHeader();
		// 重置为默认配置
		Resources resources = getResources();
		Configuration config = new Configuration();
		// setToDefaults resets values such as fontScale to 1, so text size and other settings stop
		// following the system configuration for this app's resources.
		config.setToDefaults();
		resources.updateConfiguration(config, resources.getDisplayMetrics());
		new IntentFilter().addAction("android.intent.action.REFRESH");
		registerBaseReceiver();

		// Paired with remove in onDestroy.
		ActivityStack.getInstance().add(this);

		context = this;


		prefStore = ActivityPresenter.getInstance(context);

		// Runs last, so even a screen that is redirected has its receiver and ActivityStack entry
		// set up and released again in onDestroy.
		checkLaunchState();
	}

	private void checkLaunchState() {
		if(User.NEED_RE_LAUNCH == 0){
			// WelcomeActivity and NewLoginActivity are excluded so that the redirect target
			// itself, and login, do not redirect and finish in a loop.
			if(!(this instanceof WelcomeActivity) && !(this instanceof NewLoginActivity)){
				startActivity(new Intent(this,WelcomeActivity.class));
				finish();
			}
		}

	}
	/**
	 * just do nothing
	 */
	@Override
	protected void onRestart() {
		super.onRestart();

	}

	private void initHeader() {
		headLayout = (RelativeLayout) findViewById(R.id.head_layout);
		headTitleView = (TextView) findViewById(R.id.head_title);
		headLeftButton = (Button) findViewById(R.id.head_left);
		headRightButton = (Button) findViewById(R.id.head_right);
		headRightLayout = (RelativeLayout) findViewById(R.id.ll_head_right);

		headLeftButton.setOnClickListener(this);
		headRightLayout.setOnClickListener(this);

	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflates with attachToRoot false and then adds the view, so the child's layout params
		// are resolved against the LinearLayout. Each call appends another view; it does not
		// replace the earlier one.
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.llContent);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(layoutResID, linearLayout, false);
		linearLayout.addView(view);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// Every for-result launch, including those from launchActivity and from subclasses,
		// carries its request code as the "requestCode" extra.
		intent.putExtra("requestCode", requestCode);
		super.startActivityForResult(intent, requestCode);
	}

	/**
	 * 启动Activity
	 *
	 * @param cls
	 * @param flag
	 * @param isForResult
	 * @param requestCode
	 * @param bundle
	 * @param animFlag
	 */
	public void launchActivity(Class<?> cls, int flag, boolean isForResult, int requestCode,
			Bundle bundle, int animFlag) {
		// Rules: flag -1 adds no flags, a null bundle adds no extras, and only animFlag 1 applies
		// a transition; other non-zero values do nothing. Example: launchActivity(X.class, true,
		// 5) becomes flag -1, bundle null, animFlag 0, so it calls startActivityForResult with
		// request code 5 and no animation.
		Intent intent = new Intent(context, cls);
		if (flag != -1) {
			intent.addFlags(flag);
		}
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		if (isForResult) {
			startActivityForResult(intent, requestCode);
		} else {
			startActivity(intent);
		}
		if (animFlag != 0) {
			if (animFlag == 1) {
				// overridePendingTransition takes effect because it is called right after the
				// start call.
				overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
			}
		}
	}

	// 不指定 animFlag
	public void launchActivity(Class<?> cls, int flag, boolean isForResult, int requestCode,
			Bundle bundle) {
		launchActivity(cls, flag, isForResult, requestCode, bundle, 0);
	}

	// 不指定 bundle, animFlag
	public void launchActivity(Class<?> cls, int flag, boolean isForResult, int requestCode) {
		launchActivity(cls, flag, isForResult, requestCode, null);
	}

	// 仅指定 isForResult
	public void launchActivity(Class<?> cls, boolean isForResult, int requestCode) {
		launchActivity(cls, -1, isForResult, requestCode);
	}


	private void registerBaseReceiver() {
		// The receiver gets this activity and hears only BASE_NOTIFICATION_ACTION.
		baseReceiver = new BaseNotificationReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(BASE_NOTIFICATION_ACTION);

		registerReceiver(baseReceiver, filter);
	}

	/**
	 * One listener is shared by all three notice dialogs; it is built along with the instance and
	 * holds this activity.
	 */
	DialogInterface.OnKeyListener keyListener = new DialogKeyListener(this);

	/**
	 * 显示提示信息
	 *
	 * @param code
	 * @param type
	 */
	private void showNotice(String code, final int type) {
		// Type 20 is checked first, whatever the code. Only then are "311" and "310" compared,
		// with equals called on the literal so a null code is allowed. Any other combination shows
		// nothing and leaves alertDialog as it was.
		if (type == 20) {
			// setCancelable(false) keeps the dialog open on outside taps, so it closes through its
			// button or the key listener.
			alertDialog = new AlertDialog.Builder(context).setTitle("提示").setMessage(getResources().getString(R.string.your_account_login_else_device)).setCancelable(
					false).setOnKeyListener(keyListener).setNegativeButton("知道了", new LoginElsewhereClickListener(this)).show();
		} else if ("311".equals(code)) {
			alertDialog = new AlertDialog.Builder(context).setTitle("提示").setMessage("您好！您的归属审核失败，按要求重新上传认证资料~").setCancelable(false).setOnKeyListener(keyListener).setNegativeButton("知道了", new AffiliationFailedClickListener(this)).show();

		} else if ("310".equals(code)) {
			alertDialog = new AlertDialog.Builder(context).setTitle("提示").setMessage("您好！当前网点已解除和您的归属关系。").setCancelable(false).setOnKeyListener(keyListener).setNegativeButton("知道了", new AffiliationRemovedClickListener(this)).show();

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Each destroyed screen writes "notopentask" as true to prefStore, the same flag
		// onBackPressed sets.
		prefStore.put("notopentask", true);
		if (baseReceiver != null) {
			unregisterReceiver(baseReceiver);
		}
		if (alertDialog != null) {
			alertDialog.dismiss();
		}
		ActivityStack.getInstance().remove(this);
	}


	/**
	 * just do nothing
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null && data.getExtras() == null) {
			// 当用户返回时，不做任何处理，原页面状态不变
		}
	}

	/**
	 * A null intent becomes an empty Intent, so the caller always receives non-null data. The
	 * local returnIntent hides the field of the same name.
	 */
	public void finishWithResult(Intent intent) {
		Intent returnIntent = (intent == null) ? new Intent()
				: intent;
		setResult(RESULT_OK, returnIntent);
		finish();
	}

	protected void finishWithCancel(Intent intent) {
		Intent returnIntent = (intent == null) ? new Intent()
				: intent;
		setResult(RESULT_CANCELED, returnIntent);
		finish();
	}

	/**
	 * 返回到上一级页面
	 *
	 * @param view
	 */
	public void goBack(View view) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Records the same "notopentask" flag that onDestroy writes.
		prefStore.put("notopentask", true);
		finish();
	}

	/*
	 * onClick callback on clicking
	 */
	@Override
	public void onClick(View v) {
		// Handles only head_left here; ll_head_right and other clicks fall to default, so
		// subclasses override this and call super to keep the back behaviour.
		int viewId = v.getId();
		switch (viewId) {
		case R.id.head_left: // 头部左边文本（返回）
			goBack(v);
			break;

		default:
			break;
		}
	}

	// #################################
	// # 功能描述：设置Title
	// #################################
	@Override
	public void setTitle(CharSequence title) {
		// Writes into the header TextView rather than the window title, so it works only after
		// onCreate has run initHeader.
		headTitleView.setText(title);
	}

	@Override
	public void setTitle(int title) {
		headTitleView.setText(title);
	}

	// #################################
	// # 功能描述：设置标题栏左边按钮文本（返回）
	// #################################
	protected void setHeadLeftText(CharSequence headLeftText) {
		headLeftButton.setText(headLeftText);
	}

	protected void setHeadLeftText(int headLeftText) {
		headLeftButton.setText(headLeftText);
	}

	/**
	 * 设置标题栏左边按钮背景图片
	 *
	 * @param headLeftBackground
	 */
	protected void setHeadLeftBackground(int headLeftBackground) {
		headLeftButton.setBackgroundResource(headLeftBackground);
	}

	/**
	 * 清除标题栏左边按钮背景图片
	 */
	protected void clearHeadLeftBackground() {
		headLeftButton.setBackgroundDrawable(null);
	}

	/**
	 * 设置标题栏左边按钮的Visibility
	 *
	 * @param headleftvisible
	 */
	protected void setHeadLeftVisibility(int headleftvisible) {
		headLeftButton.setVisibility(headleftvisible);
	}

	// #################################
	// # 功能描述：设置标题栏右边按钮文本
	// #################################
	protected void setHeadRightText(CharSequence headRightText) {
		// Setting text also makes the button visible, so a screen shows the right button just by
		// giving it text.
		if (headRightButton != null) {
			headRightButton.setText(headRightText);
			headRightButton.setVisibility(View.VISIBLE);
		}

	}

	protected void setHeadRightText(int headRightText) {
		if (headRightButton != null) {
			headRightButton.setText(headRightText);
			headRightButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置标题栏右边区域是否可点击
	 *
	 * @param b
	 */
	protected void setHeadRightClickable(boolean b) {
		headRightLayout.setClickable(b);
	}

	/**
	 * 设置标题栏右边区域的布局参数
	 *
	 * @param params
	 */
	protected void setHeadRightLayoutParams(ViewGroup.LayoutParams params) {
		headRightLayout.setLayoutParams(params);
	}

	/**
	 * 设置标题栏右边区域宽度（dp）
	 *
	 * @param i
	 */
	protected void setHeadRightWidth(int i) {
		final float scale = getResources().getDisplayMetrics().density;
		// Converts dp to pixels, with +0.5 rounding to the nearest pixel: at density 2.0, i = 60
		// gives 120.5, which becomes 120 px. The cast below requires the right area's parent to be
		// a RelativeLayout.
		int px = (int) (i * scale + 0.5f);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) headRightLayout
				.getLayoutParams();
		lp.width = px;
		headRightLayout.setLayoutParams(lp);
		headRightLayout.requestLayout();
	}

	/**
	 * 设置标题栏右边按钮背景图片
	 *
	 * @param headRightBackground
	 */
	protected void setHeadRightBackground(int headRightBackground) {
		if (headRightButton != null) {
			headRightButton.setBackgroundResource(headRightBackground);
			headRightButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置标题栏右边按钮的Visibility
	 *
	 * @param headRightVisible
	 */
	protected void setHeadRightVisibility(int headRightVisible) {
		// Unlike setHeadRightText, there is no null check here.
		headRightButton.setVisibility(headRightVisible);
	}

	/**
	 * 设置标题栏右部文本字体颜色
	 *
	 * @param headRightTextColor
	 */
	protected void setHeadRightTextColor(int headRightTextColor) {
		headRightButton.setTextColor(headRightTextColor);
	}

	/**
	 * 设置标题栏右部文本字体大小
	 *
	 * @param headRightTextSize
	 */
	protected void setHeadRightTextSize(float headRightTextSize) {
		headRightButton.setTextSize(headRightTextSize);
	}

	/**
	 * 设置标题栏背景图片
	 *
	 * @param bgRes
	 */
	protected void setHeadBackground(int bgRes) {
		headLayout.setBackgroundResource(bgRes);
	}

	/**
	 * 设置标题栏背景图片
	 *
	 * @param drawable
	 */
	protected void setHeadBackground(Drawable drawable) {
		headLayout.setBackgroundDrawable(drawable);
	}

	/**
	 * 设置标题栏Visibility
	 *
	 * @param visibility
	 */
	protected void setHeadVisibility(int visibility) {
		if (headLayout != null) {
			headLayout.setVisibility(visibility);
		}
	}
}
