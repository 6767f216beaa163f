/*
 * Changes or recovers the six-character wallet pay password through chained dialogs. The change
 * path asks for the current password and has the server validate it. The recovery path confirms
 * sending a code to the masked login phone, sends it, takes the code and has the server verify it.
 * Both paths end in showPasswordDialog, which asks for the new password twice using firstSetup and
 * firstPassword as shared state. It submits only when the two entries match, and the screen closes
 * once the server accepts.
 */
package com.renlarel.express.activity.my.wallet;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;

import com.renlarel.express.R;
import com.renlarel.express.activity.BaseActivity;
import com.renlarel.express.entity.User;

import unnamed.ActivityStackUtil;
import unnamed.BaseModel;
import unnamed.ConfirmDialog;
import unnamed.ExpressApi;
import unnamed.OnDialogListener;
import unnamed.SimpleDialog;
import unnamed.ToastUtil;
import unnamed.TypeRef;

public class SetPayPasswordActivity extends BaseActivity {
	private LinearLayout changePasswordLayout;
	private LinearLayout lookForPasswordLayout;
	private SimpleDialog passwordDialog;
	private SimpleDialog codeDialog;
	public ConfirmDialog confirmDialog = null;
	/**
	 * A 120-second timer with one-second ticks and empty callbacks; it is cancelled when the
	 * recovery prompt is declined and in onDestroy.
	 */
	public CountDownTimer countDownTimer = new CountDownTimer(120000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
		}

		@Override
		public void onFinish() {

		}
	};
	/**
	 * True means the next new-password entry is the first one; false means firstPassword holds the
	 * first entry awaiting confirmation.
	 */
	private boolean firstSetup = true;
	private String firstPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setpaypassword);
		setTitle("支付密码设置");
		initViews();
	}

	private void initViews() {
		changePasswordLayout = (LinearLayout) findViewById(R.id.change_password);
		lookForPasswordLayout = (LinearLayout) findViewById(R.id.lookfor_password);
		// Created once and reused; each showSendCodeDialog call replaces its message and listener.
		confirmDialog = new ConfirmDialog(context);
		changePasswordLayout.setOnClickListener(this);
		lookForPasswordLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_password:
			showChangeDialog();
			break;
		case R.id.head_left:
			finish();
			break;
		case R.id.lookfor_password:
			showSendCodeDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * 提示验证码发送
	 */
	private void showSendCodeDialog() {
		// 手机号隐藏显示
		char[] chars = User.LOGIN_ID.toCharArray();
		// Masks indices 3 to 6, so "12345678901" becomes "123****8901"; an id of three characters
		// or fewer stays unchanged.
		for (int i = 0; i < chars.length; i++) {
			if (i >= 3 && i <= 6) {
				chars[i] = '*';
			}
		}
		String toNumber = String.valueOf(chars);
		String content = "系统将发送验证码到"+toNumber+"手机上，是否现在设置？";
		SpannableStringBuilder ssb = new SpannableStringBuilder(content);// 定义需要spannable的文本
		ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.blue_deep));// 需要改变的部分
		// Start and end both point at the beginning of the number, and the span ends at end plus
		// its length. The fixed prefix is 9 characters, so an 11-character number is coloured over
		// 9..20.
		int start = content.indexOf(toNumber);// 需要更改字体颜色的开始位置
		int end = content.indexOf(toNumber);
		ssb.setSpan(span, start, end + toNumber.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);// 设置指定位置textview的字体颜色
		confirmDialog.setSpannedMessage(ssb);
		confirmDialog.setCancelText("取消");
		confirmDialog.setConfirmText("设置");
		confirmDialog.setOnDialogListener(new OnDialogListener() {
			@Override
			public void onDialogCallBack(boolean confirm, String content) {
				if (confirm) {
					sendVerifyCode();
				} else {
					countDownTimer.cancel();
					confirmDialog.dismiss();
				}
			}
		});
		confirmDialog.show();
	}

	private void sendVerifyCode() {
		ExpressApi.sendFindPasswordVerifyCode(new TypeRef<BaseModel<Object>>(
				SetPayPasswordActivity.this, context, true) {
			@Override
			protected void onSuccess(BaseModel<Object> result) {
				showCodeDialog();
			}
		}, User.LOGIN_ID);
	}

	/**
	 * 设置验证码对话框
	 */
	private void showCodeDialog() {
		codeDialog = new SimpleDialog(context);
		codeDialog.useCodeInput();
		codeDialog.setTitleText("输入验证码");
		codeDialog.setCancelText("取消");
		codeDialog.setConfirmText("确定");
		codeDialog.showInput();
		codeDialog.setMaxLength(6);
		codeDialog.setOnDialogListener(new OnDialogListener() {
			@Override
			public void onDialogCallBack(boolean isConfirm, String content) {
				// 确认就提交验证码，取消则什么也不做
				if (isConfirm) {
					// A code is accepted with 4 to 6 trimmed characters; an empty entry returns
					// silently.
					if (TextUtils.isEmpty(content)) {
						return;
					} else if (isShorterThan(content, 4)) {
						ToastUtil.show(context, "请填写正确的验证码");
						return;
					} else {
						// LOGIN_ID is passed as the user id here, while the change path validates
						// with User.ID.
						resetPassword(content, User.LOGIN_ID);
					}
				}
			}
		});
		codeDialog.show();
	}

	private void resetPassword(String code, String userId) {
		ExpressApi.verifyFindPasswordCode(new TypeRef<BaseModel<Object>>(
				SetPayPasswordActivity.this, context, true) {
			@Override
			protected void onSuccess(BaseModel<Object> result) {
				// A verified code leads to new-password entry without the old password.
				showPasswordDialog();
			}
		}, userId, code);
	}

	
	/**
	 * 显示支付密码修改的对话框
	 */
	private void showChangeDialog() {
		passwordDialog = new SimpleDialog(context);
		passwordDialog.setTitleText("请输入当前支付密码");
		passwordDialog.setCancelText("取消");
		passwordDialog.setConfirmText("确定");
		passwordDialog.showInput();
		passwordDialog.setMaxLength(6);
		passwordDialog.setOnDialogListener(new OnDialogListener() {
			@Override
			public void onDialogCallBack(boolean isConfirm, String content) {
				// 确认就提交支付密码，取消则什么也不做
				if (isConfirm) {
					if (TextUtils.isEmpty(content)) {
						return;
					} else if (isShorterThan(content, 6)) {
						ToastUtil.show(context, R.string.method_setpaypassword_4);
						return;
					} else {
						verifyOldPassword(content);
					}
				}
			}
		});
		passwordDialog.show();
	}

	/**
	 * 验证旧密码的有效性
	 * 
	 * @param content
	 */
	private void verifyOldPassword(String content) {
		if (!ActivityStackUtil.canRequest(context)) {
			return;
		}
		ExpressApi.validateWalletPassword(new TypeRef<BaseModel<Object>>(
				SetPayPasswordActivity.this, context, true) {
			@Override
			protected void onSuccess(BaseModel<Object> result) {
				showPasswordDialog();
			}
		}, User.ID.toString(), content);
	}

	/**
	 * 显示密码设置的对话框
	 */
	private void showPasswordDialog() {
		final SimpleDialog newPasswordDialog = new SimpleDialog(context);
		// The title follows the shared state: an empty firstPassword means first entry, anything
		// else means confirmation.
		if (TextUtils.isEmpty(firstPassword)) {
			newPasswordDialog.setTitleText("请输入新的支付密码");
		} else {
			newPasswordDialog.setTitleText("再次输入新的支付密码");
		}
		newPasswordDialog.setCancelText("取消");
		newPasswordDialog.setConfirmText("确定");
		newPasswordDialog.showInput();
		newPasswordDialog.setMaxLength(6);
		newPasswordDialog.setOnDialogListener(new OnDialogListener() {
			@Override
			public void onDialogCallBack(boolean isConfirm, String content) {
				// 确认就提交支付密码，取消则清空已输入的密码
				if (isConfirm) {
					// The first valid entry is stored and the dialog reopened for confirmation. On
					// the second entry, state is reset either way; a match submits, and a mismatch
					// shows a toast and restarts from the first entry.
					if (TextUtils.isEmpty(content)) {
						return;
					} else if (isShorterThan(content, 6)) {
						ToastUtil.show(context, R.string.method_setpaypassword_4);
						return;
					} else {
						if (firstSetup) {
							firstSetup = false;
							firstPassword = content;
							showPasswordDialog();
						} else {
							if (firstPassword.equals(content)) {
								firstSetup = true;
								firstPassword = "";
								submitNewPassword(content);
							} else {
								firstSetup = true;
								firstPassword = "";
								ToastUtil.show(context, "两次输入的密码不相同,请重新输入");
								showPasswordDialog();
							}
						}
					}
				} else {
					// Cancelling the confirmation step discards the stored first entry; cancelling
					// the first step leaves state unchanged.
					if (!firstSetup) {
						newPasswordDialog.dismiss();
						firstSetup = true;
						firstPassword = "";
					}
				}
			}
		});
		newPasswordDialog.show();
	}

	/**
	 * 提交到服务器
	 * 
	 * @param password
	 * */
	private void submitNewPassword(String password) {
		// Returns silently when no request is allowed, and since the entries were already reset,
		// the user must start over.
		if (!ActivityStackUtil.canRequest(context)) {
			return;
		}
		ExpressApi.setWalletPassword(new TypeRef<BaseModel<Object>>(
				SetPayPasswordActivity.this, context, true) {
			@Override
			protected void onSuccess(BaseModel<Object> result) {
				// The screen closes only after the server accepts the new password.
				finish();
			}
		}, User.ID.toString(), password);
	}

	/**
	 * Trims before measuring, so spaces typed in the dialog don't count towards the required
	 * length.
	 */
	public boolean isShorterThan(String content, int flag) {
		if (content.toString().trim().length() < flag) {
			return true;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		// Cancels the countdown in case it is running when the screen goes away.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}
}
