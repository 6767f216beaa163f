/*
 * Runs the SMS verification-code step of both the registration flow and the password-reset flow;
 * which flow applies is read from the launching intent's flags and compared with
 * RegisterActivity.requestCode and FindPasswordActivityNew.requestCode. onCreate starts a
 * 120-second countdown that keeps the resend button disabled. Pressing resend restarts the
 * countdown and asks the server for a new SMS; pressing submit sends the entered code to the
 * server. onVerifyResult reads the server's "pass" field and either opens PasswordActivity or
 * shows a toast. A receiver for FINISH_ACTION lives from onCreate to onDestroy, and each resume
 * schedules a delayed focus task that onPause cancels.
 */
package com.renlarel.express.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renlarel.express.R;

import java.util.Timer;

import unnamed.ApiResponse;
import unnamed.ExpressApi;
import unnamed.FocusRequestTask;
import unnamed.LogUtil;
import unnamed.RequestCodes;
import unnamed.SendSmsCallback;
import unnamed.SmsCodeReceiver;
import unnamed.ToastUtil;
import unnamed.VerifyResultCallback;

/**
 * 
 * @description:注册及找回密码的验证码页面
 */
public class VerifyCodeActivity extends BaseActivity {
    /**
     * Action string that registerFinishReceiver listens for; broadcasts with it reach
     * finishReceiver while the activity is between onCreate and onDestroy.
     */
    public static String FINISH_ACTION = "com.renlarel.express.FINISH_VERIFYCODE_ACTION";
    public static final int ACTIVITY_FLAG = RequestCodes.next();

    // 接收关闭本页面的广播
    BroadcastReceiver finishReceiver;

    private VerifyCountDownTimer countDownTimer;
    private Timer focusTimer;

    private String verifyCode;
    private String phoneNumber;
    private int flowType;

    private Button timeCountButton;
    private Button submitButton;
    private EditText codeEditText;
    private TextView tipTextView;

    public static final String TAG = VerifyCodeActivity.class.getSimpleName();
    public static final int TYPE_REGISTER = 1;
    public static final int TYPE_RESET = 2;

    /**
     * Static accessor that hands the private code input field to classes outside this one that
     * hold a reference to the activity.
     */
    public static EditText getCodeEditText(VerifyCodeActivity verifyCodeActivity) {
        return verifyCodeActivity.codeEditText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verifycode);
        initViews();
        bindClickListeners();
        // Runs for 120000 ms in 1000 ms ticks with suppressUi false, so the button text updates;
        // for example, 45600 ms left divides to 45 and shows "(45秒)".
        countDownTimer = new VerifyCountDownTimer(120000, 1000, false);
        countDownTimer.start();// 开始计时
        registerFinishReceiver();
    }


    private void initViews() {
        timeCountButton = (Button) findViewById(R.id.verifycode_timecount);
        submitButton = (Button) findViewById(R.id.verifycode_submit);
        tipTextView = (TextView) findViewById(R.id.verifycode_textview);
        codeEditText = (EditText) findViewById(R.id.verifycode_edittext);
        Intent intent = getIntent();
        // The flow type comes from the intent flags, not an extra. If it matches neither request
        // code, phoneNumber stays null and no title or tip is set.
        flowType = intent.getFlags();
        if (flowType == RegisterActivity.requestCode) {
            setTitle("注册验证");
            // The "registerphonenumber" extra must be present: getStringExtra returns null for a
            // missing key, and the toString() call would then throw.
            phoneNumber = intent.getStringExtra("registerphonenumber").toString().trim();
            tipTextView.setText("验证码已经发送到：" + phoneNumber);
            submitButton.setText("下一步");
        }else if(flowType == FindPasswordActivityNew.requestCode){
            setTitle("输入验证码");
            // Unlike the register branch, this number is not trimmed.
            phoneNumber = intent.getStringExtra("passwordphonenumber").toString();
            if (phoneNumber != null || phoneNumber != "") {
                tipTextView.setText("验证码已经发送到："+phoneNumber);
            }
            submitButton.setText("提交");
        }
    }

    class VerifyCountDownTimer extends CountDownTimer {
        /**
         * When true, onTick and onFinish leave the resend button untouched.
         */
        boolean suppressUi = false;

        public VerifyCountDownTimer(long millisInFuture, long countDownInterval, boolean suppressUi) {
            super(millisInFuture, countDownInterval);
            this.suppressUi = suppressUi;
        }

        @Override
        public void onFinish() {
            // Only after the full countdown does the button become clickable again, with the
            // resend label.
            if (!suppressUi) {
                timeCountButton.setText("重新发送");
                timeCountButton.setClickable(true);//获取验证码的按钮可以点击的
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            if (!suppressUi) {
                // Disabled again on every tick, so the button stays locked even if something
                // re-enables it mid-countdown.
                timeCountButton.setClickable(false);//计时期间重发按钮不能点击
                timeCountButton.setText("(" + millisUntilFinished / 1000 + "秒)");//显示剩余秒数
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.verifycode_timecount:
                // The countdown restarts before the request is sent. In the unknown-flow branch
                // below, the timer still restarts even though no SMS is requested.
                countDownTimer.start();
                if(flowType == FindPasswordActivityNew.requestCode){//找回密码发送验证码
                    sendSmsCode("findpwd");
                }else if(flowType == RegisterActivity.requestCode){//注册发送验证码
                    sendSmsCode("reg");
                }else{
                    ToastUtil.show(context, "逻辑错误，重发失败");
                }
                break;
            case R.id.verifycode_submit:
                // Trimming makes input that is only whitespace count as empty.
                verifyCode = codeEditText.getText().toString().trim();
                if (verifyCode == null || verifyCode == "" || verifyCode.length() == 0) {
                    ToastUtil.show(this, "请输入验证码");
                }else{
                    // Any flow other than password reset is submitted as "reg", including an
                    // unrecognised flow type.
                    if (flowType == FindPasswordActivityNew.requestCode) {
                        submitVerifyCode("findpwd");
                    }else{
                        submitVerifyCode("reg");
                    }
                }
                break;
            default:
                break;
        }
    }

    private void submitVerifyCode(String verifyStatus) {
        VerifyResultCallback verifyResultCallback = new VerifyResultCallback(this, this, true);
        ExpressApi.verifyRegisterSmsCode(verifyResultCallback, phoneNumber, verifyCode, verifyStatus);
    }

    /**
     * "true" moves on to PasswordActivity, "invalid" means the code has expired, and any other
     * value is treated as a wrong code.
     */
    public void onVerifyResult(Context context, ApiResponse response) {
        String pass = response.getString("pass");
        if (pass.equals("true")) {
            if (flowType == FindPasswordActivityNew.requestCode) {
                Intent intent = new Intent(context, PasswordActivity.class);
                intent.putExtra("phonenumber", phoneNumber);
                // The flow is passed on through intent flags, the same way this activity receives
                // its own; TYPE_RESET (2) or TYPE_REGISTER (1) is ORed into the flags.
                intent.addFlags(TYPE_RESET);
                startActivity(intent);//进入设置新密码的页面
            }else{
                Intent intent = new Intent(VerifyCodeActivity.this, PasswordActivity.class);
                intent.putExtra("phonenumber", phoneNumber);
                intent.addFlags(TYPE_REGISTER);
                startActivity(intent);//进入设置密码的页面
            }
        } else if(pass.equals("invalid")){
            ToastUtil.show(VerifyCodeActivity.this, "验证码已过期，请重新请求");
        }else{
            ToastUtil.show(context, "验证码不正确");
        }
    }

    private void bindClickListeners() {
        submitButton.setOnClickListener(this);
        timeCountButton.setOnClickListener(this);
    }


    private void sendSmsCode(String msgFlag) {

        SendSmsCallback sendCodeCallback = new SendSmsCallback(this, this, true);
        LogUtil.info(TAG, "sendSmsCode传参phone=###" + phoneNumber + "#type=" + msgFlag);
        ExpressApi.sendRegisterSmsCode(sendCodeCallback, phoneNumber, msgFlag);
    }


    /**
     * Paired with unregisterReceiver in onDestroy; the null check there covers a destroy that
     * happens before this runs.
     */
    private void registerFinishReceiver() {
        finishReceiver = new SmsCodeReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(VerifyCodeActivity.FINISH_ACTION);
        registerReceiver(finishReceiver, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus is requested at once, then again after 600 ms through FocusRequestTask on a
        // background Timer.
        codeEditText.setFocusable(true);
        codeEditText.setFocusableInTouchMode(true);
        codeEditText.requestFocus();

        // A fresh Timer is created on each resume because onPause cancels the previous one and
        // sets it to null, so no focus task fires after the activity is paused.
        focusTimer = new Timer();
        focusTimer.schedule(new FocusRequestTask(this), 600L);
    }

    @Override
    protected void onPause() {
        if (focusTimer != null) {
            focusTimer.cancel();
            focusTimer = null;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (finishReceiver != null)
            unregisterReceiver(finishReceiver);
        // Cancelling stops pending ticks so the timer no longer touches the button of a destroyed
        // activity.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

}
