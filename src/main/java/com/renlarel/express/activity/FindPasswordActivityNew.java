/*
 * Starts password recovery for a phone number. The number may arrive prefilled in the
 * "phonenumber" extra, and onCreate checks it against the registration service when it is 11
 * characters long. sendSmsCode requests a code for the "findpwd" purpose. The submit listener,
 * text watcher and timer task are built with this activity and can read or write phoneNumber,
 * registered and lastPhone through the static accessors. handleRegisterResult turns the register
 * check reply into the registered flag and, when registered, into User.ID.
 */
package com.renlarel.express.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;

import com.renlarel.express.R;
import com.renlarel.express.entity.User;

import java.util.Timer;

import unnamed.ApiResponse;
import unnamed.ExpressApi;
import unnamed.FindPasswordSubmitListener;
import unnamed.FindPasswordTextWatcher;
import unnamed.FindPasswordTimerTask;
import unnamed.PasswordResetCallback;
import unnamed.PhoneRegisterCallback;
import unnamed.RequestCodes;

public class FindPasswordActivityNew extends BaseActivity {

	private EditText phoneInput;
	private Button submitButton;
	private String phoneNumber;
	private String lastPhone;
	/**
	 * Stays false until a register check reply says the number is registered.
	 */
	private boolean registered = false;
	private Timer timer;

	public static final int requestCode = RequestCodes.next();
	public static final String logTag = FindPasswordActivityNew.class
			.getSimpleName();

	public static EditText getPhoneInput(FindPasswordActivityNew act) {
		return act.phoneInput;
	}

	public static String setPhoneNumber(FindPasswordActivityNew act, String phoneNumber) {
		act.phoneNumber = phoneNumber;
		return phoneNumber;
	}

	public static String getPhoneNumber(FindPasswordActivityNew act) {
		return act.phoneNumber;
	}

	public static boolean isRegistered(FindPasswordActivityNew act) {
		return act.registered;
	}

	public static void callSendSmsCode(FindPasswordActivityNew act) {
		act.sendSmsCode();
	}

	public static String getLastPhone(FindPasswordActivityNew act) {
		return act.lastPhone;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password);
		setTitle("找回密码");

		submitButton = (Button) findViewById(R.id.findpassword_submit);
		phoneInput = (EditText) findViewById(R.id.findpassword_edittext);

		phoneInput.setText(getIntent().getStringExtra("phonenumber"));
		phoneNumber = phoneInput.getText().toString();
		// A missing extra leaves the box empty, so only an 11-character prefilled value triggers
		// the check at start; shorter or longer values skip it.
		if (phoneNumber.length() == 11) {
			checkPhoneRegistered();
		}
		bindListeners();
		phoneInput.setFocusable(true);
		phoneInput.setFocusableInTouchMode(true);
		phoneInput.requestFocus();

		timer = new Timer();
		// Runs FindPasswordTimerTask once, 600 ms after creation; onDestroy cancels the timer so
		// the task cannot fire after the activity is gone.
		timer.schedule(new FindPasswordTimerTask(this), 600);
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	private void bindListeners() {
		submitButton.setOnClickListener(new FindPasswordSubmitListener(this));

		phoneInput.addTextChangedListener(new FindPasswordTextWatcher(this));
	}

	private void sendSmsCode() {
		PasswordResetCallback callback = new PasswordResetCallback(this, this, true);
		// Sends whatever phoneNumber holds at call time, so that field must already carry the
		// number the user entered.
		ExpressApi.sendRegisterSmsCode(callback, phoneNumber, "findpwd");
	}

	public void checkPhoneRegistered() {
		Log.e(logTag, "isphonereister is run...");
		PhoneRegisterCallback callback = new PhoneRegisterCallback(this, this, true);
		ExpressApi.validatePhoneForRegister(callback, phoneNumber);
	}

	public void handleRegisterResult(FindPasswordActivityNew act,
			ApiResponse response) {
		// registered is set on both branches, so a negative reply clears an earlier positive one;
		// memberId is only read when the reply says registered.
		Boolean isRegistered = response.getBoolean("registered");

		if (isRegistered) {
			registered = true;
			User.ID = response.getLong("memberId");
		} else {
			registered = false;
		}

	}
}
