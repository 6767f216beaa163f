/*
 * Runs a step-by-step binding flow inside one container layout by swapping three pages that are
 * inflated once: a chooser for company, address and station, a scan page that shows five scanned
 * numbers, and a phone-input page. The launch intent's flags pick the first page: two flags go
 * straight to the scan page, and every other launch shows the chooser. Results from the picker
 * activities fill compId, addrId, selectedCompId and headOffice, and picking a new company or
 * address clears the station choice. "Next" joins the scanned numbers into applicationDesc and
 * shows the phone page, and "commit" checks the phone before submitBinding sends
 * registerMobileMember.
 */
package com.renlarel.express.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.ahibernate.model.CompModel;
import com.renlarel.express.entity.User;
import com.renlarel.express.view.ClearEditText;

import java.util.ArrayList;

import unnamed.ActionSheetDialog;
import unnamed.ChooseDivisionListener;
import unnamed.ChooseStationListener;
import unnamed.DialogClickListener;
import unnamed.ExpressApi;
import unnamed.LogUtil;
import unnamed.MobileRegisterCallback;
import unnamed.PhoneUtil;
import unnamed.RegisterCallback;
import unnamed.RequestCodes;
import unnamed.SaveCompInfoCallback;
import unnamed.StationPhoneCallback;
import unnamed.ToastUtil;

public class CertificationActivity extends BaseActivity {

	private LayoutInflater inflater;
	/**
	 * Passed to launchActivity when the scanner is opened from the scan page.
	 */
	public static final int requestCode = RequestCodes.generate();
	/** 绑定成功后打开绑定信息页时的标志 */
	public static final int FLAG_FROM_CERTIFICATION = RequestCodes.newFlag();
	public static String TAG = CertificationActivity.class.getSimpleName();

	private TextView chooseStationText;
	private TextView danhaoText1, danhaoText2, danhaoText3, danhaoText4,
			danhaoText5;
	private LinearLayout chooseExpressLayout, chooseStationLayout,
			chooseAddrLayout;
	private LinearLayout noDanhaoLayout;
	private LinearLayout danhaoLayout;
	private LinearLayout contentLayout;
	private TextView chooseExpressText;
	private TextView chooseAddrText;
	private View chooseStationView;
	private View saomiaoView;
	private View phoneInputView;
	private ScrollView scrollView;
	private Button saomiaoButton, reSaomiaoButton, nextButton, commitButton,
			submitButton;
	/**
	 * Id of the company picked in SelectNetListActivity; it is used only to decide whether the
	 * station choice must be cleared, while selectedCompId is what gets submitted.
	 */
	private long compId;
	private String compName, stationName;
	/**
	 * selectedCompId is the station or division id sent as compId at registration, and 0 means
	 * nothing has been chosen yet; addrId holds the area picked in SelectAddrListActivity.
	 */
	public long selectedCompId, addrId;
	/**
	 * stationPhone is public and is only read in this class, by validatePhone; compType is sent as
	 * the company type in registration and company-info requests.
	 */
	public String compType, stationPhone, addrName;
	private ClearEditText phoneInput;
	private String applicationDesc;
	/**
	 * Saved from the launch intent so that the commit step can tell whether the flow started on
	 * the scan page.
	 */
	private int intentFlags;
	private ArrayList<String> danhaoList;
	private String imageUrl;
	/**
	 * Set when the picked station or division id equals 111; it makes commit skip the phone check
	 * and the station-phone query.
	 */
	private boolean headOffice = false;
	/**
	 * Previous compId, so that picking the same company again keeps the station choice.
	 */
	private long lastCompId;

	/**
	 * Static accessors that let other classes read these private fields of a given activity.
	 */
	public static long getCompId(CertificationActivity activity) {
		return activity.compId;
	}

	public static String getCompName(CertificationActivity activity) {
		return activity.compName;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeadVisibility(View.VISIBLE);
		setTitle("绑定信息");
		// For role value 30 only a toast is shown and no content view is set, so no page is bound.
		if (User.REGISTER_ROLE == 30) {
			ToastUtil.show(context, "角色错误");
		} else {
			// The inflater has to be ready before initViews, because initViews uses it to inflate
			// the three pages.
			inflater = LayoutInflater.from(this);
			setContentView(R.layout.activity_certification);
			initViews();
			showStartPage();
		}
	}

	private void initViews() {
		contentLayout = (LinearLayout) findViewById(R.id.ll_certification_content);
		// Each page is inflated with no parent and kept for the life of the activity, so its field
		// values survive being removed from and re-added to contentLayout; the bind methods look
		// up views and re-attach listeners on each swap.
		chooseStationView = inflater.inflate(
				R.layout.activity_certification_choose_station, null);
		saomiaoView = inflater.inflate(
				R.layout.activity_certification_saomiao, null);
		phoneInputView = inflater.inflate(
				R.layout.activity_certification_phone_input, null);
	}

	private void showStartPage() {
		Intent intent = getIntent();
		intentFlags = intent.getFlags();
		// Both scan-first launch flags are handled the same way: compType is taken from User and
		// any numbers passed in the "danhao" extra are shown.
		if (intentFlags == CaptureCertificationActivity.certificationFlag) {
			// 没有短号码，直接进入扫描界面;
			contentLayout.removeAllViews();
			contentLayout.addView(saomiaoView);
			compType = String.valueOf(User.COMP_TYPE_NUM);
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				danhaoList = bundle.getStringArrayList("danhao");
			}
			bindDanhaoView(saomiaoView);
		} else if (intentFlags == BindExpressCompanyActivity.requestCodeAudit) {
			// 没有短号码，直接进入扫描界面;
			contentLayout.removeAllViews();
			contentLayout.addView(saomiaoView);
			compType = String.valueOf(User.COMP_TYPE_NUM);
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				danhaoList = bundle.getStringArrayList("danhao");
			}
			bindDanhaoView(saomiaoView);
		} else {
			contentLayout.removeAllViews();
			contentLayout.addView(chooseStationView);
			bindChooseView(chooseStationView);
		}
	}

	/**
	 * Runs when "Next" is pressed, and starts the station-phone query first so that an answer can
	 * arrive before the user commits.
	 */
	private void bindChooseStationView(View view) {
		if (!headOffice) {
			// 非总部机构时获取站长手机号;
			queryStationPhone();
		}
		phoneInput = (ClearEditText) view
				.findViewById(R.id.et_station_manager_phoneNum);
		commitButton = (Button) view
				.findViewById(R.id.btn_station_manager_commit);
		commitButton.setOnClickListener(this);
	}

	private void bindDanhaoView(View view) {
		noDanhaoLayout = (LinearLayout) view.findViewById(R.id.ll_no_danhao);
		saomiaoButton = (Button) view.findViewById(R.id.btn_saomiao);
		danhaoLayout = (LinearLayout) view.findViewById(R.id.ll_danhao);
		scrollView = (ScrollView) view
				.findViewById(R.id.scrollview_binding_certification);
		danhaoText1 = (TextView) view.findViewById(R.id.tv_myinfo_num1);
		danhaoText2 = (TextView) view.findViewById(R.id.tv_myinfo_num2);
		danhaoText3 = (TextView) view.findViewById(R.id.tv_myinfo_num3);
		danhaoText4 = (TextView) view.findViewById(R.id.tv_myinfo_num4);
		danhaoText5 = (TextView) view.findViewById(R.id.tv_myinfo_num5);

		reSaomiaoButton = (Button) view.findViewById(R.id.btn_re_saomiao);
		nextButton = (Button) view.findViewById(R.id.btn_next);

		// A non-empty list must hold at least five entries, because each of the first five is
		// written into its own text view; an empty or null list shows the "no numbers" layout
		// instead.
		if (danhaoList != null && danhaoList.size() > 0) {
			noDanhaoLayout.setVisibility(View.GONE);
			danhaoLayout.setVisibility(View.VISIBLE);
			danhaoText1.setText(danhaoList.get(0));
			danhaoText2.setText(danhaoList.get(1));
			danhaoText3.setText(danhaoList.get(2));
			danhaoText4.setText(danhaoList.get(3));
			danhaoText5.setText(danhaoList.get(4));
		} else {
			noDanhaoLayout.setVisibility(View.VISIBLE);
			danhaoLayout.setVisibility(View.GONE);
		}
		saomiaoButton.setOnClickListener(this);
		reSaomiaoButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	private void bindChooseView(View view) {
		chooseExpressLayout = (LinearLayout) view
				.findViewById(R.id.ll_chooseExpress);
		chooseAddrLayout = (LinearLayout) view
				.findViewById(R.id.ll_choose_addr);
		chooseStationLayout = (LinearLayout) view
				.findViewById(R.id.ll_chooseStation);
		chooseExpressText = (TextView) view
				.findViewById(R.id.changeinfo_tv_chooseExpress);
		chooseStationText = (TextView) view
				.findViewById(R.id.changeinfo_tv_chooseStation);
		chooseAddrText = (TextView) view
				.findViewById(R.id.changeinfo_tv_choose_addr);
		submitButton = (Button) view.findViewById(R.id.submit);
		// Hidden until a station or division is picked; the result handlers show it again.
		submitButton.setVisibility(View.GONE);

		chooseExpressLayout.setOnClickListener(this);
		chooseAddrLayout.setOnClickListener(this);
		chooseStationLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	private void queryStationPhone() {
		StationPhoneCallback delayRequestCallback = new StationPhoneCallback(
				this, context, true);
		// When nothing has been chosen, the user's own company id is used, and that value stays in
		// selectedCompId after the call.
		if (selectedCompId == 0L) {
			selectedCompId = User.COMP_ID;
		}
		LogUtil.print(TAG, "getStationHostPhone传参###" + "memberId=" + User.ID
				+ "#COMP_ID=" + User.COMP_ID);
		ExpressApi.getStationHostPhone(delayRequestCallback, User.ID + "",
				selectedCompId + "");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored; for the other results the request code picks
		// which field set is updated.
		if (resultCode == RESULT_OK) {
			if (requestCode == SelectNetListActivity.intentFlags) {
				// 返回选中的快递公司/网点信息;
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					compName = bundle.getString("name");
					compId = bundle.getLong("id");
					imageUrl = bundle.getString("imageUrl");
					chooseExpressText.setText(compName);
					// For example, picking company A twice keeps the chosen station, while
					// switching from A to B resets selectedCompId to 0, clears the station text
					// and hides submit.
					if (lastCompId != compId) {
						// 只有选中的网点发生改变后，"所属部门"选择和下一步按钮才恢复原始状态;
						selectedCompId = 0L;
						headOffice = false;
						stationName = "";
						chooseStationText.setText(stationName);
						submitButton.setVisibility(View.GONE);
					}
				}
				// Updated even when no extras came back, so the next comparison uses the current
				// compId.
				lastCompId = compId;
				chooseExpressText.setVisibility(View.VISIBLE);
			} else if (requestCode == SelectCompByAddrListActivity.intentFlags) {
				// 返回选中的所属网点信息;
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					stationName = bundle.getString("name");
					selectedCompId = bundle.getLong("id");
					// Stations and divisions are both handled by the same 111 test, in this branch
					// and in the division branch below.
					if (selectedCompId == 111) {
						// 点击了总部机构
						headOffice = true;
					} else {
						headOffice = false;
					}
					chooseStationText.setText(stationName);
					submitButton.setVisibility(View.VISIBLE);
				}
				chooseStationText.setVisibility(View.VISIBLE);
			} else if (requestCode == SelectAddrListActivity.requestCode) {
				// 选中省市区信息返回;
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					addrName = bundle.getString("name");
					addrId = bundle.getLong("id");
					chooseAddrText.setText(addrName);
				}
				chooseAddrText.setVisibility(View.VISIBLE);
				// 重新选择省市区后，"所属部门"选择和下一步按钮恢复原始状态;
				selectedCompId = 0L;
				headOffice = false;
				stationName = "";
				chooseStationText.setText(stationName);
				submitButton.setVisibility(View.GONE);
			} else if (requestCode == SelectDivisionByAddrListActivity.intentFlags) {
				// 返回选中的营业分部信息;
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					stationName = bundle.getString("name");
					selectedCompId = bundle.getLong("id");
					if (selectedCompId == 111) {
						// 点击了总部机构
						headOffice = true;
					} else {
						headOffice = false;
					}
					chooseStationText.setText(stationName);
					submitButton.setVisibility(View.VISIBLE);
				}
				chooseStationText.setVisibility(View.VISIBLE);
			} else if (requestCode == CaptureCertificationActivity.scanRequestCode) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					danhaoList = bundle.getStringArrayList("danhao");
					// Rebinding writes the new numbers into the kept scan page, whether or not
					// that page is currently shown.
					bindDanhaoView(saomiaoView);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_chooseExpress:
			Intent intent = new Intent(this, SelectNetListActivity.class);
			startActivityForResult(intent, SelectNetListActivity.intentFlags);
			break;
		case R.id.ll_choose_addr:
			Intent intent1 = new Intent(this, SelectAddrListActivity.class);
			// These three extras are what SelectAddrListActivity receives for its start and end
			// levels.
			intent1.putExtra("parentId", 10L);
			intent1.putExtra("addLevel", 2);
			intent1.putExtra("finishLevel", 4);
			startActivityForResult(intent1, SelectAddrListActivity.requestCode);
			break;
		case R.id.ll_chooseStation:
			// 选择站点或营业分部;
			showChooseDialog();
			break;
		case R.id.submit:
			// Moves from the chooser to the scan page; the chooser's selections stay in their
			// fields.
			contentLayout.removeAllViews();
			contentLayout.addView(saomiaoView);
			bindDanhaoView(saomiaoView);
			break;
		case R.id.btn_station_manager_commit:
			// 选择网点身份后,点击提交绑定;
			if (headOffice) {
				// 选择的是总部机构;
				submitBinding(1);
			} else {
				if (validatePhone(phoneInput.getText().toString())) {
					// In the two scan-first flows, any station picked earlier is replaced with the
					// user's own company id before submitting.
					if (intentFlags == CaptureCertificationActivity.certificationFlag
							|| intentFlags == BindExpressCompanyActivity.requestCodeAudit) {
						selectedCompId = User.COMP_ID;
					}
					submitBinding(0);
				}
			}

			break;
		case R.id.btn_saomiao:
			launchActivity(
					CaptureCertificationActivity.class,
					requestCode,
					true,
					CaptureCertificationActivity.scanRequestCode);
			break;
		case R.id.btn_re_saomiao:
			// 扫描界面点击“重新扫描”
			launchActivity(
					CaptureCertificationActivity.class,
					requestCode,
					true,
					CaptureCertificationActivity.scanRequestCode);
			break;
		case R.id.btn_next:
			// 扫描界面点击"下一步"
			applicationDesc = danhaoText1.getText().toString() + ","
					+ danhaoText2.getText().toString() + ","
					+ danhaoText3.getText().toString() + ","
					+ danhaoText4.getText().toString() + ","
					+ danhaoText5.getText().toString();
			contentLayout.removeAllViews();
			contentLayout.addView(phoneInputView);
			bindChooseStationView(phoneInputView);
			break;
		default:
			break;
		}
	}

	/**
	 * A value of 1 sends the company details held in CompModel and does nothing at all if
	 * CompModel has no company name; 0 sends only member fields with the company fields left
	 * empty. Either way the flag is sent as the string "1" or "0", followed by the typed phone
	 * number.
	 */
	private void submitBinding(int applyHeadOffice) {
		RegisterCallback registerCallback = new RegisterCallback(this, context,
				true);
		String phoneNumber = phoneInput.getText().toString();
		if (applyHeadOffice == 1) {
			// 向总部机构申请加入;
			CompModel compModel = CompModel.getInstance();
			if (!TextUtils.isEmpty(compModel.getCompName())) {
				ExpressApi.registerMobileMember(registerCallback, User.ID + "",
						selectedCompId + "", "", User.REGISTER_ROLE + "",
						applicationDesc, "", User.LOGIN_ID, "1", "0", "", "",
						compModel.getNetId() + "", compType,
						compModel.getCompName(), compModel.getCompTel(),
						compModel.getAddrId() + "", compModel.getCompAddr(),
						"", "", applyHeadOffice + "", phoneNumber);
			}
		} else {
			// 向具体部门或网点申请加入;
			LogUtil.print(TAG, "mobileRegistration传参###" + "memberId=" + User.ID
					+ "#compId=" + selectedCompId + "#memberName=#roleId="
					+ User.REGISTER_ROLE + "#memberPhone=" + User.LOGIN_ID
					+ "#applicationDesc=" + applicationDesc + "#flag=1"
					+ "#memberSourceFlag=0");
			// Without a user name, the login id is sent as the member name.
			if (TextUtils.isEmpty(User.USER_NAME)) {
				// 没有用户名，以登录手机号作为用户名;
				ExpressApi.registerMobileMember(registerCallback, User.ID + "",
						selectedCompId + "", User.LOGIN_ID, User.REGISTER_ROLE
								+ "", applicationDesc, "", User.LOGIN_ID, "1",
						"0", "", "", "", "", "", "", "", "", "", "",
						applyHeadOffice + "", phoneNumber);
			} else {
				ExpressApi.registerMobileMember(registerCallback, User.ID + "",
						selectedCompId + "", User.USER_NAME,
						User.REGISTER_ROLE + "", applicationDesc, "",
						User.LOGIN_ID, "1", "0", "", "", "", "", "",
						"", "", "", "", "", applyHeadOffice + "", phoneNumber);
			}
		}
	}

	private void requestRegistration() {
		MobileRegisterCallback mobileRegisterCallback = new MobileRegisterCallback(
				this, context, true);
		LogUtil.print(TAG, "mobileRegistration传参###" + "memberId=" + User.ID
				+ "#compId=" + selectedCompId + "#memberName=#roleId="
				+ User.REGISTER_ROLE + "#memberPhone=" + User.LOGIN_ID
				+ "#applicationDesc=" + applicationDesc + "#flag=1"
				+ "#memberSourceFlag=0");
	}

	/**
	 * A stationPhone of "000" accepts any input. Otherwise the input must pass
	 * PhoneUtil.isPhoneNumber and exactly equal stationPhone: a malformed number shows a toast,
	 * and a well-formed number that does not match shows the error dialog.
	 */
	private boolean validatePhone(String userPhone) {
		boolean flag = true;
		if ("000".equals(stationPhone)) {
			return true;
		}
		if (TextUtils.isEmpty(userPhone) || (!PhoneUtil.isPhoneNumber(userPhone))) {
			ToastUtil.show(this, "请输入正确的手机号码！");
			flag = false;
		} else if (!userPhone.equals(stationPhone)) {
			showPhoneErrorDialog();
			flag = false;
		}
		return flag;
	}

	private void showPhoneErrorDialog() {
		new AlertDialog.Builder(this).setTitle("提示")
				.setMessage("您输入的站长手机号有误，请核实后再填写。")
				.setNeutralButton("知道了", new DialogClickListener(this)).show();
	}

	private void saveCurrentCompInfo() {
		CompModel compModel = CompModel.getInstance();
		if (!TextUtils.isEmpty(compModel.getCompName())) {
			saveCompInfo(compModel.getCompName(), compModel.getCompTel(),
					compModel.getAddrId(), compModel.getCompAddr(),
					compModel.getNetId());
		}
	}

	/**
	 * Numeric ids are sent as strings, together with the current compType and the user id.
	 */
	private void saveCompInfo(String compName, String compTel, long addrId,
			String compAddress, long netId) {
		SaveCompInfoCallback saveCompInfoCallback = new SaveCompInfoCallback(
				this, context, true);
		LogUtil.print(TAG, "saveCompInfo传参#####"
				+ "memberId=" + User.ID + "#netId=" + netId
				+ "#compTypeNum=" + compType + "#compName=" + compName
				+ "#compTel=" + compTel + "#countryId=" + addrId
				+ "#compAddress=" + compAddress);
		ExpressApi.saveCompanyInfo(saveCompInfoCallback, User.ID + "", netId
				+ "", compType, compName, compTel, addrId + "", compAddress);
	}

	/**
	 * Offers "station" and "division" choices; each listener gets this activity and the dialog, so
	 * it can open the matching picker and dismiss the sheet.
	 */
	private void showChooseDialog() {
		ActionSheetDialog dialog = new ActionSheetDialog(context);
		dialog.setFirstItem("站 点",
				new ChooseStationListener(this, dialog));
		dialog.setSecondItem("营业分部",
				new ChooseDivisionListener(this, dialog));
	}
}
