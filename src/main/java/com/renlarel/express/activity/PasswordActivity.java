/*
 * Collects and confirms a password for one of two flows, chosen by the intent flags. With
 * VerifyCodeActivity.TYPE_RESET it sends the password to the recovery API; otherwise it continues
 * registration. Both flows first run checkPassword, which stores the text in the password field
 * that getPassword exposes. Registration broadcasts close actions for the register and
 * verification screens and passes the phone and password to ChooseRoleActivity.
 */
package com.renlarel.express.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renlarel.express.R;
import com.renlarel.express.entity.User;

import org.kobjects.base64.Base64;

import unnamed.ExpressApi;
import unnamed.GetBackPwdCallback;
import unnamed.LogUtil;
import unnamed.StringUtils;
import unnamed.ToastUtil;

/**
 * 设置密码：注册时（flag 1）设好密码后去选择身份；找回密码时（flag 2）重置密码后回到登录页
 */
public class PasswordActivity extends BaseActivity {

	public static final String TAG = PasswordActivity.class.getSimpleName();

	private EditText passwordInput;
	private EditText confirmInput;
	private Button submitButton;

	private String phoneNumber;
	private String password;
	/**
	 * Read from the intent's flags, not from an extra; any value other than TYPE_RESET is treated
	 * as registration.
	 */
	private int flowType;

	/**
	 * Static accessor for the password last read by checkPassword; it is null before the first
	 * submit.
	 */
	public static String getPassword(PasswordActivity activity) {
		return activity.password;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password);
		flowType = getIntent().getFlags();
		phoneNumber = getIntent().getStringExtra("phonenumber");
		setTitle(flowType == VerifyCodeActivity.TYPE_RESET ? "重置密码" : "设置密码");

		passwordInput = (EditText) findViewById(R.id.password_et_password);
		confirmInput = (EditText) findViewById(R.id.password_et_confirm);
		submitButton = (Button) findViewById(R.id.password_btn_submit);
		submitButton.setText(flowType == VerifyCodeActivity.TYPE_RESET ? "完成" : "下一步");
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.password_btn_submit && checkPassword()) {
			if (flowType == VerifyCodeActivity.TYPE_RESET) {
				resetPassword();
			} else {
				chooseRole();
			}
		}
	}

	/**
	 * Checks run in order and only the first failure is shown: empty, Chinese characters, anything
	 * outside letters, digits and underscore, fewer than 6 characters, then a mismatch. For
	 * example, "abc12" passes the pattern but fails the length check, and "abc_123" confirmed as
	 * "abc_12" fails only on the mismatch. The password field is set even when a check fails.
	 */
	private boolean checkPassword() {
		password = passwordInput.getText().toString();
		String confirm = confirmInput.getText().toString();
		if (password.length() == 0) {
			ToastUtil.show(this, "请输入密码");
		} else if (StringUtils.containsChinese(password)) {
			ToastUtil.show(this, "密码不能包含汉字");
		} else if (!password.matches("^[0-9a-zA-Z_]+$")) {
			ToastUtil.show(this, "请勿输入特殊字符");
		} else if (password.length() < 6) {
			ToastUtil.show(this, "密码不能少于6位");
		} else if (!password.equals(confirm)) {
			ToastUtil.show(this, "两次输入的密码不一致");
		} else {
			return true;
		}
		return false;
	}

	/**
	 * 注册：关闭注册页和验证码页，带上手机号和密码去选择身份，账号在选好站点后创建
	 */
	private void chooseRole() {
		sendBroadcast(new Intent(RegisterActivity.finishRegisterAction));
		sendBroadcast(new Intent(VerifyCodeActivity.FINISH_ACTION));
		Intent intent = new Intent(this, ChooseRoleActivity.class);
		intent.putExtra("fromwhere", ChooseRoleActivity.FROM_REGISTER);
		intent.putExtra("phonenumber", phoneNumber);
		intent.putExtra("password", password);
		startActivity(intent);
		finish();
	}

	/**
	 * 找回密码：User.ID 是找回密码页查到的会员号
	 */
	private void resetPassword() {
		GetBackPwdCallback callback = new GetBackPwdCallback(this, this, true);
		LogUtil.info(TAG, "getBackPwd传参###memberId=" + User.ID);
		// After checkPassword the password holds only ASCII letters, digits and underscore, so its
		// bytes do not depend on the default charset before Base64 encoding.
		ExpressApi.recoverPassword(callback, User.ID.toString(), Base64.encode(password.getBytes()));
	}
}
