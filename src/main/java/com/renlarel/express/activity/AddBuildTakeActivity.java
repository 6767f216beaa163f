/*
 * Collects a sender's name, mobile and address for a pickup, lets the courier scan parcels for it,
 * then uploads them with an optional cash amount. initData registers a fresh BuildTakeModel in the
 * BuildTakeData singleton and takes its parcel list. The bottom button validates input, stores the
 * sender on that model and opens the scanner, and onResume rebuilds the count, money and adapter
 * from the list. The header "完成" action copies the sender onto each parcel, then either uploads
 * directly or first asks for the cash collected. The static accessors let the separate listener
 * and callback classes read and change this activity's state and call its private steps.
 */
package com.renlarel.express.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.activity.customer.ListCustomerActivity;
import com.renlarel.express.ahibernate.model.BuildTakeModel;
import com.renlarel.express.ahibernate.model.CustomerModel;
import com.renlarel.express.ahibernate.model.ParcelModel;
import com.renlarel.express.entity.BuildTakeData;
import com.renlarel.express.entity.ParcelsData;
import com.renlarel.express.entity.User;
import com.renlarel.express.view.ClearEditText;
import com.renlarel.express.view.MyTextView;
import com.renlarel.express.view.SwipeListView;
import com.renlarel.express.zbar.CaptureActivityNew;

import java.util.Iterator;
import java.util.List;

import unnamed.AppConstants;
import unnamed.DiscardConfirmListener;
import unnamed.DiscardContinueListener;
import unnamed.ExpressApi;
import unnamed.InputDialog;
import unnamed.LocationCallback;
import unnamed.ParcelItemCheckListener;
import unnamed.ParcelItemClickListener;
import unnamed.ParcelListAdapter;
import unnamed.PaymentCancelListener;
import unnamed.PaymentConfirmListener;
import unnamed.QueryCustomerCallback;
import unnamed.RequestCodes;
import unnamed.SaveCustomerConfirmListener;
import unnamed.SaveCustomerSkipListener;
import unnamed.StringUtils;
import unnamed.ToastUtil;
import unnamed.UploadParcelsCallback;

public class AddBuildTakeActivity extends BaseActivity {
	private LinearLayout addressLayout;
	private ClearEditText nameEdit, mobileEdit, detailAddressEdit;
	private MyTextView addressText;
	private Button submitButton, chooseContactButton, locationButton;
	private SwipeListView parcelListView;
	private String sendAddr, sendName, sendMobile, sendDetailAddr, sendCustomerName;
	private long sendAddrId, customerId;
	private TextView shouldText, moneyText, countText;
	/**
	 * Request code for the customer picker; onActivityResult matches results against it.
	 */
	public static final int REQUEST_CUSTOMER = 1;
	private InputDialog dialog;
	private boolean canLoad = true;
	private double sendAddrLat, sendAddrLng;
	/**
	 * Sum of the expected charges of all parcels. updateParcelSummary rebuilds it and onPause
	 * resets it to 0, and showPaymentDialog uses it to decide whether to ask for cash.
	 */
	private int totalMoney = 0;

	private List<ParcelModel> parcelList;
	private ParcelListAdapter parcelAdapter;

	private AlertDialog discardDialog;

	private CustomerModel customerModel;
	private BuildTakeModel buildTakeModel;
	/**
	 * Set through setSkipSaveCustomer; while true, submitting skips the customer query even when
	 * no customer was picked.
	 */
	private boolean skipSaveCustomer = false;
	public static final int REQUEST_SCAN = RequestCodes.next();

	// Accessors used by the listener and callback classes
	public static int setTotalMoney(AddBuildTakeActivity activity, int totalMoney) {
		// Each setter returns the value it stored, so a caller can assign and use it in one
		// expression.
		activity.totalMoney = totalMoney;
		return totalMoney;
	}

	public static long setSendAddrId(AddBuildTakeActivity activity, long sendAddrId) {
		activity.sendAddrId = sendAddrId;
		return sendAddrId;
	}

	public static void setSendAddrLatLng(AddBuildTakeActivity activity, double lat, double lng) {
		activity.sendAddrLat = lat;
		activity.sendAddrLng = lng;
	}

	public static List getParcelList(AddBuildTakeActivity activity) {
		return activity.parcelList;
	}

	/**
	 * Gives the other classes access to the private uploadParcels; the money string is passed
	 * through as given.
	 */
	public static void callUploadParcels(AddBuildTakeActivity activity, String money) {
		activity.uploadParcels(money);
	}

	public static boolean setCanLoad(AddBuildTakeActivity activity, boolean canLoad) {
		activity.canLoad = canLoad;
		return canLoad;
	}

	public static SwipeListView getParcelListView(AddBuildTakeActivity activity) {
		return activity.parcelListView;
	}

	public static String setSendCustomerName(AddBuildTakeActivity activity, String sendCustomerName) {
		activity.sendCustomerName = sendCustomerName;
		return sendCustomerName;
	}

	public static boolean setSkipSaveCustomer(AddBuildTakeActivity activity, boolean skipSaveCustomer) {
		activity.skipSaveCustomer = skipSaveCustomer;
		return skipSaveCustomer;
	}

	public static String setSendAddr(AddBuildTakeActivity activity, String sendAddr) {
		activity.sendAddr = sendAddr;
		return sendAddr;
	}

	public static ParcelListAdapter getParcelAdapter(AddBuildTakeActivity activity) {
		return activity.parcelAdapter;
	}

	public static String setSendDetailAddr(AddBuildTakeActivity activity, String sendDetailAddr) {
		activity.sendDetailAddr = sendDetailAddr;
		return sendDetailAddr;
	}

	public static void callUpdateParcelSummary(AddBuildTakeActivity activity) {
		activity.updateParcelSummary();
	}

	public static InputDialog getDialog(AddBuildTakeActivity activity) {
		return activity.dialog;
	}

	public static long getCustomerId(AddBuildTakeActivity activity) {
		return activity.customerId;
	}

	public static boolean isCanLoad(AddBuildTakeActivity activity) {
		return activity.canLoad;
	}

	public static void callShowSaveCustomerDialog(AddBuildTakeActivity activity) {
		activity.showSaveCustomerDialog();
	}

	public static String getSendAddr(AddBuildTakeActivity activity) {
		return activity.sendAddr;
	}

	public static MyTextView getAddressText(AddBuildTakeActivity activity) {
		return activity.addressText;
	}

	public static String getSendDetailAddr(AddBuildTakeActivity activity) {
		return activity.sendDetailAddr;
	}

	public static ClearEditText getDetailAddressEdit(AddBuildTakeActivity activity) {
		return activity.detailAddressEdit;
	}

	public static String getSendName(AddBuildTakeActivity activity) {
		return activity.sendName;
	}

	public static String getSendMobile(AddBuildTakeActivity activity) {
		return activity.sendMobile;
	}

	public static long getSendAddrId(AddBuildTakeActivity activity) {
		return activity.sendAddrId;
	}

	public static String getSendCustomerName(AddBuildTakeActivity activity) {
		return activity.sendCustomerName;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_take_task_add);
		initData();
		initViews();
	}

	private void initData() {
		customerModel = new CustomerModel();
		buildTakeModel = new BuildTakeModel();
		// The model is registered before its parcel list is read, so parcelList is whatever list
		// that model holds; onResume later reads the same list.
		BuildTakeData.getInstance().setBuildModel(buildTakeModel);
		parcelList = BuildTakeData.getInstance().getBuildModel().getParcelList();
	}

	private void initViews() {
		setTitle("添加取件");
		addressLayout = (LinearLayout) findViewById(R.id.ll_address);

		nameEdit = (ClearEditText) findViewById(R.id.cet_name);
		mobileEdit = (ClearEditText) findViewById(R.id.cet_mobile);
		detailAddressEdit = (ClearEditText) findViewById(R.id.cet_detail_address);

		addressText = (MyTextView) findViewById(R.id.tv_address);
		submitButton = (Button) findViewById(R.id.bt_buttom_single);
		chooseContactButton = (Button) findViewById(R.id.btn_choose_contact);
		locationButton = (Button) findViewById(R.id.btn_location);
		parcelListView = (SwipeListView) findViewById(R.id.lv_parcels);
		moneyText = (TextView) findViewById(R.id.tv_task_should_money);
		shouldText = (TextView) findViewById(R.id.tv_should);
		countText = (TextView) findViewById(R.id.tv_task_par_count);

		chooseContactButton.setVisibility(View.VISIBLE);
		locationButton.setVisibility(View.VISIBLE);

		nameEdit.setClearEnabled(false);
		detailAddressEdit.setClearEnabled(false);
		mobileEdit.setHint("必填，输入正确的手机号");
		addressText.setHint("必选");

		// Name and mobile are capped at 20 characters as typed; the mobile's format is only
		// checked on submit.
		nameEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		mobileEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });

		submitButton.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		chooseContactButton.setOnClickListener(this);
		locationButton.setOnClickListener(this);

		parcelAdapter = new ParcelListAdapter(context, parcelList, parcelListView.getSwipeWidth());
		parcelListView.setAdapter(parcelAdapter);
		parcelListView.setOnItemClickListener(new ParcelItemClickListener(this));

		parcelAdapter.setItemClickListener(new ParcelItemCheckListener(this));
		// A location lookup starts as soon as the views exist, using the coordinates in
		// AppConstants; the result arrives in LocationCallback.
		requestLocation();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The summary is recomputed each time the screen comes back, for example after the
		// scanner, so newly listed parcels appear.
		updateParcelSummary();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cleared here because updateParcelSummary only adds to totalMoney; without this, each
		// resume would count the same parcels again.
		totalMoney = 0;
	}

	private void updateParcelSummary() {
		if (parcelList != null) {
			Iterator<ParcelModel> iterator = parcelList.iterator();
			while (iterator.hasNext()) {
				ParcelModel model = iterator.next();
				// Example: two parcels with charges 5 and 10 give totalMoney 15, shown as "15元"
				// with count "2".
				totalMoney += ParcelModel.getSingleParShouldMoney(model);
			}
			// With no parcels the header action, the money and its label are hidden and the count
			// shows 0. Otherwise they are shown and the header reads "完成".
			if (parcelList.size() <= 0) {
				setHeadRightVisibility(View.GONE);
				moneyText.setVisibility(View.GONE);
				shouldText.setVisibility(View.GONE);
				countText.setText("0");
			} else {
				moneyText.setVisibility(View.VISIBLE);
				shouldText.setVisibility(View.VISIBLE);
				moneyText.setText(String.valueOf(totalMoney) + "元");
				countText.setText(String.valueOf(parcelList.size()));
				setHeadRightVisibility(View.VISIBLE);
				setHeadRightText("完成");
			}
			// The adapter is refreshed whenever the list exists, empty or not.
			parcelAdapter.replaceData(parcelList);
		}
	}

	/**
	 * Copies the current sender fields and coordinates onto every parcel and sets status 1 on
	 * each. It must run after readInputs so the values are current.
	 */
	private void fillParcels() {
		if (parcelList != null) {
			Iterator<ParcelModel> iterator = parcelList.iterator();
			while (iterator.hasNext()) {
				ParcelModel model = iterator.next();
				model.setSendAddrId(sendAddrId);
				model.setSendName(sendName);
				model.setSendMobile(sendMobile);
				model.setSendAddr(sendAddr);
				model.setSendDetailAddress(sendDetailAddr);
				model.setParcelStatus(1);
				model.setSendAddrLat(sendAddrLat);
				model.setSendAddrLng(sendAddrLng);
				// customerId is only above 0 after a customer was picked from the list, so parcels
				// from a typed-in sender carry no customer id.
				if (customerId > 0) {
					model.setSendCustomerId(String.valueOf(customerId));
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.btn_location:
			requestLocation();
			break;

		case R.id.ll_address:
			Bundle bundle = new Bundle();
			// These fixed values are passed unchanged to the address picker, whose result comes
			// back under SelectAddrListActivity.requestCode.
			bundle.putLong("parentId", 10);
			bundle.putInt("addLevel", 2);
			bundle.putInt("finishLevel", 5);
			launchActivity(SelectAddrListActivity.class, -1, true, SelectAddrListActivity.requestCode, bundle);
			break;

		case R.id.btn_choose_contact:
			launchActivity(ListCustomerActivity.class, 17, true, REQUEST_CUSTOMER);
			break;
		case R.id.bt_buttom_single:
			readInputs();
			if (validateInput()) {
				// The customer query is sent asynchronously, and the scanner opens right away
				// without waiting for its result.
				if (!skipSaveCustomer) {
					if (customerId <= 0) {
						queryCustomer();
					}
				}
				// After the first submit the address row stops responding, so the chosen address
				// stays fixed for the scanned parcels.
				addressLayout.setClickable(false);
				buildTakeModel.setSendAddress(sendAddr);
				buildTakeModel.setSendMobile(sendMobile);
				buildTakeModel.setSendName(sendName);
				buildTakeModel.setSendDetailAddr(sendDetailAddr);
				buildTakeModel.setSendAddrId(sendAddrId);
				// The sender details are stored on the shared model before the scanner starts.
				BuildTakeData.getInstance().setBuildModel(buildTakeModel);
				CaptureActivityNew.start(context, false, -1, CaptureActivityNew.TYPE_ADD_PARCEL);
			}
			break;
		// The "完成" header action is only visible when at least one parcel exists (see
		// updateParcelSummary).
		case R.id.ll_head_right:
			readInputs();
			if (validateInput()) {
				fillParcels();
				showPaymentDialog();
			}
			break;
		default:
			break;
		}
	}

	private void showPaymentDialog() {
		// With nothing to collect, the upload starts at once with an empty amount. Otherwise a
		// dialog asks for the cash total, limited to 7 characters.
		if (totalMoney <= 0) {
			uploadParcels("");
		} else {
			dialog = new InputDialog(context, R.style.MyDialog, "收款提示", true);
			dialog.setListener(new PaymentConfirmListener(this));
			dialog.setListener(new PaymentCancelListener(this));
			dialog.show();
			dialog.setInputText("");
			dialog.setInputHint("输入应收的现金总额(元)");
			dialog.setMaxLength(7);
		}

	}

	/**
	 * readInputs must run before validateInput, which checks these fields rather than the views.
	 */
	private void readInputs() {
		sendName = nameEdit.getText().toString();
		sendMobile = mobileEdit.getText().toString();
		sendAddr = addressText.getText().toString();
		sendDetailAddr = detailAddressEdit.getText().toString();
	}

	/**
	 * Checks in order that the mobile is present, that it is well-formed, and that an address is
	 * chosen. The first failure shows its toast and returns false; name and detail address are not
	 * checked.
	 */
	private boolean validateInput() {
		boolean result = false;
		if (TextUtils.isEmpty(sendMobile)) {
			ToastUtil.show(context, getResources().getString(R.string.please_input_mobile_num));
		} else if (!StringUtils.isMobileNumber(sendMobile)) {
			ToastUtil.show(context, getResources().getString(R.string.please_input_right_mobile_num));
		} else if (TextUtils.isEmpty(sendAddr)) {
			ToastUtil.show(context, getResources().getString(R.string.please_choose_send_addr));
		} else {
			result = true;
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == SelectAddrListActivity.requestCode) {
				if (data != null && data.getExtras() != null) {
					// A missing id extra becomes -1.
					sendAddrId = data.getLongExtra("id", -1);
					// The coordinates are zeroed so values from an earlier location lookup are not
					// sent with a hand-picked address; fillParcels copies them onto each parcel.
					sendAddrLat = sendAddrLng = 0;
					addressText.setText(data.getStringExtra("name"));
				}
			} else if (requestCode == REQUEST_CUSTOMER) {
				if (data != null) {
					customerModel = (CustomerModel) data.getSerializableExtra("customer");
					if (customerModel != null) {
						// A picked customer fills every sender field and sets customerId, which
						// fillParcels later copies onto the parcels.
						sendAddrId = customerModel.getCustomer_townId();
						sendAddrLat = sendAddrLng = 0;
						addressText.setText(customerModel.getCustomer_townName());
						detailAddressEdit.setText(customerModel.getCustomer_detailedAddress());
						nameEdit.setText(customerModel.getCustomerName());
						mobileEdit.setText(customerModel.getCustomerTel());
						customerId = customerModel.getCustomerId();
					}
				}
			}
		}
	}

	private void uploadParcels(String money) {
		// ParcelsData serialises the parcels to JSON, and they are sent with the user id, the
		// fixed type 3 and the money string.
		ExpressApi.saveParcelInfo(new UploadParcelsCallback(this, context, true), String.valueOf(User.ID), 3, money,
				ParcelsData.getInstance().listToJsonTake(parcelList));
	}

	private void requestLocation() {
		ExpressApi.parseAddressByLatLng(new LocationCallback(this, context, true), AppConstants.latitude,
				AppConstants.longitude);
	}

	private void showDiscardDialog() {
		discardDialog = new AlertDialog.Builder(context).setTitle("提示").setMessage("是否放弃添加的包裹?")
				.setNegativeButton("继续", new DiscardContinueListener(this))
				.setPositiveButton("放弃", new DiscardConfirmListener(this)).show();
	}

	private void showSaveCustomerDialog() {
		dialog = new InputDialog(context, R.style.MyDialog, "提示", false);
		dialog.setListener(new SaveCustomerSkipListener(this));
		dialog.setListener(new SaveCustomerConfirmListener(this));
		dialog.show();
		dialog.setContentText("是否保存该发件人到客户管理");
		dialog.setConfirmText("是");
		dialog.setCancelText("否");
	}

	private void queryCustomer() {
		ExpressApi.queryCustomers(new QueryCustomerCallback(this, context, false), User.COMP_ID);
	}

	@Override
	public void onBackPressed() {
		// Leaving with parcels listed asks first, since onDestroy clears the list.
		if (parcelList.size() > 0) {
			showDiscardDialog();
		} else {
			super.onBackPressed();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (discardDialog != null) {
			discardDialog.dismiss();
		}
		if (parcelList != null) {
			// The parcel list taken from the shared model is emptied when the screen is destroyed.
			parcelList.clear();
		}
	}

}
