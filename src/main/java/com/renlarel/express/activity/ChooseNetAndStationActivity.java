/*
 * Second step of sign-up: the user chooses an express network, an address and a station or
 * business branch, then submits. readIntent fills phoneNumber, password and roleId from the "args"
 * bundle, according to the fromwhere extra. Picker screens and outside callbacks return their
 * choices through onActivityResult, under request codes 1 to 4. Each choice sets fields and
 * labels, and a new network or address clears the chosen branch. On submit, getMissingFieldCode
 * checks the three labels. Then a register-page visit creates an account, while a choose-role
 * visit sends a member registration. The many public static accessors let callback and listener
 * classes outside the class read and write this private state.
 */
package com.renlarel.express.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.renlarel.express.R;
import com.renlarel.express.ahibernate.model.CompModel;
import com.renlarel.express.app.AppContext;
import com.renlarel.express.entity.User;

import java.util.Calendar;

import org.kobjects.base64.Base64;

import unnamed.NetSelectCallback;
import unnamed.BranchSelectCallback;
import unnamed.RegisterCallback2;
import unnamed.RegisterAccountCallback;
import unnamed.SaveCompCallback;
import unnamed.ViewStationCallback;
import unnamed.CompleteInfoClickListener;
import unnamed.KnownClickListener;
import unnamed.LoginCallback;
import unnamed.ExpressApi;
import unnamed.ToastUtil;
import unnamed.AppConstants;
import unnamed.LogUtil;
import unnamed.RequestCodes;
import unnamed.PhoneUtil;
import unnamed.IoUtils;
import unnamed.LoadingDialog2;
import unnamed.MessageDialog;
import unnamed.ActionSheetDialog;

/**
 * 选择网络和站点界面
 */
public class ChooseNetAndStationActivity extends BaseActivity{
	public static String TAG = ChooseNetAndStationActivity.class.getSimpleName();
	public final static int requestCode = RequestCodes.next();
	private LinearLayout expressLayout;
	private LinearLayout stationLayout;
	private SharedPreferences loginPrefs;	
	private TextView expressText;
	private TextView stationText;
	private String netName;
	/**
	 * netId, addrId and branchId stay 0 until the matching picker returns a value; branchId is
	 * also reset to 0 whenever the branch is cleared or the special branch id is chosen.
	 */
	private long netId=0;
	private String memberId;
	private String roleId;	
	private String phoneNumber;
	private String password;
	private String compTypeNum;
	private TextView addrText;
	private LinearLayout addrLayout;
	private String addrName;
	private long addrId = 0;
	private long branchId = 0; // 分点id
	private String branchName;
	private String address;
	private Button submitButton;
	private AlertDialog registerSuccessDialog;
	private String androidId;
	/**
	 * Holds the network id from the previous network pick, so onActivityResult can tell whether
	 * the network changed and the branch must be cleared.
	 */
	private long lastNetId = 0;
	/**
	 * Copied from the "fromwhere" extra and compared with ChooseRoleActivity.FROM_CHOOSE_ROLE and
	 * FROM_REGISTER; any other value makes readIntent read nothing and makes submit do nothing.
	 */
	private int fromWhere = 0;
	private LoadingDialog2 addrPickerLoadingDialog;
	private String imageUrl;
	/**
	 * True only when the last branch pick returned id 111. In that case submit calls
	 * submitRegistration(1), which sends company data from CompModel instead of branch data.
	 */
	private boolean isSpecialBranch = false;

	/**
	 * Static accessors and setters exposing private fields to classes outside this one, such as
	 * the callbacks built below; the setters return the value they store.
	 */
	public static long setBranchId(ChooseNetAndStationActivity activity, long branchId) {
	    activity.branchId = branchId;
	    return branchId;
	}

	public static TextView getExpressText(ChooseNetAndStationActivity activity) {
	    return activity.expressText;
	}

	public static String setCompTypeNum(ChooseNetAndStationActivity activity, String compTypeNum) {
	    activity.compTypeNum = compTypeNum;
	    return compTypeNum;
	}

	public static void callSubmitRegistration(ChooseNetAndStationActivity activity, int branch) {
	    activity.submitRegistration(branch);
	}

	public static void callShowRegisterResult(ChooseNetAndStationActivity activity, Context context) {
	    activity.showRegisterResult(context);
	}

	public static TextView getAddrText(ChooseNetAndStationActivity activity) {
	    return activity.addrText;
	}

	public static String setMemberId(ChooseNetAndStationActivity activity, String memberId) {
	    activity.memberId = memberId;
	    return memberId;
	}

	public static long getNetId(ChooseNetAndStationActivity activity) {
	    return activity.netId;
	}

	public static long getAddrId(ChooseNetAndStationActivity activity) {
	    return activity.addrId;
	}

	public static String getRoleId(ChooseNetAndStationActivity activity) {
	    return activity.roleId;
	}

	public static String getCompTypeNum(ChooseNetAndStationActivity activity) {
	    return activity.compTypeNum;
	}

	public static String getNetName(ChooseNetAndStationActivity activity) {
	    return activity.netName;
	}

	public static String getAddrName(ChooseNetAndStationActivity activity) {
	    return activity.addrName;
	}

	public static long getBranchId(ChooseNetAndStationActivity activity) {
	    return activity.branchId;
	}

	public static String getImageUrl(ChooseNetAndStationActivity activity) {
	    return activity.imageUrl;
	}

	public static int getFromWhere(ChooseNetAndStationActivity activity) {
	    return activity.fromWhere;
	}

	public static SharedPreferences getLoginPrefs(ChooseNetAndStationActivity activity) {
	    return activity.loginPrefs;
	}

	public static String getPhoneNumber(ChooseNetAndStationActivity activity) {
	    return activity.phoneNumber;
	}

	public static String getPassword(ChooseNetAndStationActivity activity) {
	    return activity.password;
	}

	public static String getMemberId(ChooseNetAndStationActivity activity) {
	    return activity.memberId;
	}

	public static boolean getIsSpecialBranch(ChooseNetAndStationActivity activity) {
	    return activity.isSpecialBranch;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_choose_net_station);
	    setTitle(R.string.register_choose_net_and_station);
	    loginPrefs = getSharedPreferences("AutoLoginInfo",MODE_PRIVATE);
	    // Order matters here. readIntent reads the intent extras, initViews finds the
	    // views, and only then can listeners be attached and the texts read.
	    readIntent();
	   	initViews();	 
	   	
	   	setClickListeners();
	   	
	   	// Submit is disabled only when all three labels are empty; branch picks under request
	   	// codes 2 and 4 enable it again.
	   	if ("".equals(addrText.getText().toString())&&"".equals(expressText.getText().toString())&&"".equals(stationText.getText().toString())) {
	    	submitButton.setEnabled(false);
		}
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		expressLayout = (LinearLayout) findViewById(R.id.ll_chooseExpress);
		addrLayout = (LinearLayout) findViewById(R.id.ll_choose_addr);
		stationLayout = (LinearLayout) findViewById(R.id.ll_chooseStation);
		expressText = (TextView) findViewById(R.id.changeinfo_tv_chooseExpress);
		stationText = (TextView) findViewById(R.id.changeinfo_tv_chooseStation);
		addrText = (TextView) findViewById(R.id.changeinfo_tv_choose_addr);
		submitButton = (Button)findViewById(R.id.submit);
	}
	
	/**
	 * When isForResult is true, context must be an Activity, otherwise the cast throws
	 * ClassCastException. The extras bundle is stored under "args" and read back by readIntent.
	 */
	public static void launch(Context context, Bundle extras,boolean isForResult, int requestCode, int fromwhere) {
	    Intent intent = new Intent(context, ChooseNetAndStationActivity.class);
	    // The caller's bundle travels whole under "args", next to "fromwhere" and "isForR".
	    intent.putExtra("fromwhere", fromwhere);
	    intent.putExtra("args", extras);
	    intent.putExtra("isForR", isForResult);
	    if (isForResult) {
		((Activity) context).startActivityForResult(intent, requestCode);
	    } else {
		context.startActivity(intent);
	    }
	}
	
	/**
	 * Both known sources read the same three keys from "args". If the bundle is missing, or
	 * fromWhere matches neither constant, password, phoneNumber and roleId stay null. Later steps
	 * then fail: Integer.parseInt(roleId) in submitRegistration and showRegisterResult, and
	 * password.getBytes in registerAccount.
	 */
	private void readIntent() {
	    final Intent intent = getIntent();
	    fromWhere = intent.getIntExtra("fromwhere", 0);
	    boolean isForResult = intent.getBooleanExtra("isForR", false);
	    //来自选择角色页面
	    if (fromWhere == ChooseRoleActivity.FROM_CHOOSE_ROLE) {
		Bundle bundle = intent.getBundleExtra("args");
		if (bundle != null) {
		    password = intent.getBundleExtra("args").getString("password");
		    phoneNumber = intent.getBundleExtra("args").getString("phonenumber");
		    roleId = intent.getBundleExtra("args").getString("roleid");
		}
		
	    } else if (fromWhere == ChooseRoleActivity.FROM_REGISTER) { // 来自注册页面
		if (intent.getBundleExtra("args") != null) {
		    roleId = intent.getBundleExtra("args").getString("roleid");
		    password = intent.getBundleExtra("args").getString("password");
		    phoneNumber = intent.getBundleExtra("args").getString("phonenumber");
		}
	    }
	}   

	private void setClickListeners() {
	    expressLayout.setOnClickListener(this);
	    addrLayout.setOnClickListener(this);
	    stationLayout.setOnClickListener(this);
	    submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
	    super.onClick(v);
	    switch (v.getId()) {
		case R.id.ll_chooseExpress: // 选择快递公司
		    // Network picks come back under request code 1 and address picks under 3;
		    // onActivityResult branches on these codes.
		    startActivityForResult(new Intent(this, SelectNetListActivity.class), 1);
		    break;
		case R.id.ll_choose_addr:
		    // The loading dialog covers the gap until SelectAddrListActivity appears, and onPause
		    // dismisses it when this activity is covered. The picker starts from parent id 10, at
		    // address level 2, and finishes at level 4.
		    addrPickerLoadingDialog = new LoadingDialog2(this);
		    addrPickerLoadingDialog.show();
		    Intent intent = new Intent(this,SelectAddrListActivity.class);
		    intent.putExtra("parentId", 10L);
		    // 第二级地址
		    intent.putExtra("addLevel", 2);
		    // 第四级地址
		    intent.putExtra("finishLevel", 4);
		    startActivityForResult(intent, 3);
		    break;
		case R.id.ll_chooseStation: // 站点
		    showStationPicker();
		    break;
		case R.id.submit: // 提交
		    // From the plain register page, a complete form creates the account first; codes 1 and
		    // 2 get the network-or-station message, and code 3 gets the station-or-branch message.
		    if (fromWhere == ChooseRoleActivity.FROM_REGISTER) { // 来自普通注册页面。
			int missingFieldCode = getMissingFieldCode();
			if (missingFieldCode == 0) {
			    registerAccount();
			} else {
			    if (missingFieldCode == 1 || missingFieldCode == 2) {
				ToastUtil.show(context, "请选择快递网络或站点！");
			    } else {
				ToastUtil.show(context, "站点和营业分部至少一项不为空！");
			    }
			}
		    } else if (fromWhere == ChooseRoleActivity.FROM_CHOOSE_ROLE) { // 来自选择角色页面
			int missingFieldCode = getMissingFieldCode();
			if (missingFieldCode == 0) {
			    // From the choose-role page, memberId is taken from User.ID before submitting. The
			    // special branch (id 111) picks branch mode 1 and any other branch picks mode 0.
			    memberId = User.ID + "";
			    if (isSpecialBranch) {
				submitRegistration(1);
			    } else {
				submitRegistration(0);
			    }
			} else {
			    if (missingFieldCode == 1 || missingFieldCode == 2) {
				ToastUtil.show(context, "请选择快递网络或站点！");
			    } else {
				ToastUtil.show(context, "站点和营业分部至少一项不为空！");
			    }
			}

		    }
		    break;
	    }
	}
	
	
	private void showStationPicker(){// 站点
		// Builds a two-item action sheet: "站 点" goes to NetSelectCallback and "营业分部" to
		// BranchSelectCallback, and each callback also receives the sheet.
		ActionSheetDialog showDialog = new ActionSheetDialog(context);
		showDialog.setFirstItem("站 点", new NetSelectCallback(this,showDialog));
		showDialog.setSecondItem("营业分部", new BranchSelectCallback(this, showDialog));
	}
	
	/**
	 * 提交注册信息，branch为1时使用CompModel中保存的公司信息
	 */
	private void submitRegistration(int branch) {
	    RegisterCallback2 rc2 = new RegisterCallback2(this, context, true);
	    String registerType = "";
	    // roleId must hold a decimal integer, or parseInt throws NumberFormatException. A role of
	    // -1 sends registerType "0", and every other role sends "-1".
	    if (Integer.parseInt(roleId) == -1) {
		registerType = "0";
	    } else {
		registerType = "-1";
	    }
	    if(branch == 1){
		// Branch mode 1 takes network, company name, phone, address id and address from the
		// CompModel singleton. If the stored company name is empty, no request is sent at all.
		CompModel com = CompModel.getInstance();
		if(!TextUtils.isEmpty(com.getCompName())){
		    ExpressApi.registerMobileMember(rc2,
			memberId, "",
			"", roleId,
			"", "",
			phoneNumber, "1", 
			registerType, "",
			"", String.valueOf(com.getNetId()),
			compTypeNum,
			com.getCompName(),
			com.getCompTel(),
			String.valueOf(com.getAddrId()),
			com.getCompAddr(),
			"", "", String.valueOf(branch), "");}
	    }else{
		 	// Branch mode 0 sends the chosen branchId, netId, branchName, addrId and branch
		 	// address, and passes phoneNumber in two slots where mode 1 passes it in one.
		 	ExpressApi.registerMobileMember(rc2,
		    memberId, branchId + "",
		    phoneNumber, roleId,
		    "", "",
		    phoneNumber, "1",
		    registerType, "",
		    "", String.valueOf(netId), // 网点id
		    compTypeNum,
		    branchName, // 分点名
		    "",
		    String.valueOf(addrId),
		    address, // 分点地址
		    "", "", String.valueOf(branch), "");
		
	    }
	   
	}
	
	
	/**
	 * 创建账户
	 */
	private void registerAccount() { 
	    // Creates the account from the phone number and a Base64 encoding of the password bytes in
	    // the platform's default charset, with source "3". password must not be null here.
	    RegisterAccountCallback rc2 = new RegisterAccountCallback(
		ChooseNetAndStationActivity.this,
		context, true);
	    
	    // 密码进行Base64编码
	    String base64password = Base64.encode(password.getBytes());
	    LogUtil.info(TAG, "register传参###"
			+ "userName=" + phoneNumber
			+ "#source="+ "3");
	    ExpressApi.registerAccount(rc2,
		phoneNumber, base64password, "3");
	}
	
	/**
	 * 从CompModel取出保存的公司信息并提交
	 */
	private void saveCompanyFromModel() {
	    // Saves the company stored in CompModel only when its name is non-empty; otherwise nothing
	    // happens.
	    CompModel com = CompModel.getInstance();
	    if (!TextUtils.isEmpty(com.getCompName())) {
		saveCompInfo(com.getCompName(), com.getCompTel(),
		    com.getAddrId(), com.getCompAddr(), com.getNetId());
	    }
	}

	private void saveCompInfo(String compName,
		String compTel, long countryId,
		String compAddress, long netId) {
	    SaveCompCallback sc = new SaveCompCallback(
		ChooseNetAndStationActivity.this,
		context, true);
	    LogUtil.info(TAG, "saveCompInfo传参#####" + "memberId=" + memberId
		    + "#netId=" + netId + "#compTypeNum=" + compTypeNum
		    + "#compName=" + compName + "#compTel=" + compTel
		    + "#countryId=" + countryId + "#compAddress="
		    + compAddress);
	    // countryId carries the address id from CompModel, and it is sent as a string together
	    // with the network id.
	    ExpressApi.saveCompanyInfo(sc, memberId,
		    netId + "", // 网络id
		    compTypeNum,
		    compName, // 公司名称
		    compTel, // 公司电话
		    countryId + "", // 地址id
		    compAddress // 地址
	    );
	}

	/**
	 * @return 0：都不为空 1：快递网络为空 2：地址为空 3：站点为空
	 */
	private int getMissingFieldCode() {
		// Checks run in a fixed order: network first, then station, then address. So a missing
		// station returns 3 before an empty address can return 2. For example, a network set with
		// station and address both blank gives 3.
		if (TextUtils.isEmpty(expressText.getText().toString())){
			return 1;
		}
		if (TextUtils.isEmpty(stationText.getText().toString())) { 
			return 3;
		} else if (TextUtils.isEmpty(addrText.getText().toString())) {
			return 2;
		}
		return 0;

	}

	@Override
	protected void onPause() {
	    super.onPause();
	    // addrPickerLoadingDialog only exists after the address picker has been opened once.
	    if (addrPickerLoadingDialog != null) {
		addrPickerLoadingDialog.dismiss();
	    }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    Bundle bundle;
	    // Only RESULT_OK is handled, and then only request codes 1 to 4. data is read without a
	    // null check, so a picker returning RESULT_OK must attach an intent.
	    switch (resultCode) {
		case RESULT_OK:
		    switch (requestCode) {
			case 1:
			    bundle = data.getExtras();
			    if (bundle != null) {
				netName = bundle.getString("name");
				netId = bundle.getLong("id");
				imageUrl = bundle.getString("imageUrl");
				expressText.setText(netName);
				//判断选择的网络是否和上个网络相同，不同就置分点为空
				if (lastNetId != netId) {
				    branchId = 0;
				    isSpecialBranch = false;
				    branchName = "";
				    stationText.setText(branchName);
				}
			    }
			    lastNetId = netId;
			    expressText.setVisibility(View.VISIBLE);
			    break;
			case 2:
			    bundle = data.getExtras();
			    if (bundle != null) {
				branchName = bundle.getString("name");
				branchId = bundle.getLong("id");
				// Branch id 111 is stored as isSpecialBranch=true with branchId reset to 0. Any
				// other id clears the flag and is kept as branchId.
				if (branchId == 111) {
				    isSpecialBranch = true;
				    branchId = 0;
				} else {
				    isSpecialBranch = false;
				}
				address = bundle.getString("address");
				stationText.setText(branchName);
				submitButton.setEnabled(true);
			    }
			    break;
			case 3:
			    bundle = data.getExtras();
			    if (bundle != null) {
				addrName = bundle.getString("name");
				addrId = bundle.getLong("id");
				addrText.setText(addrName);
			    }
			    addrText.setVisibility(View.VISIBLE);
			    // Any address result clears the branch, even one without a bundle, because a
			    // station chosen for the old address no longer applies.
			    branchId = 0;
			    isSpecialBranch = false;
			    branchName = "";
			    stationText.setText(branchName);
			    break;
			// Handled exactly like request code 2: branch name, id, special flag and address are
			// taken from the bundle, and submit is enabled.
			case 4:
			    bundle = data.getExtras();
			    if (bundle != null) {
				branchName = bundle.getString("name");
				branchId = bundle.getLong("id");
				if (branchId == 111) {
				    isSpecialBranch = true;
				    branchId = 0;
				} else {
				    isSpecialBranch = false;
				}
				address = bundle.getString("address");
				stationText.setText(branchName);
				submitButton.setEnabled(true);
			    }
			    break;

		    }
	    }

	}
	private void showRegisterResult(Context context2) {
	    // roleId must parse as an integer. Roles 0 and -1 get a dialog with two buttons, role 1
	    // gets a MessageDialog with the site link from AppContext, and any other role gets
	    // nothing.
	    int role = Integer.parseInt(roleId);
	    switch (role) {
	    	case 0:
	    	case -1:
	    		registerSuccessDialog = new AlertDialog.Builder(context2)
	    					    .setTitle("提示")
	    					    .setMessage("恭喜您已注册成功！")
	    					    .setPositiveButton("完善个人资料",new CompleteInfoClickListener(this))
	    					    .setNeutralButton("先看看", new ViewStationCallback(this)).show();
	    		// Set after show() so a tap outside the dialog cannot dismiss it; the user must
	    		// choose one of the two buttons.
	    		registerSuccessDialog.setCanceledOnTouchOutside(false);
	    		break;
	    	case 1:
	    		MessageDialog message = new MessageDialog(context);
	    		message.setTitleText("注册成功");
	    		message.setMessageText("请在示例平台站点专区中进行认证\n"+AppContext.getWebsite());
	    		message.setPositiveButton("知道了", new KnownClickListener(this, message));
	    		break;
	    }
	}
	
	private void loginWithStoredCredentials() {
	    // ANDROID_ID is read from the system settings and logged, together with the phone number.
	    androidId = Settings.Secure.getString(
		getContentResolver(),
		Settings.Secure.ANDROID_ID);
	    LogUtil.debug(TAG, "android标识码是=================" + androidId);

	    LogUtil.debug(TAG, "username=" + phoneNumber);
	    LoginCallback lc2 = new LoginCallback(ChooseNetAndStationActivity.this,
		ChooseNetAndStationActivity.this, true);
	    // Login parameters are logged only when phone and password are both non-empty and
	    // PhoneUtil.isPhoneNumber accepts the phone number.
	    if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(password)
		&& PhoneUtil.isPhoneNumber(phoneNumber)) {

		LogUtil.info(TAG +"##########", "login传参###" + phoneNumber
			    + "#android#" + androidId + "#"
			    + AppConstants.versionName + "#" + AppConstants.versionCode
			    + "#01");
	    }
	}

	@Override protected void onDestroy() { super.onDestroy(); }
	
	private void initPush() {
	    // Loads the cache into the static IoUtils.cache before checking the binding. Push work
	    // starts only when IoUtils reports the app unbound, using the "api_key" meta-data value,
	    // and timestamps are logged around the call.
	    IoUtils.cache = IoUtils.readCache(getApplicationContext());
	    if (!IoUtils.isBound(getApplicationContext())) {
		Log.d("YYY", "before start work at "+ Calendar.getInstance().getTimeInMillis());
		PushManager
			.startWork(
				getApplicationContext(),
				0,
				IoUtils
					.getMetaValue(context, "api_key"));
		Log.d("YYY",
			"after start work at "
				+ Calendar
					.getInstance()
					.getTimeInMillis());
		Log.d("YYY", "after enableLbs at "
			+ Calendar.getInstance().getTimeInMillis());
	    }
	}
}
