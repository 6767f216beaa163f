/*
 * Runs the login screen. The user enters a mobile number and password; the number is checked
 * locally and sent to ExpressApi.validatePhoneForRegister. login() sends the number with a
 * Base64-encoded password to ExpressApi.loginWithDevice. Handlers and dialog listeners built with
 * this activity reach its private steps through the static access* methods and the username and
 * password getters. navigateByRole branches on User.REGISTER_ROLE and the identity flags to a
 * dialog or to MainActivity, saving auto-login values in the "AutoLoginInfo" preferences that also
 * prefill the username. A FINISH_LOGIN_ACTION receiver lives from onCreate until onDestroy, which
 * also dismisses any open dialogs.
 */
package com.renlarel.express.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.app.AppContext;
import com.renlarel.express.entity.User;

import org.kobjects.base64.Base64;

import unnamed.FinishLoginReceiver;
import unnamed.LoginResponseHandler;
import unnamed.ValidatePhoneHandler;
import unnamed.AuthLaterClickListener;
import unnamed.ViewAuthInfoClickListener;
import unnamed.ConfirmDialogNegativeListener;
import unnamed.ConfirmDialogPositiveListener;
import unnamed.AppManager;
import unnamed.ExpressApi;
import unnamed.ActivityPresenter;
import unnamed.ToastUtil;
import unnamed.ApiResponse;
import unnamed.LogUtil;
import unnamed.RequestCodes;
import unnamed.ActivityStackUtil;
import unnamed.PhoneUtil;
import unnamed.PasswordTextWatcher;

public class NewLoginActivity
  extends BaseActivity
{
  private EditText userNameEdit;
  private EditText passwordEdit;
  private Button loginButton;
  private TextView forgetPasswordView;
  private TextView registerView;
  private String username;
  private String password;
  private String deviceId;
  /**
   * Opened in initViews, which runs in onCreate, and later written by handleIdentityStatus and
   * goToMain.
   */
  private SharedPreferences loginPrefs;
  public static final int REQUEST_CODE_A = RequestCodes.next();
  private static final String TAG = NewLoginActivity.class.getSimpleName();
  public static final int REQUEST_CODE_B = RequestCodes.next();
  public static final int REQUEST_CODE_C = RequestCodes.next();
  private AlertDialog infoDialog;
  /**
   * Public, non-final action string; the receiver registered in onCreate filters on whatever value
   * it holds at that moment.
   */
  public static String FINISH_LOGIN_ACTION = "com.renlarel.express.FINISH_LOGIN_ACTION";
  BroadcastReceiver finishReceiver;
  private AlertDialog authFailDialog;
  
  /**
   * Static accessors expose private fields and steps to the handler and listener classes
   * constructed with this activity.
   */
  public static String getUsername(NewLoginActivity activity) {
    return activity.username;
  }
  
  public static String getPassword(NewLoginActivity activity) {
    return activity.password;
  }
  
  public static void accessLogin(NewLoginActivity activity) {
    activity.login();
  }
  
  public static void accessNavigateByRole(NewLoginActivity activity) {
    activity.navigateByRole();
  }
  
  public static void accessEnterMainAfterCheck(NewLoginActivity activity) {
    activity.enterMainAfterCheck();
  }
  
  public static void accessEnterMainAfterRegister(NewLoginActivity activity) {
    activity.enterMainAfterRegister();
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);
    setHeadVisibility(View.GONE);
    initViews();
    registerFinishReceiver();
  }
  
  /**
   * Underlines characters begin (inclusive) to end (exclusive) with the given span flags;
   * initViews passes the whole text and flags 0.
   */
  public SpannableString underlineText(String textValue, int begin, int end, int identify)
  {
    SpannableString sp = new SpannableString(textValue);
    sp.setSpan(new UnderlineSpan(), begin, end, identify);
    return sp;
  }
  
  private void initViews()
  {
    LogUtil.info(TAG, "initview is run...");
    this.userNameEdit = ((EditText)findViewById(R.id.login_edit_userName));
    this.passwordEdit = ((EditText)findViewById(R.id.login_edit_password));
    this.loginButton = ((Button)findViewById(R.id.login_button_login));
    this.forgetPasswordView = ((TextView)findViewById(R.id.login_forgetpassword));
    this.registerView = ((TextView)findViewById(R.id.btn_login_register));
    

    String textValue = this.forgetPasswordView.getText().toString();
    SpannableString sp = underlineText(textValue, 0, textValue.length(), 0);
    this.forgetPasswordView.setText(sp);
    

    String registertxt = this.registerView.getText().toString();
    SpannableString spRegister = underlineText(registertxt, 0, registertxt.length(), 0);
    this.registerView.setText(spRegister);
    

    this.loginButton.setOnClickListener(this);
    this.forgetPasswordView.setOnClickListener(this);
    this.registerView.setOnClickListener(this);
    
    this.passwordEdit.addTextChangedListener(new PasswordTextWatcher(this.passwordEdit));
    if (this.loginPrefs == null) {
      // Mode 0 is Context.MODE_PRIVATE.
      this.loginPrefs = getSharedPreferences("AutoLoginInfo", 0);
    }
    // Prefers the in-memory login id; if it is null or empty, the saved username is used, and a
    // missing pref gives "".
    if ((User.LOGIN_ID != null) && (!"".equals(User.LOGIN_ID))) {
      this.userNameEdit.setText(User.LOGIN_ID);
    } else {
      this.userNameEdit.setText(this.loginPrefs.getString("username", ""));
      LogUtil.debug(TAG, "username====================" + this.loginPrefs.getString("username", ""));
    }
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
  }
  
  @Override
  protected void onPause()
  {
    super.onPause();
  }
  
  private void registerFinishReceiver()
  {
    this.finishReceiver = new FinishLoginReceiver(this);
    
    IntentFilter filter = new IntentFilter();
    filter.addAction(FINISH_LOGIN_ACTION);
    registerReceiver(this.finishReceiver, filter);
  }
  
  /**
   * Uses the username and password captured in onClick, not the current editor text. Only a
   * non-empty mobile-format username with a non-empty password reaches the API. Otherwise exactly
   * one toast shows, checked in this order: empty username, bad number, empty password. An empty
   * username with any password shows only the first toast.
   */
  private void login()
  {
    LogUtil.debug(TAG, "android标识码是=================" + this.deviceId);
    LogUtil.debug(TAG, "username=" + this.username + "###password=" + "******");
    LoginResponseHandler loginHandler = new LoginResponseHandler(this, this, true, "正在登录");
    if ((!TextUtils.isEmpty(this.username)) && 
      (!TextUtils.isEmpty(this.password)) && 
      (PhoneUtil.isMobileNumber(this.username)))
    {
      String pwd = this.password;
      // Encodes the bytes of the password in the platform default charset, so the server receives
      // Base64 text rather than the raw password.
      pwd = Base64.encode(pwd.getBytes());
      LogUtil.info(TAG + "##########", "login_jdw传参###" + this.username + "#" + "******");
      ExpressApi.loginWithDevice(loginHandler, this.username, pwd, "android", 
        AppContext.clientId, AppContext.getVersionName(), "01");
    }
    else if (TextUtils.isEmpty(this.username))
    {
      ToastUtil.show(this.context, getResources().getString(R.string.please_input_username));
    }
    else if (!PhoneUtil.isMobileNumber(this.username))
    {
      ToastUtil.show(this.context, getResources().getString(R.string.moblie_number_wrong));
    }
    else if (TextUtils.isEmpty(this.password))
    {
      ToastUtil.show(this.context, getResources().getString(R.string.please_input_pw));
    }
  }
  
  @Override
  public void onClick(View v)
  {
    super.onClick(v);
    switch (v.getId())
    {
    case R.id.login_button_login: 
      // Both values are stored here so a later login call uses what was entered at tap time.
      this.username = this.userNameEdit.getText().toString();
      this.password = this.passwordEdit.getText().toString();
      // The tap only starts number validation; login itself is not called from here.
      requestValidate(this.username);
      break;
    case R.id.login_forgetpassword: 
      Intent intent_forgetPassword = new Intent(this, FindPasswordActivityNew.class);
      // Passes the typed number on so the next screen can prefill it.
      intent_forgetPassword.putExtra("phonenumber", this.userNameEdit.getText().toString());
      startActivity(intent_forgetPassword);
      break;
    case R.id.btn_login_register: 
      Intent intent = new Intent(this, RegisterActivity.class);
      intent.putExtra("phonenumber", this.userNameEdit.getText().toString());
      startActivity(intent);
    }
  }
  
  private void requestValidate(final String phoneNumber)
  {
    // Built before the checks; when a check fails, it is never passed to the API.
    ValidatePhoneHandler validateHandler = new ValidatePhoneHandler(this, this, true);
    if (TextUtils.isEmpty(phoneNumber)) {
      ToastUtil.show(this.context, getResources().getString(R.string.please_input_username));
    } else if (!PhoneUtil.isMobileNumber(phoneNumber)) {
      ToastUtil.show(this.context, getResources().getString(R.string.moblie_number_wrong));
    } else {
      LogUtil.info(TAG, "validate传参###phone=" + phoneNumber);
      ExpressApi.validatePhoneForRegister(validateHandler, phoneNumber);
    }
  }
  
  public Boolean isRegistered(Context context, ApiResponse response)
  {
    // Reads the "registered" field of the response and returns it boxed.
    boolean registered = Boolean.valueOf(response.getBoolean("registered")).booleanValue();
    return registered ? Boolean.valueOf(true) : Boolean.valueOf(false);
  }
  
  /**
   * Loads the per-user location switch and pushes this activity onto ActivityStackUtil before
   * branching. Role 30 shows the person-type message; -1, 0 and 1 go to handleIdentityStatus; any
   * other role shows a toast.
   */
  private void navigateByRole()
  {
    loadLocationSwitch();
    ActivityStackUtil.push(this);
    
    switch (User.REGISTER_ROLE)
    {
    case 30: 
      showPersonTypeMessage();
      break;
    case -1: 
      handleIdentityStatus();
      break;
    case 1: 
      handleIdentityStatus();
      break;
    case 0: 
      handleIdentityStatus();
      break;
    default: 
      ToastUtil.show(this.context, "接口返回角色未知");
    }
  }
  
  private void handleIdentityStatus()
  {
    // The identity flag is checked before the relation flag, so when both equal 2 only the
    // auth-failure dialog appears.
    if (User.IDENTVALIDFLAG == 2) {
      showAuthFailDialog(this.context);
    } else if (User.RELATVAILDFLAG == 2) {
      showMessageDialog(this.context, getResources().getString(R.string.station_failure));
    } else {
      Intent main = new Intent(this, MainActivity.class);
      startActivity(main);
      // commit writes synchronously before finish, so the saved username is there when this screen
      // is next created.
      this.loginPrefs.edit().putBoolean("autologin", true).putString("username", User.LOGIN_ID)
        .putString("password", User.LOGIN_PWD).commit();
      ToastUtil.show(this, getResources().getString(R.string.login_success));
      finish();
    }
  }
  
  /**
   * Same result as the success branch of handleIdentityStatus, but without checking the identity
   * flags.
   */
  private void goToMain()
  {
    Intent main = new Intent(this, MainActivity.class);
    startActivity(main);
    this.loginPrefs.edit().putBoolean("autologin", true).putString("username", User.LOGIN_ID)
      .putString("password", User.LOGIN_PWD).commit();
    ToastUtil.show(this, getResources().getString(R.string.login_success));
    finish();
  }
  
  private void enterMainAfterCheck()
  {
    goToMain();
  }
  
  private void enterMainAfterRegister()
  {
    goToMain();
  }
  
  private void showPersonTypeMessage()
  {
    showMessageDialog(this.context, getResources().getString(R.string.user_type_person));
  }
  
  private void loadLocationSwitch()
  {
    // The key is the login id plus "Location", so "Ann" reads "AnnLocation"; a missing key counts
    // as true.
    if (Boolean.valueOf(ActivityPresenter.getInstance(this).getBoolean(User.LOGIN_ID + "Location", true))) {
      User.LOCATION_SWITCH = true;
    } else {
      User.LOCATION_SWITCH = false;
    }
  }
  
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    if (this.finishReceiver != null) {
      unregisterReceiver(this.finishReceiver);
    }
    if (this.infoDialog != null) {
      this.infoDialog.dismiss();
    }
    if (this.authFailDialog != null) {
      this.authFailDialog.dismiss();
    }
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // 4 is KeyEvent.KEYCODE_BACK. Returning true consumes the event, so the default back handling
    // does not also finish this activity.
    if (keyCode == 4)
    {
      PhoneUtil.goHome(this.context);
      AppManager.getInstance().finishAll(this.context);
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
  
  private void showAuthFailDialog(Context context)
  {
    // The built dialog is kept in a field so onDestroy can dismiss it.
    this.authFailDialog = new AlertDialog.Builder(context).setTitle("提示").setMessage("您好！您提交的身份信息未能通过认证,请按要求重新上传。")
      .setPositiveButton("立即查看", new ViewAuthInfoClickListener(this))
      .setNegativeButton("稍后", new AuthLaterClickListener(this))
      .show();
    // Touches outside do not close it, so the user must pick one of the two buttons.
    this.authFailDialog.setCanceledOnTouchOutside(false);
  }
  
  private void showMessageDialog(Context context, String message)
  {
    // Reused for the person-type and station-failure messages; each call replaces the stored
    // dialog reference.
    this.infoDialog = new AlertDialog.Builder(context).setTitle("提示").setMessage(message)
      .setPositiveButton("是", new ConfirmDialogPositiveListener(this))
      .setNegativeButton("否", new ConfirmDialogNegativeListener(this))
      .show();
    this.infoDialog.setCanceledOnTouchOutside(false);
  }
}
