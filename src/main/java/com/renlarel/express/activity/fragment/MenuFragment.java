/*
 * Builds the side menu. It looks up the menu rows, shows the user name or login id, registers a
 * receiver for the refresh and open actions, loads the head image and hides rows by role. Clicking
 * a row creates the matching content fragment, marks some rows selected, swaps the fragment into
 * R.id.content_frame and reports a request code to the callback. The handler, head-image runnable
 * and receiver reach the cache, views and fragment replacement through the static accessors. The
 * receiver is registered on mainActivity when the view is created and unregistered in onDestroy.
 */
package com.renlarel.express.activity.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.activity.BaseSlidingActivity;
import com.renlarel.express.entity.User;
import com.renlarel.express.view.RoundedImageView;
import com.renlarel.express.zbar.CaptureFragmentNew;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.FreshReceiver;
import unnamed.HeadImageCache;
import unnamed.HeadImageRunnable;
import unnamed.MenuHandler;
import unnamed.NegativeClickListener;
import unnamed.PreferenceHelper;

/**
 * 侧滑菜单
 */
public class MenuFragment extends BaseFragmentNew {

	private LinearLayout headerLayout;
	private RoundedImageView headImageView;
	private TextView newTaskCountText;
	private TextView userNameView, subtitleText;
	private LinearLayout taskItem;
	private LinearLayout sendItem;
	private LinearLayout readySendItem;
	private LinearLayout myTaskItem;
	private LinearLayout grabBillItem;
	private LinearLayout sendSmsItem;
	private LinearLayout assignItem;
	private LinearLayout addressBookItem;
	private LinearLayout moreItem;
	private LinearLayout settingItem;
	private LinearLayout pickUpItem;
	private HeadImageCache headImageCache;
	private ArrayList<View> selectableViews;
	private PreferenceHelper sharedPrefs;
	/**
	 * These are public and not final; registerFreshReceiver adds to its filter whatever values
	 * they hold when it runs.
	 */
	public static String ACTION_FRESH_HEAD = "com.renlarel.express.FRESH_HEAD_ACTION";
	public static String ACTION_FRESH_NAME = "com.renlarel.express.FRESH_NAME_ACTION";
	public static String ACTION_OPEN_TASK = "com.renlarel.express.OPEN_TASK_ACTION";
	public static String ACTION_OPEN_WAIT_PARCEL = "com.renlarel.express.OPEN_WAIT_PARCEL_ACTION";
	public static String ACTION_OPEN_FREE_SMS = "com.renlarel.express.OPEN_FREE_SMS_ACTION";
	public static String ACTION_OPEN_GRAB = "com.renlarel.express.OPEN_GRAB_ACTION";
	public static String ACTION_OPEN_SETTING = "com.amssy.okdi.express.OPEN_SETTING_ACTION";

	/**
	 * Set in registerFreshReceiver; the null check in onDestroy covers a fragment destroyed before
	 * its view was created.
	 */
	private BroadcastReceiver freshReceiver;

	// Accessors used by the handler, runnable and receiver classes
	public static HeadImageCache getHeadImageCache(MenuFragment fragment) {
		return fragment.headImageCache;
	}

	/**
	 * Goes through the same guard as onClick, so a null target or a missing activity does nothing.
	 */
	public static void replaceFragment(MenuFragment fragment, Fragment target, boolean allowingState) {
		fragment.replaceFragmentIfActive(target, allowingState);
	}

	public static RoundedImageView getHeadImageView(MenuFragment fragment) {
		return fragment.headImageView;
	}

	/**
	 * Reloads by building a fresh HeadImageCache and repeating the cache lookup.
	 */
	public static void reloadHeadImage(MenuFragment fragment) {
		fragment.initHeadImage();
	}

	public static TextView getUserNameView(MenuFragment fragment) {
		return fragment.userNameView;
	}
	
	/*
	 * 初始化视图
	 */
	private void initViews(View view) {
		setHeadVisibility(View.GONE);
		headerLayout = (LinearLayout) view.findViewById(R.id.ll_menu_header);
		headImageView =
		(RoundedImageView)view.findViewById(R.id.iv_main_headPortrait);
		userNameView = (TextView) view.findViewById(R.id.tv_main_userName);
		newTaskCountText = (TextView) view.findViewById(R.id.tv_new_task_count);
		taskItem = (LinearLayout) view.findViewById(R.id.ll_menu_item_task);
		sendItem = (LinearLayout) view.findViewById(R.id.ll_menu_item_send);
		readySendItem = (LinearLayout) view
				.findViewById(R.id.ll_menu_item_ready_send);
		myTaskItem = (LinearLayout) view.findViewById(R.id.ll_menu_item_mytask);
		grabBillItem = (LinearLayout) view
				.findViewById(R.id.ll_menu_item_grabBill);
		sendSmsItem = (LinearLayout) view
				.findViewById(R.id.ll_menu_item_send_sms);
		addressBookItem = (LinearLayout) view
				.findViewById(R.id.ll_menu_item_addressbook);
		pickUpItem = (LinearLayout) view.findViewById(R.id.ll_menu_item_pick_up);
		moreItem = (LinearLayout) view.findViewById(R.id.ll_menu_item_more);
		settingItem = (LinearLayout)view.findViewById(R.id.ll_menu_item_setting);
		assignItem = (LinearLayout) view.findViewById(R.id.ll_menu_item_assign);

		// 如果用户名不空，则显示用户名，否则显示登录名
		if (User.USER_NAME != null && !"".equals(User.USER_NAME))
			userNameView.setText(User.USER_NAME);
		else
			userNameView.setText(User.LOGIN_ID);

		bindClickListeners();
		registerFreshReceiver();
		sharedPrefs = PreferenceHelper.getInstance(mainActivity);
		if(sharedPrefs.getBoolean("isFirstGrabBill", true)){
		}
	}

	
	/**
	 * Must run after initViews, because it uses the item fields. Role -1 hides the task and
	 * delivery items, roles 0 and 1 hide only the assign item, and any other role shows
	 * everything.
	 */
	private void updateMenuVisibility() {
		switch (User.REGISTER_ROLE) {
		case -1:
			myTaskItem.setVisibility(View.GONE);
			pickUpItem.setVisibility(View.GONE);
			taskItem.setVisibility(View.GONE);
			sendItem.setVisibility(View.GONE);
			readySendItem.setVisibility(View.GONE);
			break;
		case 0:
		case 1:
			assignItem.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * 给各个条目绑定点击事件
	 */
	private void bindClickListeners() {
		taskItem.setOnClickListener(this);
		sendItem.setOnClickListener(this);
		readySendItem.setOnClickListener(this);
		myTaskItem.setOnClickListener(this);
		grabBillItem.setOnClickListener(this);
		sendSmsItem.setOnClickListener(this);
		addressBookItem.setOnClickListener(this);
		moreItem.setOnClickListener(this);
		headerLayout.setOnClickListener(this);
		settingItem.setOnClickListener(this);
		pickUpItem.setOnClickListener(this);
		assignItem.setOnClickListener(this);
	}

	/*
	 * 取消所有条目的选中状态
	 */
	private void deselectAll(List<View> list) {
		int size = list.size();
		for (int i = 0; i < size; i++) {
			list.get(i).setSelected(false);
		}
	}

	@Override
	public void onClick(View v) {
		BaseFragmentNew f = null;
		int code = -1;
		if (headerLayout != v) {
			 if (taskItem == v) {
				f = new TaskFragmentNew();
				code = TaskFragmentNew.REQUEST_CODE;
				taskItem.setSelected(true);
			} else if (sendItem == v) {
				f = new SendFragment();
				code = SendFragment.FLAGS;
			} else if (readySendItem == v) {
				f = new CaptureFragmentNew();
				code = CaptureFragmentNew.TYPE_FRAGMENT_RESULT;
				sharedPrefs.put("assign", Boolean.valueOf(false));
			} else if(myTaskItem == v){
				f = new TakeTaskListFragment();
				code = TakeTaskListFragment.REQUEST_CODE;
				myTaskItem.setSelected(true);
			} else if (grabBillItem == v){
				f = new GrabBillFragment();
				code = GrabBillFragment.UNIQUE_ID;
				grabBillItem.setSelected(true);
				// Clears the first-time grab flag on the first use of this row; later clicks find
				// it already false.
				if(sharedPrefs.getBoolean("isFirstGrabBill", true)){
					sharedPrefs.put("isFirstGrabBill", (Serializable) Boolean.valueOf(false));
				}
			} else if (sendSmsItem == v) {
				f = new FreeSendSmsFragment();
				code = FreeSendSmsFragment.requestId;
				sendSmsItem.setSelected(true);
			} else if (addressBookItem == v) {
				if (User.RELATVAILDFLAG == 1) {
					f = new CustomManageFragment();
					code = CustomManageFragment.refreshId;
					addressBookItem.setSelected(true);
				} else {
					showDialog("您的归属未通过，请认证通过后查看！");
				}
			} else if (moreItem == v) {
				f = new MoreFragment();
				code = MoreFragment.requestId;
				moreItem.setSelected(true);
			} else if(pickUpItem == v){
				f = new ReadySendFragment();
				code = ReadySendFragment.requestCode;
			} else if(settingItem == v){
				f = new SettingFragment();
				code = SettingFragment.FLAGS;
				settingItem.setSelected(true);
				
			} else if (assignItem == v) {// 待分配的快件
				f = new CaptureFragmentNew();
				sharedPrefs.put("assign", Boolean.valueOf(true));
				code = CaptureFragmentNew.TYPE_FRAGMENT_RESULT;
			}
		}

		// Passing true makes commitFragment use plain commit(), not commitAllowingStateLoss().
		replaceFragmentIfActive(f, true);
		this.callback.onFragmentSelected(code);
	}

	/**
	 * The dialog cannot be cancelled, so it closes only through its button.
	 */
	private void showDialog(String s) {
		new AlertDialog.Builder(mainActivity).setTitle("提示").setMessage(s)
				.setCancelable(false)
				.setNegativeButton("知道了", new NegativeClickListener(this)).show();
	}

	private void replaceFragmentIfActive(Fragment f, boolean allowingState) {
		if (mainActivity != null && f != null) {
			this.commitFragment(f, allowingState);
		}
	}

	/**
	 * If allowingState is true, commit() is used, which throws IllegalStateException after the
	 * activity has saved its state; if false, commitAllowingStateLoss() is used.
	 * executePendingTransactions applies the replace at once, before showContent. The host
	 * activity must be a BaseSlidingActivity, or the cast fails.
	 */
	public void commitFragment(Fragment f, boolean allowingState) {
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (allowingState) {
			ft.replace(R.id.content_frame, f).commit();
		} else {
			ft.replace(R.id.content_frame, f).commitAllowingStateLoss();
		}
		fm.executePendingTransactions();
		((BaseSlidingActivity) getActivity()).showContent();
	}

	public Bitmap headBitmap;
	/**
	 * Created with the fragment object, before any view exists, and given this fragment.
	 */
	public Handler handler = new MenuHandler(this);

	/*
	 * 初始化头像
	 */
	private void initHeadImage() {
		headImageCache = new HeadImageCache(mainActivity);

		headBitmap = headImageCache.getBitmap(User.HEAD_IMAGE);
		if (headBitmap != null) {
			headImageView.setImageBitmap(headBitmap);
		} else {
			headImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.meitouxiang));
			Thread getBitmap = new Thread(new HeadImageRunnable(this));
			getBitmap.start();
		}
	}

	/*
	 * 注册广播接收者
	 */
	private void registerFreshReceiver() {
		freshReceiver = new FreshReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_FRESH_HEAD);
		filter.addAction(ACTION_FRESH_NAME);
		filter.addAction(ACTION_OPEN_TASK);
		filter.addAction(ACTION_OPEN_WAIT_PARCEL);
		filter.addAction(ACTION_OPEN_FREE_SMS);
		filter.addAction(ACTION_OPEN_GRAB);
		filter.addAction(ACTION_OPEN_SETTING);
		mainActivity.registerReceiver(freshReceiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (freshReceiver != null) {
			mainActivity.unregisterReceiver(freshReceiver);
		}
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout parameters of the layout's root are not
		// applied against a container.
		View view = inflater.inflate(R.layout.fragment_main_menu, null);
		initViews(view);
		// Runs after initViews because it writes into headImageView, which is looked up there.
		initHeadImage();
		// Visibility is applied after initViews, because it needs the item views looked up there.
		updateMenuVisibility();
		return view;
	}

	

}
