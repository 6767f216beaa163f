/*
 * Builds the main menu screen: an eleven-item icon grid, grab, free-SMS and settings entries, and
 * a service-phone line. A tap swaps the activity's content frame to the fragment it picks. A
 * broadcast receiver is registered in createContentView and removed in onDestroy; it listens for
 * five open actions. The fragment also holds the steps of the wallet payment-password setup: an
 * existence check, a masked-number confirm dialog, sending and checking a verification code, and
 * entering and saving the password. The callbacks and listeners that run between these steps are
 * separate classes that are handed this fragment and use the static accessors to reach its private
 * state.
 */
package com.renlarel.express.activity.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.activity.BaseSlidingActivity;
import com.renlarel.express.entity.User;
import com.renlarel.express.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityPresenter;
import unnamed.ActivityStackUtil;
import unnamed.ConfirmDialog;
import unnamed.CreateAccountCodeCallback;
import unnamed.ExpressApi;
import unnamed.MenuActionReceiver;
import unnamed.MenuGridItemClickListener;
import unnamed.PayPasswordInputListener;
import unnamed.PhoneUtil;
import unnamed.ScreenInfo;
import unnamed.SetPasswordConfirmListener;
import unnamed.SetWalletPasswordCallback;
import unnamed.SimpleDialog;
import unnamed.VerifyCodeInputListener;
import unnamed.VerifyCreateAccountCallback;
import unnamed.WalletPasswordCheckCallback;

public class MenuFragmentNew extends BaseFragmentNew {

    private String tag = "MenuFragmentNew";

    /**
     * Action strings added to the receiver's filter in registerActionReceiver; they are public so
     * that senders can broadcast the same values.
     */
    public static String openTaskAction = "com.renlarel.express.OPEN_TASK_ACTION";
    public static String openWaitParcelAction = "com.renlarel.express.OPEN_WAIT_PARCEL_ACTION";
    public static String openFreeSmsAction = "com.renlarel.express.OPEN_FREE_SMS_ACTION";
    public static String openGrabAction = "com.renlarel.express.OPEN_GRAB_ACTION";
    public static String openSettingAction = "com.amssy.okdi.express.OPEN_SETTING_ACTION";
    private String phone;
    private BroadcastReceiver actionReceiver;
    /**
     * Starts true; the button in showAlert sets it back to true, and other classes read or change
     * it through getAllowPrompt and setAllowPrompt.
     */
    private boolean allowPrompt = true;


    private LinearLayout llGrab;
    private LinearLayout llFreeSms;
    private ImageView btnSetting;

    /**
     * When null or empty, showPayPasswordDialog uses the set-password title; any other value gives
     * the re-enter title. Changed only through setPayPassword.
     */
    private String payPassword;
    /**
     * Null until showVerifyInput runs, then replaced on each call; kept in a field so that
     * getInputDialog can hand the current dialog to other classes.
     */
    private SimpleDialog inputDialog;

    private MyGridView gridMenu;

    private TextView tvHaodi;
    private TextView tvServicePhone;

    private ActivityPresenter dataHelper;

    // Accessors used by the grid, receiver, dialog-listener and callback classes
    public static ActivityPresenter getDataHelper(MenuFragmentNew fragment) {
        return fragment.dataHelper;
    }

    public static boolean getAllowPrompt(MenuFragmentNew fragment) {
        return fragment.allowPrompt;
    }

    public static void setAllowPrompt(MenuFragmentNew fragment, boolean allowPrompt) {
        fragment.allowPrompt = allowPrompt;
    }

    public static void callShowAlert(MenuFragmentNew fragment, String msg) {
        fragment.showAlert(msg);
    }

    public static void callShowSetPasswordDialog(MenuFragmentNew fragment) {
        fragment.showSetPasswordDialog();
    }

    public static void callSendCreateAccountVerifyCode(MenuFragmentNew fragment) {
        fragment.sendCreateAccountVerifyCode();
    }

    public static void callShowVerifyInput(MenuFragmentNew fragment) {
        fragment.showVerifyInput();
    }

    public static SimpleDialog getInputDialog(MenuFragmentNew fragment) {
        return fragment.inputDialog;
    }

    public static void callShowPayPasswordDialog(MenuFragmentNew fragment) {
        fragment.showPayPasswordDialog();
    }

    public static String getPayPassword(MenuFragmentNew fragment) {
        return fragment.payPassword;
    }

    /**
     * Returns the value just stored, so a caller can assign and use it in one expression.
     */
    public static String setPayPassword(MenuFragmentNew fragment, String payPassword) {
        return fragment.payPassword = payPassword;
    }

    public static void callVerifyCreateAccountCode(MenuFragmentNew fragment, String verifyCode, String password) {
        fragment.verifyCreateAccountCode(verifyCode, password);
    }

    public static void callSetWalletPassword(MenuFragmentNew fragment, String password) {
        fragment.setWalletPassword(password);
    }

    @Override
    public View createContentView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu_new, null);
        gridMenu = (MyGridView) view.findViewById(R.id.gv_menu);
        llGrab = (LinearLayout) view.findViewById(R.id.ll_grab);
        llFreeSms = (LinearLayout) view.findViewById(R.id.ll_free_sms);
        btnSetting = (ImageView) view.findViewById(R.id.btn_setting);
        tvHaodi = (TextView) view.findViewById(R.id.tv_haodi);
        tvServicePhone = (TextView) view.findViewById(R.id.tv_service_phone);

        llGrab.setOnClickListener(this);
        llFreeSms.setOnClickListener(this);
        btnSetting.setOnClickListener(this);
        tvServicePhone.setOnClickListener(this);

        setHeadVisibility(View.GONE);

        // Set before setupMenuGrid and registerActionReceiver, which hand this fragment to their
        // listener and receiver, so dataHelper is already available through getDataHelper when
        // those objects run.
        dataHelper = ActivityPresenter.getInstance(mainActivity);

        setupMenuGrid();
        registerActionReceiver();

        ScreenInfo.of(getActivity())
                .toString();

        // True when the ScreenInfo height is at least 854. For example, a height of 800 takes the
        // branch that hides both views, while 854 or 1280 shows them.
        boolean needsUpdate = ScreenInfo
                .of(mainActivity).height >= 854;

        // 屏幕高度不足854时隐藏入口和客服电话
        if (!needsUpdate) {
            tvHaodi.setVisibility(View.GONE);
            tvServicePhone.setVisibility(View.GONE);
        } else {
            tvHaodi.setVisibility(View.VISIBLE);
            tvServicePhone.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Each tap shows its fragment and passes its id to callback. For the service-phone tap and any
     * unmatched id, fragment stays null, so no fragment is shown. The callback is still called,
     * with -1.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        BaseFragmentNew fragment = null;
        int uniqeId = -1;
        switch (v.getId()) {
            case R.id.ll_grab:
                fragment = new GrabBillFragment();
                uniqeId = GrabBillFragment.UNIQUE_ID;
                break;
            case R.id.ll_free_sms:
                fragment = new FreeSendSmsFragment();
                uniqeId = FreeSendSmsFragment.requestId;
                break;
            case R.id.btn_setting:
                fragment = new SettingFragment();
                uniqeId = SettingFragment.FLAGS;
                break;
            case R.id.tv_service_phone:
                // Drops surrounding spaces and every dash before dialling, e.g. a label "12-34-56"
                // is dialled as "123456". No fragment is set here, so showFragment does nothing
                // for this tap.
                String servicePhone = tvServicePhone.getText().toString().trim()
                        .replace("-", "");
                PhoneUtil.call(mainActivity, servicePhone);
                break;
            default:
                break;
        }
        showFragment(fragment, true);
        callback.onFragmentSelected(uniqeId);
    }

    /**
     * 生成九宫格
     */
    private void setupMenuGrid() {
        List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
        // A new HashMap is made for each entry; reusing one map would leave the list holding the
        // same object eleven times, all showing the last icon and label.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("ItemImage", R.drawable.send);
        map.put("ItemText", "派件");
        dataList.add(map);
        map = new HashMap<String, Object>();
        map.put("ItemImage", R.drawable.take);
        map.put("ItemText", "取件");
        dataList.add(map);
        map = new HashMap<String, Object>();
        map.put("ItemImage", R.drawable.carry);
        map.put("ItemText", "提货");
        dataList.add(map);
        map = new HashMap<String, Object>();
        map.put("ItemImage", R.drawable.personnel);
        map.put("ItemText", "人员管理");
        dataList.add(map);
        map = new HashMap<String, Object>();
        map.put("ItemImage", R.drawable.customer);
        map.put("ItemText", "客户管理");
        dataList.add(map);
        map = new HashMap<String, Object>();
        map.put("ItemImage", R.drawable.assign);
        map.put("ItemText", "分派包裹");
        dataList.add(map);
        map = new HashMap<String, Object>();
        map.put("ItemImage", R.drawable.takenote);
        map.put("ItemText", "取件记录");
        dataList.add(map);
        map = new HashMap<String, Object>();
        map.put("ItemImage", R.drawable.sendnote);
        map.put("ItemText", "派件记录");
        dataList.add(map);
        map = new HashMap<String, Object>();
        map.put("ItemImage", R.drawable.messagenote);
        map.put("ItemText", "短信记录");
        dataList.add(map);
        map = new HashMap<String, Object>();
        map.put("ItemImage", R.drawable.wallet);
        map.put("ItemText", "我的钱包");
        dataList.add(map);
        map = new HashMap<String, Object>();
        map.put("ItemImage", R.drawable.invitation);
        map.put("ItemText", "邀请");
        dataList.add(map);
        // SimpleAdapter copies each map's "ItemImage" drawable id into R.id.ItemImage and its
        // "ItemText" into R.id.ItemText of item_menu. The order of dataList fixes each entry's
        // grid position, and that position is what an item-click listener receives.
        SimpleAdapter adapter = new SimpleAdapter(getActivity(), dataList,
                R.layout.item_menu, new String[]{"ItemImage", "ItemText"},
                new int[]{R.id.ItemImage, R.id.ItemText});
        gridMenu.setAdapter(adapter);
        gridMenu.setOnItemClickListener(new MenuGridItemClickListener(this));
    }

    private void showFragment(Fragment fragment, boolean addToBackStack) {
        // Does nothing when there is no activity or no target fragment; this is how taps that only
        // dial or signal the callback avoid a transaction.
        if (mainActivity != null && fragment != null) {
            replaceFragment(fragment, addToBackStack);
        }
    }

    /**
     * The flag only chooses the commit method: true uses commit(), which throws if the activity's
     * state is already saved, and false uses commitAllowingStateLoss(). The transaction is never
     * put on the back stack.
     */
    public void replaceFragment(Fragment fragment, boolean addToBackStack) {
        FragmentManager fm = this.getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        if (addToBackStack) {
            transaction.replace(R.id.content_frame, fragment).commit();
        } else {
            transaction.replace(R.id.content_frame, fragment).commitAllowingStateLoss();
        }
        // Runs the replace at once, so the new fragment is in place before showContent. The cast
        // requires the host activity to be a BaseSlidingActivity, or a ClassCastException follows.
        fm.executePendingTransactions();
        ((BaseSlidingActivity) this.getActivity()).showContent();
    }

    /**
     * 提示框
     */
    private void showAlert(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        // Not cancelable, so the only way to close the dialog is the "知道了" button, which is also
        // the only place in this class that resets allowPrompt.
        builder.setTitle("提示").setMessage(msg).setCancelable(false)
                .setNegativeButton("知道了", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        allowPrompt = true;
                    }

                }).show();
    }

    private void registerActionReceiver() {
        actionReceiver = new MenuActionReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(openTaskAction);
        filter.addAction(openWaitParcelAction);
        filter.addAction(openFreeSmsAction);
        filter.addAction(openGrabAction);
        filter.addAction(openSettingAction);
        // Registered on the activity, not the fragment, so the activity keeps it until onDestroy
        // unregisters it.
        mainActivity.registerReceiver(actionReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because onDestroy can run without createContentView having registered a
        // receiver; unregistering an unknown receiver throws IllegalArgumentException.
        if (actionReceiver != null) {
            mainActivity.unregisterReceiver(actionReceiver);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    /**
     * Asks the server whether User.ID already has a wallet payment password.
     * WalletPasswordCheckCallback receives this fragment and handles the answer.
     */
    public void checkPayPasswordExists() {
        WalletPasswordCheckCallback callback = new WalletPasswordCheckCallback(this, mainActivity, true);
        ExpressApi.checkWalletPasswordExists(callback, User.ID.toString());
    }


    private void setWalletPassword(String password) {
        // When the user is not logged in, no request is sent and nothing signals it.
        Boolean isLogin = ActivityStackUtil.isLoggedIn(mainActivity);
        if (isLogin) {
            ExpressApi.setWalletPassword(new SetWalletPasswordCallback(this, mainActivity,
                    true), User.ID.toString(), password);
        }
    }

    /**
     * 120000 ms with 1000 ms ticks gives 120 ticks; both callbacks are empty here. The field is
     * public so other classes can start it, and onDestroy cancels it.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(120000, 1000) {

        @Override
        public void onTick(long millisFinished) {

        }

        @Override
        public void onFinish() {
        }
    };
    private void showSetPasswordDialog() {

        // 取loginId的前三位 和 后四位 拼起来 中间4位变*号
        String loginId = User.LOGIN_ID;
        // User.LOGIN_ID must be non-null here, or toCharArray throws NullPointerException.
        char[] mobileNoArray = loginId.toCharArray();
        for (int i = 0; i < mobileNoArray.length; i++) {
            // Indices 3 to 6 become '*'. An 11-character id "abcdefghijk" becomes "abc****hijk";
            // an id of 5 characters masks only indices 3 and 4, and one of 3 or fewer is left
            // unchanged.
            if (i >= 3 && i <= 6) {
                mobileNoArray[i] = '*';
            }
        }
        String mobileNo = String.valueOf(mobileNoArray);
        String content = "您还没有设置支付密码，系统将发送验证码到" + mobileNo + "手机上，是否现在设置？";

        SpannableStringBuilder text = new SpannableStringBuilder(content);
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(getResources().getColor(R.color.blue_deep));
        // The masked number is searched for in the text it was appended to, so start and end cover
        // exactly the masked number, e.g. start plus 11 for an 11-character id.
        int start = content.indexOf(mobileNo);
        int temp1 = content.indexOf(mobileNo);
        int end = temp1 + mobileNo.length();

        // EXCLUSIVE_INCLUSIVE also colours text later inserted right after the number, but not
        // text inserted before it.
        text.setSpan(blueSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        final ConfirmDialog dialog = new ConfirmDialog(mainActivity);

        dialog.setContent(text);
        dialog.setCancelText("取消");
        dialog.setOkText("设置");

        // The listener is given both this fragment and the dialog instance it belongs to.
        dialog.setOnDialogClickListener(new SetPasswordConfirmListener(this, dialog));
        dialog.show();
    }

    private void sendCreateAccountVerifyCode() {
        CreateAccountCodeCallback callback = new CreateAccountCodeCallback(this, mainActivity, true);

        // The code goes to User.LOGIN_ID, the same id shown masked in showSetPasswordDialog.
        ExpressApi.sendCreateAccountVerifyCode(callback, User.LOGIN_ID);
    }

    /**
     * 显示 请输入验证码 dialog
     */
    private void showVerifyInput() {
        // A new dialog replaces any previous one in the field, so getInputDialog always returns
        // the most recent verification-code dialog.
        inputDialog = new SimpleDialog(mainActivity);
        inputDialog.setTitleText("输入验证码");
        inputDialog.setCancelText("取消");
        inputDialog.setOkText("确定");

        inputDialog.setOnDialogClickListener(new VerifyCodeInputListener(this));
        inputDialog.show();
    }

    /**
     * 校验开通钱包的验证码
     *
     * @param verifyCode
     * @param password
     */
    private void verifyCreateAccountCode(String verifyCode, String password) {
        VerifyCreateAccountCallback callback = new VerifyCreateAccountCallback(this, mainActivity, true);
        // The code is checked for LOGIN_ID first; the callback then sets the password.
        ExpressApi.verifyCreateAccountCode(callback, User.LOGIN_ID, verifyCode);
    }

    /**
     * 显示 设置支付密码 Dialog
     */
    private void showPayPasswordDialog() {
        // Unlike inputDialog, this dialog is kept in a local variable and passed straight to its
        // listener.
        final SimpleDialog payPasswordDialog = new SimpleDialog(mainActivity);

        // 只有第一次输的时候 才显示 设置密码

        if (TextUtils.isEmpty(payPassword)) {
            // Taken when payPassword is null or empty, as on the first call. Once setPayPassword
            // stores an entry, the next call takes the else branch and asks for the password
            // again.
            payPasswordDialog.setTitleText("设置快邮支付密码");
        } else {
            payPasswordDialog.setTitleText("再次输入快邮支付密码");
        }

        payPasswordDialog.setCancelText("取消");
        payPasswordDialog.setOkText("确定");
        payPasswordDialog.setPasswordInputType();
        // Input is masked and limited to 6 characters.
        payPasswordDialog.setMaxInputLength(6);

        payPasswordDialog.setOnDialogClickListener(new PayPasswordInputListener(this, payPasswordDialog));
        payPasswordDialog.show();
    }
}
