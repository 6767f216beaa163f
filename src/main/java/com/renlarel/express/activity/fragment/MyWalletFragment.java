/*
 * Shows the courier's wallet screen and drives the pay-password setup flow. The balance is
 * requested through ExpressApi.getBalance when the view is created and again on every resume, and
 * the result is handled by WalletInfoCallback. The private fields and private methods are reached
 * from the outside callback and dialog-listener classes only through the static get/set/call
 * wrappers, each of which takes the fragment as its first argument. Those classes chain the
 * wrappers to send a verify code, show the code dialog, verify it, ask for the password and
 * finally store it.
 */
package com.renlarel.express.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.activity.my.wallet.MyBalanceActivity;
import com.renlarel.express.activity.my.wallet.SetPayPasswordActivity;
import com.renlarel.express.activity.my.wallet.bank.ShowMyBankActivity;
import com.renlarel.express.entity.User;

import unnamed.ActivityStackUtil;
import unnamed.ExpressApi;
import unnamed.PayPasswordCallback;
import unnamed.RequestCodes;
import unnamed.SetPayPasswordDialogListener;
import unnamed.SimpleDialog;
import unnamed.VerifyCodeDialogListener;
import unnamed.WalletBalanceCallback;
import unnamed.WalletInfoCallback;
import unnamed.WalletVerifyCallback;

public class MyWalletFragment extends BaseFragmentNew {

    private LinearLayout balanceLayout, bankLayout, wechatLayout, payPasswordLayout;
    private TextView balanceView, redPacketView, wechatFlagView, extraTextView;
    /**
     * balanceString stays null until a callback stores it through setBalanceString. payPassword
     * holds an earlier password entry and decides which title the password dialog shows.
     */
    private String balanceString, payPassword;
    private Context context;

    /**
     * Only the static accessors read or write this counter; nothing in this class changes it from
     * 0.
     */
    private int createAccountCodeSent = 0;
    /**
     * Kept as a field so that listener code can reach the open verify-code dialog through
     * getPasswordDialog.
     */
    private SimpleDialog passwordDialog;

    /**
     * Taken from RequestCodes.next() once, when the class is initialised.
     */
    public static final int requestCode = RequestCodes.next();

    /**
     * Lets the balance callback store the text that is later passed to MyBalanceActivity. It
     * returns the same value so the caller can use it inline.
     */
    public static String setBalanceString(MyWalletFragment fragment, String balanceString) {
        fragment.balanceString = balanceString;
        return balanceString;
    }

    public static TextView getBalanceView(MyWalletFragment fragment) {
        return fragment.balanceView;
    }

    public static int getCreateAccountCodeSent(MyWalletFragment fragment) {
        return fragment.createAccountCodeSent;
    }

    public static void setCreateAccountCodeSent(MyWalletFragment fragment, int createAccountCodeSent) {
        fragment.createAccountCodeSent = createAccountCodeSent;
    }

    public static String getPayPassword(MyWalletFragment fragment) {
        return fragment.payPassword;
    }

    public static void setPayPassword(MyWalletFragment fragment, String payPassword) {
        fragment.payPassword = payPassword;
    }

    public static SimpleDialog getPasswordDialog(MyWalletFragment fragment) {
        return fragment.passwordDialog;
    }

    /**
     * The pay-password methods are private and nothing in this class calls them. These wrappers
     * are the only way to reach them.
     */
    public static void callSendCreateAccountVerifyCode(MyWalletFragment fragment) {
        fragment.sendCreateAccountVerifyCode();
    }

    public static void callShowVerifyCodeDialog(MyWalletFragment fragment) {
        fragment.showVerifyCodeDialog();
    }

    public static void callShowSetPasswordDialog(MyWalletFragment fragment) {
        fragment.showSetPasswordDialog();
    }

    public static void callVerifyCreateAccountCode(MyWalletFragment fragment, String pwd, String code) {
        fragment.verifyCreateAccountCode(pwd, code);
    }

    public static void callSetWalletPassword(MyWalletFragment fragment, String password) {
        fragment.setWalletPassword(password);
    }

    public static void callLoadWalletData(MyWalletFragment fragment) {
        fragment.loadWalletData();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_my_wallet, container, false);
        setTitleText("我的钱包");
        // The balance request is sent before initViews binds balanceView, so whatever the callback
        // reads through getBalanceView is assigned later in this same call.
        loadWalletData();
        initViews(view);
        return view;
    }


    private void initViews(View view) {
        balanceLayout = (LinearLayout) view.findViewById(R.id.ll_balance);
        bankLayout = (LinearLayout) view.findViewById(R.id.ll_my_bank);
        wechatLayout = (LinearLayout) view.findViewById(R.id.ll_my_wechat);
        balanceView = (TextView) view.findViewById(R.id.tv_balance);
        payPasswordLayout = (LinearLayout) view.findViewById(R.id.ll_pay_password);
        redPacketView = (TextView) view.findViewById(R.id.tv_red_packet);
        wechatFlagView = (TextView) view.findViewById(R.id.tv_wechat_flag);

        // The fragment itself is the click listener, and onClick tells the rows apart by view id.
        bankLayout.setOnClickListener(this);
        balanceLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        // Rows are dispatched by view id. A tap on the WeChat row gets no case in the switch, so
        // it only reaches super.onClick.
        payPasswordLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_balance:
                System.out.println("balance=="+balanceString);
                // The balance screen receives whatever the last callback stored, which is null if
                // no response has come in yet.
                startActivity(new Intent(v.getContext(), MyBalanceActivity.class).putExtra("balanceString",balanceString));
                break;
            case R.id.ll_my_bank:
                startActivity(new Intent(v.getContext(), ShowMyBankActivity.class));
                break;
            case R.id.ll_pay_password:
                startActivity(new Intent(v.getContext(), SetPayPasswordActivity.class));
                break;
        }
    }

    private void setWalletPassword(String password) {
        // The password is only sent while ActivityStackUtil reports mainActivity as active.
        if (ActivityStackUtil.isActive(mainActivity)) {
            ExpressApi.setWalletPassword(new WalletVerifyCallback(this,
                    mainActivity, true), User.ID.toString(), password);
        }
    }

    private void sendCreateAccountVerifyCode() {
        // The verify code is sent for User.LOGIN_ID, and WalletBalanceCallback handles the
        // response.
        ExpressApi.sendCreateAccountVerifyCode(new WalletBalanceCallback(
                this, mainActivity, true), User.LOGIN_ID);
    }


    private void showVerifyCodeDialog() {
        // A new dialog replaces the field on each call, so getPasswordDialog always returns the
        // most recent one.
        passwordDialog = new SimpleDialog(mainActivity);
        passwordDialog.setTitle("输入验证码");
        passwordDialog.setCancelText("取消");
        passwordDialog.setConfirmText("确定");
        passwordDialog.setListener(new VerifyCodeDialogListener(this));
        passwordDialog.show();
    }

    private void verifyCreateAccountCode(String pwd, String code) {
        // Only the code and User.LOGIN_ID go to the server, and PayPasswordCallback handles the
        // result.
        ExpressApi.verifyCreateAccountCode(new PayPasswordCallback(this,
                mainActivity, true), User.LOGIN_ID, code);
    }

    private void showSetPasswordDialog() {
        SimpleDialog dlg = new SimpleDialog(mainActivity);
        // An empty or null payPassword means this is the first entry and gets the "set" title.
        // Once the first entry is stored, the same dialog asks for the password again.
        if (TextUtils.isEmpty(payPassword)) {
            dlg.setTitle("设置好递支付密码");
        } else {
            dlg.setTitle("再次输入好递支付密码");
        }
        dlg.setCancelText("取消");
        dlg.setConfirmText("确定");
        // The listener receives this dialog as well as the fragment, so it can read the typed
        // value.
        dlg.setListener(new SetPayPasswordDialogListener(this, dlg));
        dlg.show();
    }

    private void loadWalletData() {
        ExpressApi.getBalance(new WalletInfoCallback(
                this, mainActivity, true), User.ID.toString(), "", "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the balance shown is refreshed after returning from the
        // screens opened in onClick.
        loadWalletData();
    }

}
