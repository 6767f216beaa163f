/*
 * A form for recording one parcel's recipient, waybill number and amounts, in one of three modes
 * that the launching Intent passes as its flags: assigning parcels to a courier, adding a
 * delivery, or scan pickup. onCreate runs initData, initViews, setupTitleByMode and loadBillNum in
 * that order, because each step reads fields that the step before it sets. A bottom button reads
 * the inputs, validates them, builds a ParcelModel and appends it to the list shared through
 * ParcelsData. It then either uploads the whole accumulated list or finishes so that another
 * parcel can be added. Callback and listener classes act on this activity through its public
 * static accessors.
 */
package com.renlarel.express.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.activity.fragment.ReadySendFragment;
import com.renlarel.express.ahibernate.model.CourierModel;
import com.renlarel.express.ahibernate.model.ParcelModel;
import com.renlarel.express.ahibernate.model.Task;
import com.renlarel.express.entity.ParcelsData;
import com.renlarel.express.entity.User;
import com.renlarel.express.view.ClearEditText;
import com.renlarel.express.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AbandonClickListener;
import unnamed.ActivityPresenter;
import unnamed.ActivityStackUtil;
import unnamed.AddressParseCallback;
import unnamed.ChangeSendPersonCallback;
import unnamed.ConflictCancelListener;
import unnamed.ConflictConfirmListener;
import unnamed.ContinueClickListener;
import unnamed.CourierSpinnerAdapter;
import unnamed.CourierDataCache;
import unnamed.CourierItemClickListener;
import unnamed.ExpressApi;
import unnamed.InputDialog;
import unnamed.LoadingDialog3;
import unnamed.SmsButtonWatcher;
import unnamed.ParcelDetailCallback;
import unnamed.PhoneUtil;
import unnamed.PopupTouchListener;
import unnamed.RequestCodes;
import unnamed.SaveParcelCallback;
import unnamed.SendTaskBatchCallback;
import unnamed.StationMembersCallback;
import unnamed.StringUtils;
import unnamed.ToastUtil;

public class AddSendTaskActivity extends BaseActivity {
    /**
     * 分派任务
     */
    public static final int assignMode = RequestCodes.newCode();
    /**
     * 添加派件
     */
    public static final int addMode = RequestCodes.newCode();
    /**
     * 扫描提货
     */
    public static final int scanMode = RequestCodes.newCode();

    /**
     * 按钮操作动作
     */
    private int actionIndex;
    /**
     * 启动模式
     */
    private int mode;
    /**
     * 包裹信息
     */
    public ParcelModel parcel;
    /**
     * 包裹信息列表
     */
    private List<ParcelModel> parcels = ParcelsData.getInstance().getParList();

    /**
     * Bottom button rows: bottomButtonsLayout holds the left and right pair and singleButtonLayout
     * holds singleButton; setupTitleByMode decides which row shows. rootLayout anchors the courier
     * popup.
     */
    private LinearLayout bottomButtonsLayout, singleButtonLayout, addressLayout, chooseCourierLayout, rootLayout;
    private Button leftButton, rightButton, singleButton, scanBillButton, smsButton;
    private MyTextView addressText;
    /**
     * 运单号输入框 运单号text
     */
    private TextView billNumText, expressText, chooseCourierText;
    private ClearEditText nameEdit, mobileEdit, detailAddressEdit, freightEdit, goodsAmountEdit;
    /**
     * 接收人姓名
     */
    private String recName;
    /**
     * 接收人电话
     */
    private String recMobile;
    /**
     * 接收人地址
     */
    private String recAddress;
    /**
     * 接收人详细地址
     */
    private String recDetailAddress;
    /**
     * Written unchanged into every parcel that buildParcel creates.
     */
    private double recAddrLat, recAddrLng;
    /**
     * 应收运费
     */
    private String freightText;
    /**
     * 应收物品费用
     */
    private String goodsAmountText;
    /**
     * 运单号
     */
    private String billNum;
    /**
     * 加载对话框
     */
    private LoadingDialog3 loadingDialog;
    /**
     * In assign mode these are first read from courierCache and are replaced by setCourier when a
     * courier is picked; courierName is the value validateInput checks, and courierId and
     * courierMobile are sent by buildParcel and assignCourier.
     */
    private String courierMobile, courierName;
    /**
     * The back-press confirmation in assign mode, kept so onDestroy can dismiss it.
     */
    private Dialog dialog;
    /**
     * Key-value cache holding the last courier, assigned only in assign mode; the left "结束" button
     * blanks its three courier keys.
     */
    private ActivityPresenter courierCache;
    /**
     * recAddrId comes from the address picker result, from fillForm or from setRecAddrId, and
     * buildParcel copies whichever value was set last.
     */
    private long courierId, recAddrId, parId;
    private CourierDataCache courierDataCache;
    /**
     * Set only in assign mode and passed on by assignCourier.
     */
    private String userId, secondaryUserId;
    /**
     * Null outside assign mode, so the null check in onClick shows the no-courier toast there; in
     * assign mode this one list object is exposed by getCouriers and backs the popup adapter.
     */
    private List<CourierModel> couriers;
    private CourierSpinnerAdapter courierAdapter;
    private PopupWindow courierPopup;
    private RelativeLayout popupView;
    private ListView courierListView;
    private int courierPosition;
    /**
     * Built by showConflictDialog; its listener classes reach it through getConflictDialog.
     */
    private InputDialog conflictDialog;

    // 供回调类访问
    public static void updateSmsButtonOf(AddSendTaskActivity activity) {
        activity.updateSmsButton();
    }

    /**
     * Returns the live list reference, so entries a caller adds appear in the next popup built
     * over it.
     */
    public static List<CourierModel> getCouriers(AddSendTaskActivity activity) {
        return activity.couriers;
    }

    public static PopupWindow getCourierPopup(AddSendTaskActivity activity) {
        return activity.courierPopup;
    }

    /**
     * Sets all three courier fields together, so the name that validateInput checks always matches
     * the id used by buildParcel and assignCourier; courierCache is left as it was.
     */
    public static void setCourier(AddSendTaskActivity activity, long courierId, String courierName, String courierMobile) {
        activity.courierId = courierId;
        activity.courierName = courierName;
        activity.courierMobile = courierMobile;
    }

    public static ActivityPresenter getCourierCache(AddSendTaskActivity activity) {
        return activity.courierCache;
    }

    /**
     * A null model leaves the form unchanged.
     */
    public static void callFillForm(AddSendTaskActivity activity, ParcelModel billModel) {
        activity.fillForm(billModel);
    }

    public static void callShowConflictDialog(AddSendTaskActivity activity) {
        activity.showConflictDialog();
    }

    public static InputDialog getConflictDialog(AddSendTaskActivity activity) {
        return activity.conflictDialog;
    }

    public static void callSubmitWaybill(AddSendTaskActivity activity, String num) {
        activity.submitWaybill(num);
    }

    public static void callAssignCourier(AddSendTaskActivity activity, String waybill) {
        activity.assignCourier(waybill);
    }

    public static int getActionIndex(AddSendTaskActivity activity) {
        return activity.actionIndex;
    }

    public static int getMode(AddSendTaskActivity activity) {
        return activity.mode;
    }

    public static LoadingDialog3 getLoadingDialog(AddSendTaskActivity activity) {
        return activity.loadingDialog;
    }

    public static MyTextView getAddressText(AddSendTaskActivity activity) {
        return activity.addressText;
    }

    /**
     * Returns the id it stores, so a caller can assign and use it in a single expression.
     */
    public static long setRecAddrId(AddSendTaskActivity activity, long recAddrId) {
        activity.recAddrId = recAddrId;
        return recAddrId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_send_task);
        // Must come first: it sets mode, which both later steps compare, and courierName, which
        // the title step displays.
        initData();
        initViews();
        // Needs the views bound by initViews.
        setupTitleByMode();
        // Runs last, so the detail lookup's callback finds the form fields already bound.
        loadBillNum();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        loadingDialog = new LoadingDialog3(context);
        // The mode arrives as the Intent flags; a value that matches none of the three constants
        // leaves the layout's default buttons and title.
        mode = getIntent().getFlags();
        // Optional; when it is absent, loadBillNum skips the detail lookup.
        billNum = getIntent().getStringExtra("bill_num");

        if (mode == assignMode) {
            courierCache = ActivityPresenter.getInstance(context);
            // The emptiness guard keeps Long.valueOf from throwing on an empty cache entry;
            // courierId then stays 0.
            if (!TextUtils.isEmpty(courierCache.get("courierId"))) {
                courierId = Long.valueOf(courierCache.get("courierId"));
            }
            courierName = courierCache.get("courierName");
            courierMobile = courierCache.get("courierMobile");
            courierDataCache = new CourierDataCache(context);
            // Starts empty; in assign mode the courier query fills it.
            couriers = new ArrayList<CourierModel>();
            userId = User.ID.toString();
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        bottomButtonsLayout = (LinearLayout) findViewById(R.id.ll_bottom_button);
        singleButtonLayout = (LinearLayout) findViewById(R.id.ll_bottom_button_single);
        scanBillButton = (Button) findViewById(R.id.btn_scan_bill);
        leftButton = (Button) findViewById(R.id.bt_buttom_left);
        rightButton = (Button) findViewById(R.id.bt_buttom_right);
        singleButton = (Button) findViewById(R.id.bt_buttom_single);
        addressLayout = (LinearLayout) findViewById(R.id.ll_address);
        addressText = (MyTextView) findViewById(R.id.tv_address);
        billNumText = (TextView) findViewById(R.id.et_bill_num);
        expressText = (TextView) findViewById(R.id.tv_express);
        freightEdit = (ClearEditText) findViewById(R.id.cet_should_freight);
        goodsAmountEdit = (ClearEditText) findViewById(R.id.cet_should_goods_amount);
        nameEdit = (ClearEditText) findViewById(R.id.cet_name);
        mobileEdit = (ClearEditText) findViewById(R.id.cet_mobile);
        detailAddressEdit = (ClearEditText) findViewById(R.id.cet_detail_address);
        // The mobile field hides its clear icon.
        mobileEdit.setClearIconVisible(false);
        chooseCourierLayout = (LinearLayout) findViewById(R.id.ll_choose_courier);
        chooseCourierText = (TextView) findViewById(R.id.tv_choose_courier);
        smsButton = (Button) findViewById(R.id.btn_sms);
        // Always visible; updateSmsButton alone decides whether it is enabled.
        smsButton.setVisibility(View.VISIBLE);
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        mobileEdit.setHint("输入即可发免费短信");
        // The mobile field takes focus, and the keyboard is then hidden, so the form opens without
        // it.
        mobileEdit.requestFocus();
        // Only the state bits of the soft input mode are replaced; masking with
        // ~SOFT_INPUT_MASK_STATE keeps any adjust flags already set on the window.
        getWindow().setSoftInputMode((getWindow().getAttributes().softInputMode & ~WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE) | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Every click goes to this activity's onClick, which dispatches on the view id.
        scanBillButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        chooseCourierLayout.setOnClickListener(this);
        singleButton.setOnClickListener(this);
        smsButton.setOnClickListener(this);

        // Sets the state for the starting empty field; later edits pass through SmsButtonWatcher.
        updateSmsButton();

        mobileEdit.addTextChangedListener(new SmsButtonWatcher(this));
    }

    /**
     * 根据手机号输入更新短信按钮状态
     */
    private void updateSmsButton() {
        // Enabled exactly when the trimmed number is non-empty, so input of only spaces leaves the
        // button disabled.
        if (TextUtils.isEmpty(mobileEdit.getText().toString().trim())) {
            smsButton.setClickable(false);
            smsButton.setEnabled(false);
        } else {
            smsButton.setClickable(true);
            smsButton.setEnabled(true);
        }
    }

    /**
     * 根据启动模式设置标题
     */
    private void setupTitleByMode() {
        // Add mode only hides the courier row; the buttons stay as the layout defines them.
        if (mode == addMode) {
            setTitle("添加派件");
            chooseCourierLayout.setVisibility(View.GONE);
        } else if (mode == assignMode) {
            setTitle("分派包裹");
            chooseCourierText.setText(courierName);
            bottomButtonsLayout.setVisibility(View.VISIBLE);
            singleButtonLayout.setVisibility(View.GONE);
            leftButton.setText("结束");
            rightButton.setText("继续添加");
            chooseCourierLayout.setVisibility(View.VISIBLE);
            // Couriers are fetched only when this flag equals 1; otherwise the list stays empty
            // and tapping the courier row shows the no-courier toast.
            if (User.RELATVAILDFLAG == 1)
                queryCouriers();
        } else if (mode == scanMode) {
            setTitle("扫描提货");
            chooseCourierLayout.setVisibility(View.GONE);
            // Both buttons in scan mode upload with scanMode; they differ only in the actionIndex
            // they record, 0 or 1.
            leftButton.setText("扫描结束");
            rightButton.setText("下一单");
            singleButtonLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 加载运单号并显示快递网络名称
     */
    private void loadBillNum() {
        // The detail lookup runs only for a bill number passed in the Intent.
        if (!TextUtils.isEmpty(billNum)) {
            this.queryBillInfo(billNum);
            billNumText.setText(billNum);
        }
        // A later fillForm can overwrite this with the parcel's own network name.
        expressText.setText(User.NET_NAME);
    }

    /**
     * 读取输入信息
     */
    private void readInputs() {
        // Takes a trimmed snapshot of every field; validateInput and buildParcel read these
        // fields, not the views, so this call must come first. billNum is replaced by the text
        // view's value.
        recName = nameEdit.getText().toString().trim();
        recMobile = mobileEdit.getText().toString().trim();
        recAddress = addressText.getText().toString().trim();
        recDetailAddress = detailAddressEdit.getText().toString().trim();
        freightText = freightEdit.getText().toString().trim();
        goodsAmountText = goodsAmountEdit.getText().toString().trim();
        billNum = billNumText.getText().toString().trim();
    }

    /**
     * 选择快递员
     */
    public void showCourierPopup(View view, final TextView textView) {
        // The popup, adapter and list are rebuilt on every call over the current couriers list.
        popupView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.myspinner_dropdown, null);
        courierListView = (ListView) popupView.findViewById(R.id.listView);
        LinearLayout ll = (LinearLayout) popupView.findViewById(R.id.ll);

        /****** set couriers to the listview model******/
        courierAdapter = new CourierSpinnerAdapter(context, couriers);
        courierListView.setAdapter(courierAdapter);

        // 超过7个快递员，设置高度为320dp，否则为wrap_content
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll.getLayoutParams();
        // Seven couriers still wrap because the test is <= 7; eight or more fix the height at the
        // dp320 dimension, and the list scrolls inside it.
        if (couriers.size() <= 7) {
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        } else {
            layoutParams.height = (int) getResources().getDimension(R.dimen.dp320);
        }
        ll.setLayoutParams(layoutParams);

        // A full-screen, focusable popup with a translucent black background, shown from the top
        // of the anchor view.
        courierPopup = new PopupWindow(view);
        courierPopup.setWidth(LayoutParams.MATCH_PARENT);
        courierPopup.setHeight(LayoutParams.MATCH_PARENT);
        ColorDrawable dw = new ColorDrawable(0xA0000000);
        courierPopup.setBackgroundDrawable(dw);
        courierPopup.setFocusable(true);
        courierPopup.setContentView(popupView);
        courierPopup.showAtLocation(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);

        // Touches on the dimmed backdrop go to PopupTouchListener; a tapped row goes to
        // CourierItemClickListener, which is given the text view that displays the choice.
        popupView.setOnTouchListener(new PopupTouchListener(this));

        courierListView.setOnItemClickListener(new CourierItemClickListener(this, textView));
    }

    /**
     * 查询快递员
     */
    private void queryCouriers() {
        ExpressApi.getStationMembers(new StationMembersCallback(this, context, false),
                User.COMP_ID, User.ID);
    }

    /**
     * 提交运单
     */
    private void submitWaybill(String num) {
        // taskId stays empty when no parcel has been set or its send task id is 0; otherwise it is
        // the id as a string.
        SendTaskBatchCallback submitParam = new SendTaskBatchCallback(this, context, false);
        String taskId = "";
        if (parcel != null) {
            if (parcel.getSendTaskId() != 0) {
                taskId = String.valueOf(parcel.getSendTaskId());
            }
        }
        ExpressApi.createSendTaskBatch(submitParam,
                User.ID, User.LOGIN_ID, num, taskId);
    }

    /**
     * 根据经纬度反查地址
     *
     * @param recAddrLat 纬度
     * @param recAddrLng 经度
     */
    private void queryAddress(Double recAddrLat, Double recAddrLng) {
        ExpressApi.parseAddressByLatLng(new AddressParseCallback(this, context, false),
                recAddrLat, recAddrLng);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.ll_choose_courier: {
                // The popup opens only when couriers exist; the list is null outside assign mode.
                if (couriers != null && couriers.size() > 0) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    showCourierPopup(rootLayout, chooseCourierText);
                } else {
                    ToastUtil.show(context, "暂无本站快递员");
                }
                break;
            }
            case R.id.bt_buttom_left: {
                // actionIndex tells the callbacks, through getActionIndex, which button started
                // the upload: 0 for left, 1 for right.
                actionIndex = 0;
                if (mode == assignMode) {
                    // In assign mode "结束" appends the current parcel, blanks the cached courier,
                    // then uploads the whole accumulated list.
                    readInputs();
                    if (validateInput()) {
                        ParcelModel pm = buildParcel();
                        parcels.add(pm);
                        // The cache is blanked before the upload result is known.
                        courierCache.put("courierId", "");
                        courierCache.put("courierName", "");
                        courierCache.put("courierMobile", "");

                        loadingDialog.show();
                        uploadParcels(assignMode);
                    }
                } else if (mode == scanMode) {
                    readInputs();
                    if (validateInput()) {
                        ParcelModel pm = buildParcel();
                        parcels.add(pm);
                        loadingDialog.show();
                        uploadParcels(scanMode);
                    }
                }
                break;
            }
            case R.id.bt_buttom_right: {
                // In assign mode "继续添加" appends the parcel and finishes without uploading; the
                // parcel stays in the shared ParcelsData list until a later "结束" sends it with the
                // rest.
                actionIndex = 1;
                if (mode == assignMode) {
                    readInputs();
                    if (validateInput()) {
                        ParcelModel pm = buildParcel();
                        parcels.add(pm);
                        finish();
                        overridePendingTransition(R.anim.out_to_up, R.anim.out_to_down);
                    }
                } else if (mode == scanMode) {
                    readInputs();
                    if (validateInput()) {
                        ParcelModel pm = buildParcel();
                        parcels.add(pm);
                        loadingDialog.show();
                        uploadParcels(scanMode);
                    }
                }
                break;
            }
            // The single button uploads with scanMode whatever the launch mode.
            case R.id.bt_buttom_single: {
                readInputs();
                if (validateInput()) {
                    ParcelModel pm = buildParcel();
                    parcels.add(pm);
                    loadingDialog.show();
                    uploadParcels(scanMode);
                }
                break;
            }
            case R.id.btn_sms: {
                // When in-app SMS is available, the number is validated and a task is sent to the
                // bulk SMS screen; otherwise the raw field text goes to PhoneUtil.sendSms with an
                // empty body.
                if (ActivityStackUtil.canSendSms(context)) {
                    if (TextUtils.isEmpty(mobileEdit.getText().toString().trim())) {
                        ToastUtil.show(context, this.getResources().getString(R.string.please_input_mobile_num));
                        return;
                    } else if (!PhoneUtil.isMobileNumber(mobileEdit.getText().toString().trim())) {
                        ToastUtil.show(context, this.getResources().getString(R.string.please_input_right_mobile_num));
                        return;
                    }
                    // The one-task list is built straight from the views, not from readInputs, so
                    // unsaved edits are included.
                    List<Task> taskDates = new ArrayList<Task>();
                    Task taskData = new Task();
                    taskData.setCreate_time(System.currentTimeMillis());
                    taskData.setTask_type((short) 1);
                    taskData.setDetailAddress(detailAddressEdit.getText().toString().trim());
                    taskData.setLinkman_address(addressText.getText().toString().trim());
                    taskData.setLinkman_mobile(mobileEdit.getText().toString().trim());
                    taskData.setBillNum(billNumText.getText().toString().trim());

                    taskDates.add(taskData);
                    Intent intent = new Intent();
                    // The task list travels as an Object array under "list", flagged with
                    // ReadySendFragment.requestCode.
                    intent.putExtra("list", taskDates.toArray());
                    intent.setFlags(ReadySendFragment.requestCode);
                    intent.setClass(context, TaskSmsSendMultipleActivity.class);
                    startActivity(intent);
                } else {
                    PhoneUtil.sendSms(context, mobileEdit.getText().toString().trim(), "");
                }
                break;
            }
            case R.id.ll_address: {
                Bundle bundle = new Bundle();
                // The picker opens at parent 10, starts at level 2 and closes at level 5; its
                // choice comes back in onActivityResult.
                bundle.putLong("parentId", 10L);
                bundle.putInt("addLevel", 2); // 从二级列表开始
                bundle.putInt("finishLevel", 5); // 设置关闭页面的层级
                launchActivity(SelectAddrListActivity.class, -1, true, SelectAddrListActivity.requestCode, bundle);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 显示运单号冲突对话框
     */
    private void showConflictDialog() {
        // A new dialog is built on every call, and its text is set after show().
        conflictDialog = new InputDialog(context, R.style.MyDialog, "提示", true);
        // Both listeners receive this activity and reach the dialog through getConflictDialog.
        conflictDialog.setConfirmListener(new ConflictConfirmListener(this));

        conflictDialog.setCancelListener(new ConflictCancelListener(this));
        conflictDialog.show();
        conflictDialog.setContent("包裹号冲突，你确认提走吗");
    }

    /**
     * 创建包裹信息
     */
    private ParcelModel buildParcel() {
        // Builds a fresh model from the snapshot fields and the logged-in user's company and
        // network; the amount strings go through StringUtils.parseAmount.
        ParcelModel parcel = new ParcelModel();
        parcel.setParId(parId);
        parcel.setCompId(User.COMP_ID);
        parcel.setNetId(User.NET_ID);
        parcel.setExpWaybillNum(billNum);
        parcel.setRecAddrId(recAddrId);
        parcel.setRecAddr(recAddress);
        parcel.setRecDetailAddr(recDetailAddress);
        parcel.setRecMobile(recMobile);
        parcel.setRecName(recName);
        parcel.setRecAddrLat(recAddrLat);
        parcel.setRecAddrLng(recAddrLng);
        parcel.setShouldFreight(StringUtils.parseAmount(freightText));
        parcel.setGoodsAmount(StringUtils.parseAmount(goodsAmountText));
        parcel.setParcelStatus(10);

        // The actual sender is the chosen courier in assign mode and the logged-in user in every
        // other mode.
        if (mode == assignMode) {
            parcel.setActualSendMember(String.valueOf(courierId));
        } else {
            parcel.setActualSendMember(String.valueOf(User.ID));
        }
        return parcel;
    }

    /**
     * 验证输入信息
     *
     * @return true: 信息合法 false: 非法
     */
    private boolean validateInput() {
        // Shows one toast per attempt, for the first failing rule; in assign mode with no courier
        // and an empty mobile, only "请选择快递员" appears. Name and address are never required.
        boolean result = false;
        if (mode == assignMode) {
            if (TextUtils.isEmpty(courierName)) {
                ToastUtil.show(context, "请选择快递员");
            } else if (TextUtils.isEmpty(recMobile)) {
                ToastUtil.show(context, this.getResources().getString(R.string.please_input_mobile_num));
            } else if (!PhoneUtil.isMobileNumber(recMobile)) {
                ToastUtil.show(context, this.getResources().getString(R.string.please_input_right_mobile_num));
            } else {
                result = true;
            }
        } else {
            if (TextUtils.isEmpty(recMobile)) {
                ToastUtil.show(context, this.getResources().getString(R.string.please_input_mobile_num));
            } else if (!PhoneUtil.isMobileNumber(recMobile)) {
                ToastUtil.show(context, this.getResources().getString(R.string.please_input_right_mobile_num));
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * 上传包裹信息
     */
    private void uploadParcels(int mode) {
        // Uploads the whole accumulated list, not only the latest parcel; the mode is handed to
        // the callback.
        SaveParcelCallback parParam = new SaveParcelCallback(this, context, false, mode);
        // The list is serialized to JSON through ParcelsData.
        String parcelsJson = ParcelsData.getInstance().pmToJsonSend(parcels);
        ExpressApi.saveParcelInfo(parParam, "", 2, "", parcelsJson);
    }

    /**
     * 分派  扫描提货快递员
     */
    private void assignCourier(String waybill) {
        // Uses the current courier fields and userId; userId is set only in assign mode.
        ExpressApi.changeSendPerson(new ChangeSendPersonCallback(this, context, false),
                waybill, courierId, userId, courierMobile);
    }

    /**
     * 查询运单信息
     */
    private void queryBillInfo(String billNo) {
        // The lookup is scoped to the user's network id.
        ExpressApi.findParcelDetail(new ParcelDetailCallback(this, context, true),
                billNo, User.NET_ID);
    }

    /**
     * 填充运单信息表单
     */
    private void fillForm(ParcelModel billModel) {
        // The freight field is filled from getFreightCollect, while buildParcel stores that
        // field's value with setShouldFreight.
        if (billModel != null) {
            addressText.setText(billModel.getRecAddr());
            detailAddressEdit.setText(billModel.getRecDetailAddr());
            nameEdit.setText(billModel.getRecName());
            mobileEdit.setText(billModel.getRecMobile());
            goodsAmountEdit.setText(String.valueOf(billModel.getGoodsAmount()));
            expressText.setText(billModel.getNetName());
            freightEdit.setText(String.valueOf(billModel.getFreightCollect()));
            // Only the address id is taken; the latitude and longitude fields are left as they
            // were.
            recAddrId = billModel.getRecAddrId();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data, or with a different request code or result, is ignored.
        if (data != null) {
            Bundle extras = data.getExtras();
            if (extras != null && resultCode == RESULT_OK && requestCode == SelectAddrListActivity.requestCode) {
                // Defaults to -1 when the picker returns no id.
                long currentAddrId = data.getLongExtra("id", -1);
                String currentAddr = data.getStringExtra("name");
                recAddrId = currentAddrId;
                addressText.setText(currentAddr);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In assign mode the user confirms before leaving; other modes leave at once, with the
        // same animation the right button uses.
        if (mode == assignMode) {
            dialog = new AlertDialog.Builder(context)
                    .setTitle("提示")
                    .setMessage("放弃当前添加的包裹?")
                    .setPositiveButton("继续",
                            new ContinueClickListener(this))
                    .setNegativeButton("放弃", new AbandonClickListener(this))
                    .show();
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.out_to_up, R.anim.out_to_down);
        }
    }
}
