/*
 * Shows the signed-in member's station binding (company, location, station, role, certification
 * status and up to five waybill numbers), reading each value from static fields on User. When the
 * launch intent's flags equal the certification flag, the status is drawn at once. Otherwise audit
 * info is requested through ExpressApi, and company info is also fetched when the cached address
 * name is empty. Static helpers let other classes reach private members, and onBindResult updates
 * User and the local cache. The check button and the header's right-hand view open dialogs that
 * depend on the role, and a finish receiver registered during setup is unregistered in onDestroy.
 */
package com.renlarel.express.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.entity.User;

import unnamed.AuditInfoCallback;
import unnamed.CompInfoCallback;
import unnamed.CompanyInfoSaver;
import unnamed.CourierCertDialogListener;
import unnamed.CourierRoleKnownListener;
import unnamed.DeleteMemberCallback;
import unnamed.ExpressApi;
import unnamed.FinishBindReceiver;
import unnamed.ImageLoader;
import unnamed.ApiResponse;
import unnamed.LogUtil;
import unnamed.MessageDialog;
import unnamed.ModifyStationCancelListener;
import unnamed.ModifyStationConfirmListener;
import unnamed.NetDao;
import unnamed.RemoveBindCancelListener;
import unnamed.RemoveBindConfirmListener;
import unnamed.RequestCodes;
import unnamed.StationCertDialogListener;
import unnamed.StationRoleKnownListener;
import unnamed.ToastUtil;

public class BindExpressCompanyActivity extends BaseActivity {
	public static String TAG = BindExpressCompanyActivity.class
			.getSimpleName();
	private Button btnCheck;
	private TextView tvCheck;
	private TextView tvNum1;
	private TextView tvNum2;
	private TextView tvNum3;
	private TextView tvNum4;
	private TextView tvNum5;
	private TextView tvCompName;
	private TextView tvAddr;
	private TextView tvStationName;
	private LinearLayout llTip;
	private TextView tvRole;
	private LinearLayout llBindStation;
	private LinearLayout waybillNumsLayout;
	private BroadcastReceiver finishReceiver;
	/**
	 * Action string the receiver from registerFinishReceiver listens for; a broadcast with this
	 * action reaches FinishBindReceiver.
	 */
	public static String finishBindAction = "com.renlarel.express.FINISH_BIND_ACTION";
	/**
	 * Taken from the shared RequestCodes counter when the class is initialized, as requestCodeBind
	 * is.
	 */
	public final static int requestCodeAudit = RequestCodes.nextRequestCode();
	private ImageView ivLogo;
	/**
	 * Decides whether updateStatusView fills the five waybill fields. It is set when launched from
	 * certification or when onBindResult gets a non-empty string, and cleared for roles 1 and -1
	 * in initCertifiedState.
	 */
	private boolean hasWaybillNum = false;
	private ImageLoader mImageLoader;
	public final static int requestCodeBind = RequestCodes.nextRequestCode();
	/**
	 * Holds the whole flag int of the launch intent; initView compares it with == to
	 * FLAG_FROM_CERTIFICATION, so any extra flag makes the match fail and the audit query runs
	 * instead.
	 */
	private int intentFlags;

	/**
	 * Static accessors give classes outside the activity access to its private view and methods.
	 */
	public static TextView getAddrText(BindExpressCompanyActivity activity) {
		return activity.tvAddr;
	}

	public static void callInitCertifiedState(BindExpressCompanyActivity activity) {
		activity.initCertifiedState();
	}

	public static void callDeleteMemberInfo(BindExpressCompanyActivity activity, long memberId,
			String compId, String memberName, String memberPhone) {
		activity.deleteMemberInfo(memberId, compId, memberName, memberPhone);
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_binding_express_company);
		setHeadVisibility(View.VISIBLE);
		setTitle("绑定信息");
		initView();
	}

	private void initView() {
		// Role 30 stops setup before views are bound or the receiver is registered; onDestroy's
		// null check covers that case.
		if (User.REGISTER_ROLE == 30) {
			ToastUtil.show(context, "角色错误");
			return;
		}
		intentFlags = getIntent().getFlags();
		bindViews();
		// Company info is requested only when the cached address name is null or empty, and this
		// runs alongside either branch below.
		if (TextUtils.isEmpty(User.ADDR_NAME)) {
			fetchCompanyInfo();
		}
		// The certified path draws state straight from User fields; the other path draws nothing
		// here and only sends the audit request.
		if (intentFlags == CertificationActivity.FLAG_FROM_CERTIFICATION) {
			hasWaybillNum = true;
			initCertifiedState();
		} else {
			queryAuditInfo();
		}
		registerFinishReceiver();
	}

	/**
	 * Looks up the logo URL in the local NetDao by net id, stores it back into User.NET_LOGO_URL,
	 * and hands it to the ImageLoader singleton with R.drawable.nologo and a 60 by 60 size.
	 */
	private void showNetLogo() {
		NetDao mNetDao = new NetDao(context);
		User.NET_LOGO_URL = mNetDao.queryLogoUrl(String.valueOf(User.NET_ID));
		LogUtil.d(TAG, "NET_LOGO_URL=" + User.NET_LOGO_URL);
		mImageLoader = ImageLoader.getInstance(context);
		mImageLoader.displayImage(ivLogo, true, User.NET_LOGO_URL, R.drawable.nologo, 60,
				60);
	}

	private void bindViews() {
		llTip = (LinearLayout) findViewById(R.id.ll_binding_tip);
		llBindStation = (LinearLayout) findViewById(R.id.ll_binding_station);
		ivLogo = (ImageView) findViewById(R.id.iv_binding_station_logo);
		tvRole = (TextView) findViewById(R.id.tv_binding_station_role);
		tvCheck = (TextView) findViewById(R.id.tv_binding_station_check);
		btnCheck = (Button) findViewById(R.id.btn_binding_station_check);
		waybillNumsLayout = (LinearLayout) findViewById(R.id.scrollview_binding_certification);
		tvNum1 = (TextView) findViewById(R.id.tv_myinfo_num1);
		tvNum2 = (TextView) findViewById(R.id.tv_myinfo_num2);
		tvNum3 = (TextView) findViewById(R.id.tv_myinfo_num3);
		tvNum4 = (TextView) findViewById(R.id.tv_myinfo_num4);
		tvNum5 = (TextView) findViewById(R.id.tv_myinfo_num5);
		tvCompName = (TextView) findViewById(R.id.tv_bind_company);
		tvAddr = (TextView) findViewById(R.id.tv_bind_location);
		tvStationName = (TextView) findViewById(R.id.tv_bind_station);
		// Clicks go to this activity's onClick, which also handles the header's right-hand view by
		// id.
		btnCheck.setOnClickListener(this);
	}

	private void fetchCompanyInfo() {
		CompInfoCallback mQueryCompInfoHandler = new CompInfoCallback(this,
				this, true);
		LogUtil.d(TAG, "getCompInfo传参###loginCompId=" + User.COMP_ID);
		ExpressApi.getCompanyInfo(mQueryCompInfoHandler, String.valueOf(User.COMP_ID));
	}

	/**
	 * The order matters: hasWaybillNum must be cleared for roles 1 and -1 before updateStatusView
	 * reads it, so station-role members never see the waybill fields on this path.
	 */
	private void initCertifiedState() {
		showRoleText(User.REGISTER_ROLE);
		if( User.REGISTER_ROLE==1 || User.REGISTER_ROLE==-1){
			hasWaybillNum = false;
		}
		updateStatusView(User.RELATVAILDFLAG);
		showNetLogo();
	}

	/**
	 * Maps role 0 to courier, -1 to logistics and 1 to station master; any other value leaves the
	 * previous text in place.
	 */
	private void showRoleText(int rel_role) {
		if (rel_role == 0) {
			tvRole.setText("快递员");
		} else if (rel_role == -1) {
			tvRole.setText("后勤");
		} else if (rel_role == 1) {
			tvRole.setText("站长");
		}
	}

	/**
	 * Flag 0 means waiting, 1 certified, 2 failed, and any other value not certified. Every branch
	 * fills the company, address and station text from User.
	 */
	private void updateStatusView(int rel_vaild_flag) {
		LogUtil.d(TAG, "init_compenent_belongs!!!!!" + rel_vaild_flag);
		switch (rel_vaild_flag) {
		case 0:
			tvCheck.setText("等待认证");
			tvCheck.setTextColor(getResources().getColor(R.color.wait_check));
			btnCheck.setVisibility(View.GONE);
			tvCompName.setText(User.NET_NAME);
			tvAddr.setText(User.ADDR_NAME);
			tvStationName.setText(User.COMP_NAME);
			if(hasWaybillNum){
				waybillNumsLayout.setVisibility(View.VISIBLE);
				// User.expWaybillNum must be non-null. Missing parts are shown as blanks, and an
				// empty string gives five blanks.
				String[] waybillNums = splitWaybillNums(User.expWaybillNum);
				tvNum1.setText(waybillNums[0]);
				tvNum2.setText(waybillNums[1]);
				tvNum3.setText(waybillNums[2]);
				tvNum4.setText(waybillNums[3]);
				tvNum5.setText(waybillNums[4]);
				llTip.setVisibility(View.GONE);
			}else{
				llTip.setVisibility(View.GONE);
			}
			break;
		case 1:
			tvCheck.setText("已认证");
			tvCheck.setTextColor(getResources().getColor(R.color.checked));
			btnCheck.setVisibility(View.GONE);
			// The header action is hidden for roles -1 and 1; for other roles this method does not
			// change its visibility.
			setHeadRightText("解除");
			if(User.REGISTER_ROLE==-1 || User.REGISTER_ROLE==1){
				setHeadRightVisibility(View.GONE);
			}
			tvCompName.setText(User.NET_NAME);
			tvAddr.setText(User.ADDR_NAME);
			tvStationName.setText(User.COMP_NAME);
			if(hasWaybillNum){
				String[] waybillNums = splitWaybillNums(User.expWaybillNum);
				waybillNumsLayout.setVisibility(View.VISIBLE);
				tvNum1.setText(waybillNums[0]);
				tvNum2.setText(waybillNums[1]);
				tvNum3.setText(waybillNums[2]);
				tvNum4.setText(waybillNums[3]);
				tvNum5.setText(waybillNums[4]);
				llTip.setVisibility(View.GONE);
			}else{
				llTip.setVisibility(View.GONE);
			}
			break;
		case 2:
			tvCheck.setText("认证失败");
			tvCheck.setTextColor(getResources().getColor(R.color.check_fail));
			// The label set here must match the text that onClick compares against.
			btnCheck.setVisibility(View.VISIBLE);
			btnCheck.setText("重新认证");
			btnCheck.setTextColor(getResources().getColor(
					R.color.btn_re_renzheng));
			tvCompName.setText(User.NET_NAME);
			tvAddr.setText(User.ADDR_NAME);
			tvStationName.setText(User.COMP_NAME);
			// Unlike cases 0 and 1, there is no else branch, so with no waybill numbers llTip and
			// the waybill layout keep their previous visibility.
			if(hasWaybillNum){
				waybillNumsLayout.setVisibility(View.VISIBLE);
				String[] waybillNums = splitWaybillNums(User.expWaybillNum);
				tvNum1.setText(waybillNums[0]);
				tvNum2.setText(waybillNums[1]);
				tvNum3.setText(waybillNums[2]);
				tvNum4.setText(waybillNums[3]);
				tvNum5.setText(waybillNums[4]);
				llTip.setVisibility(View.GONE);
			}
			break;
		// For example flag -1 lands here, showing the tip and a "去认证" button and hiding the
		// waybill fields.
		default:
			tvCheck.setText("未认证");
			tvCheck.setTextColor(getResources().getColor(R.color.no_check));
			btnCheck.setVisibility(View.VISIBLE);
			btnCheck.setText("去认证");
			waybillNumsLayout.setVisibility(View.GONE);
			llTip.setVisibility(View.VISIBLE);
			tvCompName.setText(User.NET_NAME);
			tvAddr.setText(User.ADDR_NAME);
			tvStationName.setText(User.COMP_NAME);
			break;
		}
	}

	/**
	 * Always returns exactly five entries. "A,B" gives A, B and three blanks. "A,B,C,D,E,F" keeps
	 * the first five. Because String.split drops trailing empty strings, "A,,," gives A and four
	 * blanks, while ",B" gives a blank first entry.
	 */
	private String[] splitWaybillNums(String w) {// 以逗号分隔的5条运单号
		Log.e(TAG, "parseStringbydot###expWaybillNum=" + w);
		String[] waybillNums = { "", "", "", "", "" };
		if (!"".equals(w)) {
			String[] parts = w.split(",");
			// Math.min limits the copy to five entries, so more than five parts cannot overrun the
			// array.
			System.arraycopy(parts, 0, waybillNums, 0, Math.min(parts.length, waybillNums.length));
		}
		return waybillNums;
	}

	// 查询审核信息
	private void queryAuditInfo() {
		// The request carries User.ID as a string, and AuditInfoCallback receives the reply.
		AuditInfoCallback auditInfoHandler = new AuditInfoCallback(this,
				this, true);
		LogUtil.d(TAG, "getAuditInfo传参###memberId=" + User.ID);
		ExpressApi.getAuditInfo(auditInfoHandler, "" + User.ID);
	}

	/**
	 * Reached only for role 0 when the button reads "去认证" or "重新认证".
	 */
	protected void showModifyStationDialog() {
		new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert).setTitle("提示")
				.setMessage("是否修改站点信息？")
				.setPositiveButton("是", new ModifyStationConfirmListener(this))
				.setNegativeButton("否", new ModifyStationCancelListener(this)).show();
	}

	/**
	 * Opened from the header's right-hand view, with a different dialog for each role: an info
	 * note for -1, a confirm-to-unbind for 0, a linked message for 1, and a toast for anything
	 * else.
	 */
	private void showRoleHelpDialog() {
		switch (User.REGISTER_ROLE) {
		case -1:
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("客服认证资料需在网页版示例站点系统中修改~")
					.setNeutralButton("知道了",
							new CourierRoleKnownListener(this)).show();
			break;
		case 0:
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("是否取消站点归属信息与手机号的关联？")
					.setPositiveButton("是", new RemoveBindConfirmListener(this))
					.setNegativeButton("否", new RemoveBindCancelListener(this)).show();
			break;
		case 1:
			TextView mTextView = new TextView(this);
			// The WEB_URLS mask makes the web address in the message text tappable.
			mTextView.setAutoLinkMask(Linkify.WEB_URLS);
			mTextView
					.setText("您需在示例站点系统http://exp.station.example/express/compManage/compInfo中上传认证资料。");
			new AlertDialog.Builder(this).setTitle("提示").setView(mTextView)
					.setNeutralButton("知道了", new StationRoleKnownListener(this))
					.show();
			break;
		default:
			ToastUtil.show(context, "返回角色未知");
			break;
		}
	}

	private void deleteMemberInfo(long memberId, String compId,
			String memberName, String memberPhone) {
		DeleteMemberCallback mHandler = new DeleteMemberCallback(this, context,
				false);
		LogUtil.d(TAG, "deleteMemberInfo传参###memberId=" + User.ID + "#compId="
				+ User.COMP_ID + "#memberName=" + User.USER_NAME
				+ "#memberPhone=" + User.LOGIN_ID);
		// DeleteMemberCallback receives the reply.
		ExpressApi.deleteMember(mHandler,
				String.valueOf(memberId), compId, memberName,
				memberPhone, String.valueOf(memberId));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver stays null when initView returned early; unregistering one that was never
		// registered would throw IllegalArgumentException.
		if (finishReceiver != null) {
			unregisterReceiver(finishReceiver);
		}
	}

	private void registerFinishReceiver() {
		finishReceiver = new FinishBindReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(finishBindAction);
		registerReceiver(finishReceiver, filter);
	}

	/**
	 * Stores the response's "appDesc" string as the comma-separated waybill list, saves the
	 * company fields through CompanyInfoSaver, and sets hasWaybillNum. It does not redraw, so the
	 * numbers show on the next updateStatusView call, and initCertifiedState still clears the flag
	 * for roles 1 and -1.
	 */
	public void onBindResult(Context context, ApiResponse response) {
		User.expWaybillNum = response.getString("appDesc");
		CompanyInfoSaver mCompanyInfoCacher = new CompanyInfoSaver(context);
		mCompanyInfoCacher.save(User.COMP_TYPE_NUM,
				Long.valueOf(User.NET_ID), Long.valueOf(User.COMP_ID),
				User.COMP_NAME, User.NET_NAME, User.expWaybillNum,
				User.ADDR_NAME, User.RELATVAILDFLAG, "", "", "", "", "", "",
				-3, User.ID);
		// An empty string leaves hasWaybillNum unchanged rather than clearing it.
		if (!User.expWaybillNum.equals("")) {
			hasWaybillNum = true;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// super.onClick runs first, then dispatch is by view id.
		switch (v.getId()) {
		case R.id.ll_head_right:// "解除"
			showRoleHelpDialog();
			break;
		case R.id.btn_binding_station_check:
			// The action depends on the displayed label, so these texts must match the ones set
			// in updateStatusView.
			if (btnCheck.getText().toString().equals("去认证") || btnCheck.getText().toString().equals("重新认证")) {
				// Role 1 and role -1 each build a MessageDialog whose button listener receives
				// that dialog, role 0 gets the modify-station confirmation, and any other role
				// gets a toast.
				if (User.REGISTER_ROLE == 1) {
					MessageDialog mMessageDialog = new MessageDialog(context);
					mMessageDialog.setTitleText("提示");
					mMessageDialog
							.setMessageText("请在示例网站点专区中进行认证\nhttp://exp.station.example/express/compManage/compInfo");
					mMessageDialog.setButton("知道了",
							new StationCertDialogListener(this,
									mMessageDialog));
					
				} else if (User.REGISTER_ROLE == -1) {
					MessageDialog mMessageDialog = new MessageDialog(context);
					mMessageDialog.setTitleText("提示");
					mMessageDialog.setMessageText("后勤的归属认证需在示例站点系统中操作~");
					mMessageDialog.setButton("知道了",
							new CourierCertDialogListener(this, mMessageDialog));
					
				} else if (User.REGISTER_ROLE == 0) {
					showModifyStationDialog();
				} else {
					ToastUtil.show(context, "接口返回角色未知");
				}

			}
			break;
		default:
			break;
		}
	}
}
