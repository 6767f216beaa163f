/*
 * Changes the logged-in user's password. On resume it focuses the old-password field and schedules
 * a task to open the keyboard 300 ms later, and that task is cancelled on pause. The finish button
 * runs the input rules and, only if every rule passes, sends the user id and both passwords
 * Base64-encoded through ExpressApi.changePassword. getNewPwd gives other classes the validated
 * new password.
 */
package com.renlarel.express.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renlarel.express.R;
import com.renlarel.express.entity.User;

import java.util.Timer;

import org.kobjects.base64.Base64;

import unnamed.ChangePwdCallback;
import unnamed.ExpressApi;
import unnamed.NewPasswordWatcher;
import unnamed.OldPasswordWatcher;
import unnamed.RequestCodes;
import unnamed.ShowKeyboardTask;
import unnamed.StringUtils;
import unnamed.ToastUtil;

public class ChangePasswordActivity  extends BaseActivity{
	
	public static String TAG = ChangePasswordActivity.class.getSimpleName();
	public static final int requestCode = RequestCodes.generate();

	private EditText oldPasswordInput;
	private EditText newPasswordInput;
	private EditText confirmPasswordInput;
	private Button finishButton; //完成按钮;
	private String oldPwd, newPwd, confirmPwd;
	private SharedPreferences autoLoginPrefs;
	private Timer keyboardTimer;
	
	public static String getNewPwd(ChangePasswordActivity activity) {
		return activity.newPwd;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepassword);
		setTitle("修改密码");
		initViews();
	}
	@Override
	protected void onResume() {
		super.onResume();
		oldPasswordInput.setFocusable(true);
		oldPasswordInput.setFocusableInTouchMode(true);
		oldPasswordInput.requestFocus();
		// A new timer is made on each resume; onPause cancels it so the keyboard task cannot fire
		// after the screen is left.
		keyboardTimer = new Timer();
		keyboardTimer.schedule(new ShowKeyboardTask(this), 300);
	}

	@Override
	protected void onPause() {
		if (keyboardTimer != null) {
			keyboardTimer.cancel();
			keyboardTimer = null;
		}
		super.onPause();
	}
	
	private void initViews() {
		oldPasswordInput = (EditText) findViewById(R.id.changepassword_et_oldpassword);
		newPasswordInput = (EditText) findViewById(R.id.changepassword_et_newpassword);
		finishButton = (Button) findViewById(R.id.btn_finish);
		finishButton.setOnClickListener(this);
		// The "AutoLoginInfo" preferences are opened once, in private mode.
		if (autoLoginPrefs == null)
			autoLoginPrefs = getSharedPreferences("AutoLoginInfo",
					Context.MODE_PRIVATE);	
		
		oldPasswordInput.addTextChangedListener(new OldPasswordWatcher(this));
		newPasswordInput.addTextChangedListener(new NewPasswordWatcher(this));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_finish:
			if(validateInput()){
				//修改密码
				changePassword();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Rules are checked in order and only the first failure's toast is shown: both fields are
	 * non-empty, the old password equals User.LOGIN_PWD, the new one differs from it, has no
	 * Chinese characters, uses only letters, digits and underscore, and has at least six
	 * characters. For example, "abc-123" fails the character rule and "abc12" fails the length
	 * rule.
	 */
	private boolean validateInput() {
		boolean flag = false;
		if (oldPasswordInput.length() > 0 && newPasswordInput.length() > 0) {
			if(oldPasswordInput.length() <= 0){
				ToastUtil.show(this, "请输入旧密码");
			}else if(newPasswordInput.length() <= 0){
				ToastUtil.show(this, getResources().getString(R.string.oldpassword_and_newpassword));
			} else{
				oldPwd = oldPasswordInput.getText().toString();
				newPwd = newPasswordInput.getText().toString();
				if (!oldPwd.equals(User.LOGIN_PWD)) {
					ToastUtil.show(
							this,
							getResources().getString(
									R.string.toast_oldpassword_wrong));
				} else if (oldPwd.equals(newPwd)) {
					ToastUtil.show(this, "新密码和旧密码一样");
				} else if (StringUtils.containsChinese(newPwd)) {
					ToastUtil.show(context, "密码不能包含汉字");
				} else if (!newPwd.matches("^[0-9a-zA-Z_]+$")) {
					ToastUtil.show(context, "请勿输入特殊字符");
				} else if(newPwd.length() < 6 ){
					ToastUtil.show(this, "新密码不能少于6位");
				}else{
					flag = true;
				}
			}
			
		}else{
			ToastUtil.show(context, "请输入旧密码和新密码！");
	    }
		return flag;
		
		
		
	}
	
	private void changePassword() {
		ChangePwdCallback changePwdCallback = new ChangePwdCallback(this, this, true);
		Log.e(TAG, "changepwd传入参数###memberId=" + User.ID);
		// The passwords are turned into bytes with the platform's default charset before Base64
		// encoding.
		ExpressApi.changePassword(changePwdCallback, User.ID.toString(), Base64.encode(oldPwd.getBytes()), Base64.encode(newPwd.getBytes()));
	}
}
