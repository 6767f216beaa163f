/*
 * Hosts the main sliding-menu screen after login. onCreate sends the user to the welcome screen
 * when User.ID is 0. Otherwise it registers this activity, starts image loading and the SD-card
 * cache, starts BackGroudService if it is not running, listens for account broadcasts, and checks
 * for an app update. An "openFragment" extra, on launch or on a new intent, becomes a MenuFragment
 * broadcast that opens a section. Fragments register FragmentHandlers by id, onFragmentSelected
 * picks the current one, and onMyClick forwards clicks to it.
 */
package com.renlarel.express.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.renlarel.express.R;
import com.renlarel.express.activity.fragment.BaseFragmentNew;
import com.renlarel.express.activity.fragment.FreeSendSmsFragment;
import com.renlarel.express.activity.fragment.GrabBillFragment;
import com.renlarel.express.activity.fragment.MenuFragment;
import com.renlarel.express.activity.fragment.SendFragment;
import com.renlarel.express.entity.User;
import com.renlarel.express.entity.VersionInfo;
import com.renlarel.express.service.BackGroudService;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityPresenter;
import unnamed.ActivityRegistry;
import unnamed.ActivityStackUtil;
import unnamed.ApiResponseHandler;
import unnamed.AppConstants;
import unnamed.BitmapLoader;
import unnamed.ExpressApi;
import unnamed.JsonUtils;
import unnamed.LogUtil;
import unnamed.SdCardCache;
import unnamed.UpdateDialog;
import unnamed.UpdateDialogListener;

/**
 * 主页Fragment显示的Activity
 */
public class MainActivity extends BaseSlidingActivity implements
		BaseFragmentNew.FragmentCallback {

	private static final String TAG = "MainActivity";

	/**
	 * Keyed by the id each fragment passes to registerFragmentHandler; onFragmentSelected and
	 * onMyClick both look handlers up here.
	 */
	private Map<Integer, FragmentHandler> fragmentHandlers = new HashMap<Integer, FragmentHandler>();

	public String currentFragmentTag;

	private FragmentHandler currentHandler;

	private static final int REQUEST_TIMEOUT_MS = 10000;

	public static final String ACTION_MAIN_NOTIFICATION = "com.renlarel.express.MAIN_NOTIFICATION";

	public static final String ACTION_MAIN_FINISH = "com.renlarel.express.MAIN_FINISH";

	public BroadcastReceiver notificationReceiver;

	/**
	 * Returning true consumes the search key in dialogs that use this listener; any other key
	 * returns false and is handled normally.
	 */
	DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_SEARCH) {
				return true;
			} else {
				return false;
			}
		}
	};

	private AlertDialog alertDialog;

	private ActivityPresenter appUpdater;

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 检测是否需要登录
		if(User.ID==0) {
			// The early return skips all setup below, so notificationReceiver and alertDialog stay
			// null; onDestroy checks both before cleaning up.
			Intent intent1=new Intent(this, WelcomeActivity.class);
			intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent1);
			finish();
			return;
		}

		ActivityRegistry.getInstance().register(this);
		new BitmapLoader(this).init(); // 图片加载初始化

		SdCardCache.create(this, "courierHead"); // SDCard缓存初始化

		User.NEED_RE_LAUNCH = 1;

		registerNotificationReceiver(); // 注册通知广播

		AppConstants.init();

		// 服务开启
		if (!isBackgroundServiceRunning()) {
			Intent intent = new Intent(this, BackGroudService.class);
			startService(intent);
			LogUtil.log("MainActivity", "服务开启");
		}

		// checkVersion runs before appUpdater is assigned. showUpdateDialog uses appUpdater only
		// inside the update-click listener.
		ActivityStackUtil.add(this);
		ActivityStackUtil.refresh(this);
		checkVersion();
		appUpdater = ActivityPresenter.getInstance(this);

		// 通过在线参数控制开关
		MobclickAgent.updateOnlineConfig(this);

		MobclickAgent.openActivityDurationTrack(false);
	}

	// 延后处理跳转过来的消息
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Both "grab" and "grab_failure" open the grab section, and "balance" opens
				// settings. A missing or unknown value sends no broadcast.
				String openFragment = getIntent().getStringExtra("openFragment");
				if ("task".equals(openFragment)) {
					sendBroadcast(new Intent(MenuFragment.ACTION_OPEN_TASK));
				} else if ("par".equals(openFragment)) {
					sendBroadcast(new Intent(MenuFragment.ACTION_OPEN_WAIT_PARCEL));
				} else if ("grab".equals(openFragment)) {
					sendBroadcast(new Intent(MenuFragment.ACTION_OPEN_GRAB));
				} else if ("grab_failure".equals(openFragment)) {
					sendBroadcast(new Intent(MenuFragment.ACTION_OPEN_GRAB));
				} else if ("balance".equals(openFragment)) {
					sendBroadcast(new Intent(MenuFragment.ACTION_OPEN_SETTING));
				}
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new intent. The same mapping as in onPostCreate
		// follows, but it runs at once instead of being posted.
		setIntent(intent);
		LogUtil.log("lll", "=" + "Fragment" + "="
				+ getIntent().getStringExtra("openFragment"));
		String openFragment=getIntent().getStringExtra("openFragment");
		if("task".equals(openFragment)) {
			sendBroadcast(new Intent(MenuFragment.ACTION_OPEN_TASK));
		} else if("par".equals(openFragment)) {
			sendBroadcast(new Intent(MenuFragment.ACTION_OPEN_WAIT_PARCEL));
		} else if("grab".equals(openFragment)) {
			sendBroadcast(new Intent(MenuFragment.ACTION_OPEN_GRAB));
		} else if("grab_failure".equals(openFragment)) {
			sendBroadcast(new Intent(MenuFragment.ACTION_OPEN_GRAB));
		} else if("balance".equals(openFragment)) {
			sendBroadcast(new Intent(MenuFragment.ACTION_OPEN_SETTING));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainActivity");
		MobclickAgent.onPause(this);
	}

	private void registerNotificationReceiver() {
		// 当账号在另外一台设备上登录时发的通知
		notificationReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context mContext, Intent intent) {
				if (ACTION_MAIN_NOTIFICATION.equals(intent.getAction())) {
					// The notification's meaning travels in the intent flags, and only the value
					// 20 is acted on.
					int flag = intent.getFlags();
					if (20 == flag) { // 收到在另一台设备登录了账号的通知
						showStatusDialog("", flag);
					}
				} else if (ACTION_MAIN_FINISH.equals(intent.getAction())) {
					// Another part of the app can close this screen by sending ACTION_MAIN_FINISH.
					finish();
				}
			}
		};

		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_MAIN_NOTIFICATION);
		filter.addAction(ACTION_MAIN_FINISH);
		// Registered in onCreate and unregistered in onDestroy, so the receiver lives exactly as
		// long as this activity.
		registerReceiver(notificationReceiver, filter);
	}

	private void showStatusDialog(String code, int flag) {
		// The flag is tested before the code, so flag 20 wins whatever the code is. "311" leads to
		// re-entering personal info and "310" to certification; each of these finishes this
		// screen.
		if (20 == flag) {
			alertDialog = new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage(
							getResources().getString(
									R.string.your_account_login_else_device))
					.setCancelable(false).setOnKeyListener(keyListener)
					.setNegativeButton("知道了", new OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							//彻底退出
							android.os.Process.killProcess(android.os.Process
									.myPid());
							System.exit(0);
						}
					}).show();
		} else if ("311".equals(code)) {
			alertDialog = new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("您好！您的归属审核失败，按要求重新上传认证资料~")
					.setCancelable(false).setOnKeyListener(keyListener)
					.setNegativeButton("知道了", new OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(MainActivity.this,
									RegisterPersonInfoActivityNew2.class);
							Bundle bundle = new Bundle();
							intent.putExtras(bundle);
							startActivity(intent);
							finish();
						}
					}).show();
		} else if ("310".equals(code)) {
			alertDialog = new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("您好！当前网点已解除和您的归属关系。")
					.setCancelable(false).setOnKeyListener(keyListener)
					.setNegativeButton("知道了", new OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(
									MainActivity.this,
									CertificationActivity.class);
							Bundle bundle = new Bundle();
							intent.putExtras(bundle);
							startActivity(intent);
							finish();
						}
					}).show();
		}
	}

	// 运行服务状态检测
	public boolean isBackgroundServiceRunning() {
		boolean isRunning = false;
		String appPkgName = getPackageName();
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Checks at most 100 running services, and needs both this app's process name and
		// BackGroudService's class name to match. A null list counts as not running.
		List<RunningServiceInfo> serviceList = activityManager
				.getRunningServices(100);
		if (serviceList != null) {
			for (RunningServiceInfo serInfo : serviceList) {
				if (serInfo.process.equals(appPkgName)) {
					if (serInfo.service.getClassName().equals(
							"com.renlarel.express.service.BackGroudService")) {
						isRunning = true;
						break;
					}
				}
			}
		}
		return isRunning;
	}

	public void onMyClick(View view) {
		try {
			// With no handler selected yet, the default is GrabBillFragment's handler when
			// User.REGISTER_ROLE is -1, and SendFragment's otherwise. Both branches replace the
			// FreeSendSmsFragment lookup.
			if (currentHandler == null) {
				currentHandler = fragmentHandlers
						.get(FreeSendSmsFragment.requestId);
				if (User.REGISTER_ROLE == -1) {
					currentHandler = fragmentHandlers
							.get(GrabBillFragment.UNIQUE_ID);
				}else {
					currentHandler = fragmentHandlers
							.get(SendFragment.FLAGS);
				}

			}
			// The handler may still be null if nothing was registered under that id, and the click
			// is then ignored. Any exception thrown by the handler is printed and swallowed.
			if (currentHandler != null) {
				currentHandler.onClick(view);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	public void registerFragmentHandler(Integer id, FragmentHandler handler) {
		fragmentHandlers.put(id, handler);
	}

	@Override
	public void onBackPressed() {
		// When slidingMenu.j() returns true, the home screen is brought to the front and this
		// activity stays alive behind it. Otherwise the back key opens the menu.
		if (slidingMenu.j()) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
		} else {
			showMenu();
		}
	}

	private void checkVersion() {
		ExpressApi.queryAppVersion(new ApiResponseHandler(this, true, true) {

			@Override
			public void onOK(int statusCode,
					JSONObject obj) {
				try {
					JSONObject jobj = obj.getJSONObject("data");
					if (jobj != null) {
						// A missing "data" object throws JSONException, which is caught, so no
						// dialog appears.
						VersionInfo versionInfo = JsonUtils.fromJson(VersionInfo.class, jobj.toString());
						showUpdateDialog(versionInfo);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onNotOK(String statusCode, JSONObject jsonObject) {

			}

		}, 1);
	}

	public void showUpdateDialog(final VersionInfo info) {

		// If the package lookup fails, the installed version counts as 0.
		int locateVersionNo = 0;
		try {
			PackageManager packManager = this.getPackageManager();
			PackageInfo packInfo = packManager.getPackageInfo(
					this.getPackageName(), 0);
			locateVersionNo = packInfo.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		int versionNo = 0;
		try {
			// A version number that is null or not a plain integer becomes 0, so no dialog is
			// shown. For example, installed 12 and server "13" shows the dialog, while "1.3" fails
			// to parse and shows nothing.
			versionNo = Integer.parseInt(info.getNew_version_no());
		} catch (Exception e) {
			versionNo = 0;
		}
		// An isUpdate of 1 picks UpdateDialog mode 1, and any other value picks mode 0. Both
		// branches set the same listener, title and message. For example, project "P" with version
		// name "2.1" gives the title "PV2.1：". The listener does nothing when the download URL is
		// empty.
		if (locateVersionNo < versionNo && 1 == info.getIsUpdate()) {
			UpdateDialog updateDialog = new UpdateDialog(
					MainActivity.this, 1);
			updateDialog.setOnUpdateListener(new UpdateDialogListener() {
				@Override
				public void onUpdateClick() {
					if (!TextUtils.isEmpty(info.getNewVersionUrl())) {
						appUpdater.acceptVersion(info);
					}
				}
			});
			updateDialog.setTitle(info.getProjectName() + "V"
					+ info.getNew_version_name() + "：");
			updateDialog.setMessage(info.getVersionDescription());

		} else if (locateVersionNo < versionNo) {
			UpdateDialog updateDialog = new UpdateDialog(
					MainActivity.this, 0);
			updateDialog.setOnUpdateListener(new UpdateDialogListener() {
				@Override
				public void onUpdateClick() {
					if (!TextUtils.isEmpty(info.getNewVersionUrl())) {
						appUpdater.acceptVersion(info);
					}
				}
			});
			updateDialog.setTitle(info.getProjectName() + "V"
					+ info.getNew_version_name() + "：");
			updateDialog.setMessage(info.getVersionDescription());
		}
	}

	/**
	 * Removes the dots and parses what is left, so "2.1.3" becomes 213. Null or empty input gives
	 * 0, and any other non-digit character throws NumberFormatException.
	 */
	private int parseVersionNumber(String versionStr) {
		int versionNo = 0;
		if (versionStr != null && !"".equals(versionStr)) {
			versionStr = versionStr.replace(".", "");
			versionNo = Integer.parseInt(versionStr);
		}
		return versionNo;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the dialog from outliving the activity's window.
		if (alertDialog != null) {
			alertDialog.dismiss();
		}
		if (notificationReceiver != null) {
			unregisterReceiver(notificationReceiver);
		}
		ActivityRegistry.getInstance().unregister(this);
	}

	@Override
	public void onFragmentSelected(Integer viewId) {
		// A viewId with no registered handler sets currentHandler to null, so the next onMyClick
		// falls back to the role-based default.
		currentHandler = fragmentHandlers.get(viewId);
	}

	// 递归删除文件或文件夹
	private boolean deleteRecursively(File f) {
		// Children are deleted first because File.delete fails on a non-empty directory, and a
		// null list from f.list() is treated as empty. The result reports only whether f itself
		// was removed.
		if (f.isDirectory()) {

			String[] files = f.list();
			for (int i = 0; files != null && i < files.length; i++) {
				File currFile = new File(f, files[i]);
				if (currFile.isDirectory()) {
					deleteRecursively(currFile);
				} else {
					currFile.delete();
				}
			}
		}
		return f.delete();
	}

}
