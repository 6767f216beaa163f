/*
 * Registration screen that takes a phone number, checks it locally (non-empty, 11 characters, then
 * PhoneUtil.isMobileNumber) and, unless the number has been flagged as already registered, asks
 * ExpressApi to send a registration SMS code. Listener and callback classes from another package
 * reach the activity's private state through the public static accessors, for example to clear
 * phoneAvailable, run validatePhone, show the registered dialog or call registerFinishReceiver.
 * onCreate binds the views before it wires listeners and reads the intent, since both steps use
 * phoneEditText. The finish receiver listens for finishRegisterAction and onDestroy unregisters it
 * only if it was created.
 */
package com.renlarel.express.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renlarel.express.R;

import unnamed.PhoneFocusChangeListener;
import unnamed.PhoneTextWatcher;
import unnamed.ValidatePhoneCallback;
import unnamed.SendSmsCodeCallback;
import unnamed.ExitDialogCancelListener;
import unnamed.ExitDialogConfirmListener;
import unnamed.RegisteredDialogCancelListener;
import unnamed.RegisteredDialogLoginListener;
import unnamed.FinishRegisterReceiver;
import unnamed.ExpressApi;
import unnamed.ActivityPresenter;
import unnamed.ToastUtil;
import unnamed.LogUtil;
import unnamed.RequestCodes;
import unnamed.PhoneUtil;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity {

    public static final String TAG = RegisterActivity.class.getSimpleName();
    /**
     * Taken once when the class is initialized, so every instance shares the same value.
     */
    public static final int requestCode = RequestCodes.nextRequestCode();
    /**
     * This is the only action the receiver filter in registerFinishReceiver matches; the field is
     * not final, so a new value changes what later registrations catch.
     */
    public static String finishRegisterAction = "com.renlarel.express.FINISH_REGISTER_ACTION";
    /**
     * 控件
     */

    private EditText phoneEditText;
    private Button commitButton;

    //声明
    private TextView declareTextView;

    private ActivityPresenter registerPresenter;

    /**
     * 数据
     */

    int stepIndex;
    /**
     * Stays null until registerFinishReceiver runs, which is why onDestroy checks it before
     * unregistering.
     */
    BroadcastReceiver finishReceiver;

    private boolean submitting = false;

    /**
     * Starts true so that a first valid commit sends a code; once setPhoneAvailable stores false,
     * commit shows the already-registered dialog instead.
     */
    private boolean phoneAvailable = true;

    /**
     * 传入的手机号
     */
    private String initialPhone;
    String smsCode;
    /**
     * 手机号码
     */
    public String phone;

    String pendingText;
    String pendingMessage;

    // 供监听器和回调类访问的方法
    public static EditText getPhoneEditText(RegisterActivity activity) {
        return activity.phoneEditText;
    }

    public static void showRegisteredDialogFor(RegisterActivity activity, Context context) {
        activity.showRegisteredDialog(context);
    }

    /**
     * Returns the value it was given, so a caller can store the flag and use it in the same
     * expression.
     */
    public static boolean setPhoneAvailable(RegisterActivity activity, boolean phoneAvailable) {
        activity.phoneAvailable = phoneAvailable;
        return phoneAvailable;
    }

    /**
     * validatePhone sends the phone field, which the commit branch of onClick fills; before any
     * commit it is null unless it was assigned directly.
     */
    public static void validatePhoneFor(RegisterActivity activity) {
        activity.validatePhone();
    }

    public static void registerFinishReceiverFor(RegisterActivity activity) {
        activity.registerFinishReceiver();
    }

    public static ActivityPresenter getPresenter(RegisterActivity activity) {
        return activity.registerPresenter;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setTitle(R.string.register_title);

        registerPresenter = ActivityPresenter.getInstance(context);
        // Binds the views, so it must run before bindListeners and readIntent, which use
        // phoneEditText.
        bindViews();

        bindListeners();

        readIntent();
    }

    private void readIntent() {
        // The value is null when the extra is absent.
        initialPhone = getIntent().getStringExtra("phonenumber");
        phoneEditText.setText(initialPhone);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.declare:
                Intent i = new Intent(context, DeclareActivity.class);
                startActivity(i);
                break;
            case R.id.register_button_commit:
                 // Kept in the field because sendSmsCode and validatePhone read the number from
                 // here rather than from the view.
                 phone = phoneEditText.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.show(this, "请输入手机号");
                    return;
                }
                // A 10-character entry fails here and gets the same toast as one that fails the
                // PhoneUtil pattern check.
                if (phone.length()==11) {
                    if (PhoneUtil.isMobileNumber(phone)) {
                        // When phoneAvailable has been cleared, the number is treated as already
                        // registered and no code is sent.
                        if(!phoneAvailable){
                            showRegisteredDialog(context);
                            return;
                        }
                        sendSmsCode();


                    } else {
                        ToastUtil.show(this, "手机号格式不正确");
                    }
                } else {
                    ToastUtil.show(this, "手机号格式不正确");
                }
                break;
            case R.id.head_left:
                // The back control asks for confirmation only when something has been typed; an
                // empty field falls through to BaseActivity's handling.
                String str = phoneEditText.getText().toString();
                if (!TextUtils.isEmpty(str)) {
                    showExitDialog(this);
                } else {
                    super.onClick(v);
                }
                break;
            default:
                break;
        }
    }


    private void bindListeners() {
        phoneEditText.setOnFocusChangeListener(new PhoneFocusChangeListener(this));
        phoneEditText.addTextChangedListener(new PhoneTextWatcher(this));
        //提交
        commitButton.setOnClickListener(this);
        //声明
        declareTextView.setOnClickListener(this
        );

    }

    private void bindViews() {
        phoneEditText = (EditText) findViewById(R.id.register_et_phoneNum);
        this.commitButton = (Button) findViewById(R.id.register_button_commit);

        declareTextView = (TextView) findViewById(R.id.declare);
        String content = declareTextView.getText().toString();
        // Covers the whole text from index 0 to its length, with flag 0 passed straight through to
        // setSpan.
        SpannableString spannableString = underlineText(content, 0, content.length(),
                0);
        declareTextView.setText(spannableString);


    }

    /**
     * from and to follow Spannable's rule of start inclusive and end exclusive, and flag goes
     * unchanged to setSpan.
     */
    public SpannableString underlineText(String data, int from, int to,
                                         int flag) {
        SpannableString spannable;
        spannable = new SpannableString(data);
        spannable.setSpan(new UnderlineSpan(), from, to, flag);
        return spannable;
    }


    //校验手机号是否已经注册
    private void validatePhone() {
        // ValidatePhoneCallback handles the server's answer, and this class exposes
        // setPhoneAvailable and showRegisteredDialogFor for that kind of caller.
        ValidatePhoneCallback callback = new ValidatePhoneCallback(this, this, true);
        LogUtil.debug(TAG,"validate传参###phone="+phone);
        ExpressApi.validatePhoneForRegister(callback, phone);
    }

    /**
     * 发送验证码到手机
     */
    private void sendSmsCode() {
        SendSmsCodeCallback callback = new SendSmsCodeCallback(this, this, true);
        LogUtil.debug(TAG,"sendSmsCode传参###phone="+phone+"#type=reg");
        // The type "reg" is sent together with the number.
        ExpressApi.sendRegisterSmsCode(callback, phone, "reg");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this check, unregistering a receiver that was never registered would throw
        // IllegalArgumentException.
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
    }


    /**
     * 展示退出注册流程的提示框
     */
    private void showExitDialog(Context context) {
        // setCanceledOnTouchOutside is applied to the dialog that show() returns, so a touch
        // outside does not dismiss it; the result depends on which button listener runs.
        new AlertDialog.Builder(context).setTitle("提示")
                .setMessage("是否退出注册流程？")
                .setPositiveButton("是", new ExitDialogConfirmListener(this))
                .setNeutralButton("否", new ExitDialogCancelListener(this))
                .show()
                .setCanceledOnTouchOutside(false);
    }


    /**
     * 展示已经注册过的对话框
     */
    private void showRegisteredDialog(Context context) {
        // The login and cancel buttons are handled by listener objects that get this activity.
        new AlertDialog.Builder(context).setTitle("提示")
                .setMessage("该手机号已经注册，是否直接去登录")
                .setPositiveButton("登录", new RegisteredDialogLoginListener(this))
                .setNeutralButton("取消", new RegisteredDialogCancelListener(this))
                .show()
                .setCanceledOnTouchOutside(false);
    }

    /**
     * 绑定注册完成广播
     */
    private void registerFinishReceiver() {
        // The receiver keeps a reference to this activity, and the field is kept so that onDestroy
        // can unregister it.
        finishReceiver = new FinishRegisterReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(finishRegisterAction);
        registerReceiver(finishReceiver, intentFilter);
    }

}
