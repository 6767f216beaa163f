/*
 * Collects one parcel's waybill number, recipient, address, weight, payment method and money
 * amounts, either for a new parcel or to change an existing one. The start method puts an optional
 * bundle and an integer mode into the intent. onCreate reads that mode, takes the current task or
 * build-take model from shared singletons, and sets up the views for add, edit or add-and-return.
 * The head-right and bottom buttons copy the views into fields with readInputs, check them with
 * validateInput, then write them through fillParcel into the loaded parcel or into a new one
 * appended to the model's parcel list. Picking an address, and the add-and-return mode, start a
 * freight price query; the dialog listeners and response handlers get this activity and can reach
 * its fields through the static accessors.
 */
package com.renlarel.express.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.ahibernate.model.BuildTakeModel;
import com.renlarel.express.ahibernate.model.ParcelModel;
import com.renlarel.express.ahibernate.model.Task;
import com.renlarel.express.entity.BuildTakeData;
import com.renlarel.express.entity.TaskData;
import com.renlarel.express.entity.User;
import com.renlarel.express.view.ClearEditText;
import com.renlarel.express.view.MyTextView;
import com.renlarel.express.zbar.CaptureActivityNew;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityPresenter;
import unnamed.AppManager;
import unnamed.ExpressApi;
import unnamed.FreightQueryHandler;
import unnamed.InputDialog;
import unnamed.PayWaySelectListener;
import unnamed.ParcelSaveHandler;
import unnamed.PhoneUtil;
import unnamed.SelectDialog;
import unnamed.StringUtils;
import unnamed.ToastUtil;
import unnamed.WeightCancelListener;
import unnamed.WeightConfirmListener;

public class AddParcelActivity extends BaseActivity {
	/**
	 * Shows the weight and opens the weight dialog when tapped; queryFreight sends this view's
	 * text, not the weight field.
	 */
	private TextView et_parcel_weight;
	private LinearLayout payWayLayout, freightLayout;
	/**
	 * Amount inputs, each turned into an int by StringUtils.toInt in readInputs.
	 */
	private ClearEditText freightInput, goodsAmountInput,
			insureAmountInput, insureExpenseInput, packingExpenseInput;
	private InputDialog weightDialog;
	private SelectDialog payWayDialog;
	/**
	 * Copies of the view contents, filled by readInputs just before fillParcel, so between taps
	 * they can differ from what is on screen.
	 */
	private String bill_num, netName, recName, recMobile, recAddr, recDetailAddr,
			weight, freightPayMethod;
	private int freightCollect, goodsAmount, insureAmount, insureExpense,
			packingExpense, shouldFreight;
	/**
	 * addrId is the sender address from the task or build-take model; recAddrId is the recipient
	 * address from the parcel or the address picker. queryFreight sends both.
	 */
	private long recAddrId, addrId;
	/**
	 * Starts as an empty local list; the add modes replace it with the list the model returns, and
	 * new parcels are appended to it.
	 */
	private List<ParcelModel> parcelList = new ArrayList<ParcelModel>();
	private ParcelModel parcel;
	private Task task;
	/**
	 * Only set from a loaded parcel or through setParId; fillParcel copies it only when positive.
	 */
	private long parId;
	private BuildTakeModel buildTakeModel;
	private ActivityPresenter storage;
	/**
	 * One of the TYPE_ constants below, or -1 when the intent has none.
	 */
	private int type;
	private TextView et_bill_num;
	private TextView tv_task_should_freight, tv_input_pay_way, tv_express;
	private Button btn_unfold, bt_buttom_single;
	private LinearLayout ll_else_info, ll_bottom_button_single;
	private ClearEditText cet_name, cet_mobile, cet_detail_address;
	private LinearLayout ll_address;
	private MyTextView tv_address;

	/**
	 * Passed as addType to start. Only 19, 20 and 21 get their own layout in initViews; 17, 18 and
	 * any other value take the plain add layout.
	 */
	public final static int TYPE_BUILD_TAKE_ADD = 17; // 建立包裹表
	public final static int TYPE_TASK_ADD = 18; // 向现有建立包裹表添加包裹
	public final static int TYPE_TASK_EDIT = 19; // 編輯現有建立包裹表中的包裹
	public final static int TYPE_BUILD_TAKE_EDIT = 20; // 編輯新建包裹
	public final static int TYPE_TASK_ADD_AND_RETURN = 21; // 根据运单号返回到取件管理界面

	// Accessors used by the dialog listeners and response handlers
	public static int setShouldFreight(AddParcelActivity activity, int shouldFreight) {
		activity.shouldFreight = shouldFreight;
		return shouldFreight;
	}

	public static long setParId(AddParcelActivity activity, long parId) {
		activity.parId = parId;
		return parId;
	}

	public static TextView getPayWayView(AddParcelActivity activity) {
		return activity.tv_input_pay_way;
	}

	public static String setFreightPayMethod(AddParcelActivity activity, String freightPayMethod) {
		activity.freightPayMethod = freightPayMethod;
		return freightPayMethod;
	}

	/**
	 * Lets a response handler fill every view from a parcel it received.
	 */
	public static void displayParcel(AddParcelActivity activity, ParcelModel parcel) {
		activity.showParcel(parcel);
	}

	public static String getFreightPayMethod(AddParcelActivity activity) {
		return activity.freightPayMethod;
	}

	public static String setWeight(AddParcelActivity activity, String weight) {
		activity.weight = weight;
		return weight;
	}

	public static LinearLayout getFreightLayout(AddParcelActivity activity) {
		return activity.freightLayout;
	}

	/**
	 * Lets a listener start a new price query with the current addresses and displayed weight.
	 */
	public static void requestFreight(AddParcelActivity activity) {
		activity.queryFreight();
	}

	public static TextView getShouldFreightView(AddParcelActivity activity) {
		return activity.tv_task_should_freight;
	}

	public static String getWeight(AddParcelActivity activity) {
		return activity.weight;
	}

	public static TextView getWeightView(AddParcelActivity activity) {
		return activity.et_parcel_weight;
	}

	public static InputDialog getWeightDialog(AddParcelActivity activity) {
		return activity.weightDialog;
	}

	public static int getShouldFreight(AddParcelActivity activity) {
		return activity.shouldFreight;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_parcel);
		// Must run before initViews, which reads type, parcel, bill_num and freightPayMethod. The
		// listeners are registered last because they need the views found in initViews.
		initData();
		initViews();
		setClickListeners();
	}

	/**
	 * When forResult is true, context must be an Activity, or the cast below throws
	 * ClassCastException.
	 */
	public static void start(Context context, Bundle bundle,
			boolean forResult, int requestCode, int addType) {
		Intent intent = new Intent(context, AddParcelActivity.class);
		if (bundle != null) {
			// Of this bundle, initData reads only the "bill_num" key.
			intent.putExtra("args", bundle);
		}
		intent.putExtra("type", addType);
		intent.putExtra("isForR", forResult);
		if (forResult) {
			((Activity) context).startActivityForResult(intent, requestCode);
		} else {
			context.startActivity(intent);
		}

	}

	private void initData() {
		if (getIntent().getBundleExtra("args") != null) {
			bill_num = getIntent().getBundleExtra("args")
					.getString("bill_num");
		}
		// A missing extra gives -1. That matches no case below and falls into the plain add path
		// in initViews.
		type = getIntent().getIntExtra("type", -1);
		
		
		storage = ActivityPresenter.getInstance(context);
		// The last weight is kept per login id, under the key LOGIN_ID + "_parcel_weight"; with
		// nothing stored the weight starts as "1".
		weight = storage.getString(User.LOGIN_ID + "_parcel_weight");
		if (TextUtils.isEmpty(weight)) {
			weight = "1";
		}
		// "0" is the first payment code offered by showPayWayDialog; the edit modes replace it
		// with the parcel's code.
		freightPayMethod = "0";
		
		// Both come from shared singletons, so this screen works on whatever task or model the
		// previous screen made current.
		task = TaskData.getInstance().getCurrentTask();
		buildTakeModel = BuildTakeData.getInstance().getBuildModel();
		switch (type) {
		// The add modes take only the list to append to and the sender address id.
		case TYPE_BUILD_TAKE_ADD:
			if (buildTakeModel != null) {
				parcelList = buildTakeModel.getParcelList();
				addrId = buildTakeModel.getSendAddrId();
			}
			break;
		case TYPE_TASK_ADD:
			if (task != null) {
				parcelList = task.getParcels();
				addrId = task.getAddrId();
			}
			break;
		// The edit modes copy the parcel's freight, payment method and ids into fields, so
		// fillParcel writes those values back when the user leaves them unchanged.
		case TYPE_TASK_EDIT:
			if (task != null) {
				parcel = task.getParcel();
				addrId = task.getAddrId();
				recAddrId = parcel.getRecAddrId();
				shouldFreight = parcel.getShouldFreight();
				freightPayMethod = parcel.getFreightPayMethod();
				parId = parcel.getParId();
			}
			break;
		case TYPE_BUILD_TAKE_EDIT:
			if (buildTakeModel != null) {
				parcel = buildTakeModel.getParcelModel();
				addrId = buildTakeModel.getSendAddrId();
				recAddrId = parcel.getRecAddrId();
				shouldFreight = parcel.getShouldFreight();
				freightPayMethod = parcel.getFreightPayMethod();
				parId = parcel.getParId();
			}
			break;
		// This mode takes both the list and the current parcel, but not the freight. initViews
		// queries the freight again.
		case TYPE_TASK_ADD_AND_RETURN:
			if (task != null) {
				parcelList=task.getParcels();
				addrId = task.getAddrId();
				parcel=task.getParcel();
				recAddrId=parcel.getRecAddrId();
				parId=parcel.getParId();
			}
			break;
		default:
			break;
		}

	}

	private void initViews() {

		cet_name = (ClearEditText) findViewById(R.id.cet_name);
		cet_mobile = (ClearEditText) findViewById(R.id.cet_mobile);
		cet_detail_address = (ClearEditText) findViewById(R.id.cet_detail_address);

		freightInput = (ClearEditText) findViewById(R.id.cet_input_freight);
		goodsAmountInput = (ClearEditText) findViewById(R.id.cet_goods_amount);
		insureAmountInput = (ClearEditText) findViewById(R.id.cet_insure_amount);
		insureExpenseInput = (ClearEditText) findViewById(R.id.cet_insure_expense);
		packingExpenseInput = (ClearEditText) findViewById(R.id.cet_packing_expense);

		ll_else_info = (LinearLayout) findViewById(R.id.ll_else_info);
		ll_bottom_button_single = (LinearLayout) findViewById(R.id.ll_bottom_button_single);
		ll_address = (LinearLayout) findViewById(R.id.ll_address);
		payWayLayout = (LinearLayout) findViewById(R.id.ll_input_pay_way);
		freightLayout = (LinearLayout) findViewById(R.id.ll_input_freight);

		et_bill_num = (TextView) findViewById(R.id.et_bill_num);
		et_parcel_weight = (TextView) findViewById(R.id.et_parcel_weight);
		btn_unfold = (Button) findViewById(R.id.btn_unfold);
		bt_buttom_single = (Button) findViewById(R.id.bt_buttom_single);
		tv_task_should_freight = (TextView) findViewById(R.id.tv_task_should_freight);
		tv_input_pay_way = (TextView) findViewById(R.id.tv_input_pay_way);
		tv_express = (TextView) findViewById(R.id.tv_express);
		tv_address = (MyTextView) findViewById(R.id.tv_address);
		// Marks the address as required; validateInput rejects an empty address.
		tv_address.setHint("必选");

		bt_buttom_single.setText("下一单");
		// The label comes from the code in freightPayMethod, which is "0" unless an edit mode
		// loaded a parcel.
		tv_input_pay_way.setText(ParcelModel.returnPayWay(freightPayMethod));
		tv_express.setText(User.NET_NAME);

		// Fills the bill number, address, detail address and weight from the loaded parcel, but
		// not the name or mobile, then queries the freight with the loaded sender and recipient
		// ids.
		if (type == TYPE_TASK_ADD_AND_RETURN) {
			setTitle("添加包裹");
			setHeadRightText("完成");
			ll_bottom_button_single.setVisibility(View.GONE);
			et_bill_num.setText(bill_num);
			tv_express.setText(User.NET_NAME);
			tv_address.setText(parcel.getRecAddr());
			cet_detail_address.setText(parcel.getRecDetailAddr());
			et_parcel_weight.setText(parcel.getWeight());
			queryFreight();

		} else if (type == TYPE_BUILD_TAKE_EDIT || type == TYPE_TASK_EDIT) {
			setTitle("编辑包裹");
			setHeadRightText("保存");
			ll_bottom_button_single.setVisibility(View.GONE);
			// showParcel fills every view, including the freight-collect input when the payment
			// code is "2".
			showParcel(parcel);
		} else {
			setTitle("添加包裹");
			setHeadRightText("完成");
			// Only the add layout shows the bottom "next" button.
			ll_bottom_button_single.setVisibility(View.VISIBLE);
			et_bill_num.setText(bill_num);
			et_parcel_weight.setText(weight);
			// With a known bill number, the parcel details are fetched from the server, and the
			// handler gets this activity.
			if (!TextUtils.isEmpty(bill_num)) {
				loadBillInfo(bill_num);
			}
		}

	}

	private void showParcel(ParcelModel parcel) {
		// A null parcel leaves every view as it is.
		if (parcel != null) {
			et_bill_num.setText(parcel.getExpWaybillNum());
			tv_address.setText(parcel.getRecAddr());

			cet_detail_address.setText(parcel.getRecDetailAddr());
			cet_name.setText(parcel.getRecName());
			cet_mobile.setText(parcel.getRecMobile());

			et_parcel_weight.setText(parcel.getWeight());
			tv_input_pay_way.setText(ParcelModel.returnPayWay(parcel
					.getFreightPayMethod()));
			goodsAmountInput.setText(String.valueOf(parcel.getGoodsAmount()));
			insureAmountInput.setText(String
					.valueOf(parcel.getInsureAmount()));
			insureExpenseInput.setText(String.valueOf(parcel
					.getInsureExpense()));
			packingExpenseInput.setText(String.valueOf(parcel
					.getPackingExpense()));
			// When the parcel has no company name, the logged-in user's name is shown.
			if (TextUtils.isEmpty(parcel.getNetName())) {
				tv_express.setText(User.NET_NAME);
			} else {
				tv_express.setText(parcel.getNetName());
			}

			tv_task_should_freight.setText(String.valueOf(parcel
					.getShouldFreight()));
			// The freight-collect input shows only for code "2", the third item in the payment
			// dialog, because validateInput requires it only for that code.
			if ("2".equalsIgnoreCase(parcel.getFreightPayMethod())) {
				freightLayout.setVisibility(View.VISIBLE);

				freightInput.setText(String.valueOf(parcel.getFreightCollect()));
			} else {
				freightLayout.setVisibility(View.GONE);
			}

			// Refreshed here so that the next freight query and fillParcel use the shown parcel's
			// recipient address.
			recAddrId = parcel.getRecAddrId();
		}
	}

	private void setClickListeners() {
		btn_unfold.setOnClickListener(this);
		bt_buttom_single.setOnClickListener(this);
		payWayLayout.setOnClickListener(this);
		ll_address.setOnClickListener(this);
		et_parcel_weight.setOnClickListener(this);
	}

	// 显示选择付款方式对话框
	private void showPayWayDialog() {
		// The second value of each item is the code stored in freightPayMethod; the listener is
		// given this activity so it can store the choice.
		ArrayList<SelectDialog.Item> items = new ArrayList<SelectDialog.Item>();
		items.add(new SelectDialog.Item("现结", "0"));
		items.add(new SelectDialog.Item("月结", "1"));
		items.add(new SelectDialog.Item("到付", "2"));
		payWayDialog = new SelectDialog(context, R.style.MyDialog, items, "",
				new PayWaySelectListener(this));
		payWayDialog.show();
	}

	@Override
	public void onClick(View v) {
		// 联动地址信息
		recAddr = tv_address.getText().toString().trim();
		recDetailAddr = cet_detail_address.getText().toString().trim();
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_unfold:
			toggleElseInfo();
			break;
		case R.id.ll_head_right:
			// Must run before fillParcel, which copies the fields that readInputs sets.
			readInputs();
			// Add-and-return writes into the task's current parcel, flags it as swiped, returns
			// RESULT_OK and also closes the scanner activity.
			if (type == TYPE_TASK_ADD_AND_RETURN) {
				if (validateInput()) {
					fillParcel(parcel);
					parcel.setSwipeFlag(true);
					task.setParcel(parcel);
					setResult(RESULT_OK);
					AppManager.getInstance().finishActivity(CaptureActivityNew.class);
					finish();
					overridePendingTransition(R.anim.out_to_up, R.anim.out_to_down);
				}

			} else if (type == TYPE_BUILD_TAKE_EDIT || type == TYPE_TASK_EDIT) {
				// The edit modes change the loaded parcel in place, so the caller sees the change
				// through the shared task or model.
				if (validateInput() && parcel != null) {
					fillParcel(parcel);
					setResult(RESULT_OK);
					finish();
				}

			} else {
				// Plain add appends a new parcel and closes the scanner. When parcelList is null
				// nothing is saved and the screen stays open.
				if (validateInput()) {
					ParcelModel parcelModel = new ParcelModel();
					fillParcel(parcelModel);
					if (parcelList != null) {
						parcelList.add(parcelModel);
						AppManager.getInstance().finishActivity(CaptureActivityNew.class);
						finish();
						overridePendingTransition(R.anim.out_to_up, R.anim.out_to_down);
					}
				}

			}
			break;
		// Same as plain add, but CaptureActivityNew is not closed here.
		case R.id.bt_buttom_single:
			readInputs();
			if (validateInput()) {
				ParcelModel parcelModel = new ParcelModel();
				fillParcel(parcelModel);
				if (parcelList != null) {
					parcelList.add(parcelModel);
					finish();
					overridePendingTransition(R.anim.out_to_up, R.anim.out_to_down);
				}
			}
			break;
		case R.id.et_parcel_weight:
			showWeightDialog();
			break;
		case R.id.ll_input_pay_way:
			showPayWayDialog();
			break;
		case R.id.ll_address:
			// The picker's result comes back in onActivityResult under
			// SelectAddrListActivity.requestCode.
			Bundle argsBundle = new Bundle();
			argsBundle.putLong("parentId", 10L);
			argsBundle.putInt("addLevel", 2);
			argsBundle.putInt("finishLevel", 5);

			launchActivity(SelectAddrListActivity.class, -1, true,
					SelectAddrListActivity.requestCode, argsBundle);
			break;

		default:
			break;
		}
	}

	/**
	 * Copies the fields set by readInputs and onClick, then stamps the company, net and creator
	 * ids from User.
	 */
	private void fillParcel(ParcelModel parcelModel) {
		// A zero or negative parId is not copied, so a new parcel keeps ParcelModel's own id.
		if (parId > 0) {
			parcelModel.setParId(parId);
		}
		parcelModel.setExpWaybillNum(bill_num);
		parcelModel.setNetName(netName);
		parcelModel.setShouldFreight(shouldFreight);
		parcelModel.setRecName(recName);
		parcelModel.setRecMobile(recMobile);
		parcelModel.setRecAddrId(recAddrId);
		parcelModel.setRecAddr(recAddr);
		parcelModel.setRecDetailAddr(recDetailAddr);
		parcelModel.setWeight(weight);
		parcelModel.setFreightPayMethod(freightPayMethod);
		parcelModel.setFreightCollect(freightCollect);
		parcelModel.setGoodsAmount(goodsAmount);
		parcelModel.setInsureAmount(insureAmount);
		parcelModel.setInsureExpense(insureExpense);
		parcelModel.setPackingExpense(packingExpense);
		parcelModel.setCompId(User.COMP_ID);
		parcelModel.setNetId(User.NET_ID);
		parcelModel.setCreateUserId(User.ID);
	}

	/**
	 * Empty or non-numeric amounts go through StringUtils.toInt. shouldFreight is read from the
	 * view that showParcel or the price query fills.
	 */
	private void readInputs() {
		bill_num = et_bill_num.getText().toString();
		netName = tv_express.getText().toString();
		recName = cet_name.getText().toString();
		recMobile = cet_mobile.getText().toString();
		recAddr = tv_address.getText().toString();
		recDetailAddr = cet_detail_address.getText().toString();
		weight = et_parcel_weight.getText().toString();
		freightCollect = StringUtils
				.toInt(freightInput.getText().toString());
		goodsAmount = StringUtils.toInt(goodsAmountInput.getText()
				.toString());
		insureAmount = StringUtils.toInt(insureAmountInput.getText()
				.toString());
		insureExpense = StringUtils.toInt(insureExpenseInput.getText()
				.toString());
		packingExpense = StringUtils.toInt(packingExpenseInput.getText()
				.toString());
		shouldFreight = StringUtils.toInt(tv_task_should_freight.getText()
				.toString());
	}

	/**
	 * Checks run in order, and only the first failure shows a toast. For example, a valid address,
	 * an empty mobile and payment code "2" with an empty freight input give the freight toast and
	 * false.
	 */
	private boolean validateInput() {
		boolean flag = false;

		String address = tv_address.getText().toString();
		if (TextUtils.isEmpty(address)) {
			ToastUtil.showToast(context, R.string.please_choose_rec_addr);
		} else if (!TextUtils.isEmpty(cet_mobile.getText().toString())
				&& !PhoneUtil.isValidMobile(cet_mobile.getText()
						.toString())) {
			ToastUtil.showToast(context,
					R.string.please_input_right_mobile_num);
		} else if ("2".equals(freightPayMethod)
				&& TextUtils.isEmpty(freightInput.getText()
						.toString())) {
			ToastUtil.showToast(context, "请填写到付运费");
		} else {
			flag = true;
		}

		return flag;
	}

	/**
	 * The button's selected state tracks whether the extra fields are visible.
	 */
	private void toggleElseInfo() {
		if (btn_unfold.isSelected()) {
			btn_unfold.setSelected(false);
			ll_else_info.setVisibility(View.GONE);

		} else {
			btn_unfold.setSelected(true);
			ll_else_info.setVisibility(View.VISIBLE);
		}
	}

	private void showWeightDialog() {
		// A new dialog is built on each tap, and the field keeps it so getWeightDialog and
		// onDestroy can reach the latest one.
		weightDialog = new InputDialog(context, R.style.MyDialog, "包裹重量",
				true);
		weightDialog.setConfirmListener(new WeightConfirmListener(this));
		weightDialog.setCancelListener(new WeightCancelListener(this));
		weightDialog.show();
		// The content, hint, button texts and input type are set after show(). The phone input
		// type brings up a numeric keypad.
		weightDialog.setContent("");
		weightDialog.setHint("请输入包裹重量(kg)");
		weightDialog.setConfirmText("确定");
		weightDialog.setCancelText("取消");
		weightDialog.setInputType(InputType.TYPE_CLASS_PHONE);
	}

	private void loadBillInfo(String billNum) {
		// Looks up the bill number under the user's net id; ParcelSaveHandler receives this
		// activity and the response.
		ExpressApi.findParcelDetail(
				new ParcelSaveHandler(this, context, true), billNum, User.NET_ID);
	}

	private void queryFreight() {
		// Sends the displayed weight text, so a weight shown by showParcel or the dialog is used
		// even before readInputs runs.
		ExpressApi.getExpressPrice(new FreightQueryHandler(this, context,
				false), User.NET_ID, addrId, recAddrId, et_parcel_weight
				.getText().toString());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results that carry extras are used; a cancelled pick leaves the address
		// unchanged.
		if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
			if (requestCode == SelectAddrListActivity.requestCode) {
				// A missing id extra gives -1, and the freight is queried again for the new
				// recipient address.
				recAddrId = data.getLongExtra("id", -1);
				tv_address.setText(data.getStringExtra("name"));
				queryFreight();
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back uses the same exit animation as the finish paths in onClick.
		overridePendingTransition(R.anim.out_to_up, R.anim.out_to_down);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing open dialogs keeps them from outliving the activity's window.
		if (payWayDialog != null) {
			payWayDialog.dismiss();
		}
		if (weightDialog != null) {
			weightDialog.dismiss();
		}
	}
}
