/*
 * Collects a feedback text and an optional contact number, checks them, and sends them through
 * ExpressApi.submitAdvice together with the signed-in user's company and member details from User;
 * FeedbackSubmitCallback receives the reply. The commit button is wired to onClick. A head_left
 * click either goes to the base class handler or opens a dialog asking about the draft.
 * FeedbackTextWatcher, FeedbackSaveListener and FeedbackDiscardListener are each built with this
 * activity and react to typing and to the dialog's buttons.
 */
package com.renlarel.express.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renlarel.express.R;
import com.renlarel.express.entity.User;

import unnamed.ActivityPresenter;
import unnamed.ExpressApi;
import unnamed.FeedbackDiscardListener;
import unnamed.FeedbackSaveListener;
import unnamed.FeedbackSubmitCallback;
import unnamed.FeedbackTextWatcher;
import unnamed.StringUtils;
import unnamed.ToastUtil;

public class FeedbackActivity extends BaseActivity {

	private ActivityPresenter presenter;
	private EditText feedbackContent, feedbackPhone;
	private Button commitButton;
	private static final String logTag = FeedbackActivity.class.getSimpleName();
	/**
	 * Trimmed copies of both inputs, taken on each submit attempt; as fields they keep the last
	 * attempted values after submitFeedback returns.
	 */
	private String content, phoneNumber;

	public static String getTag() {
		return logTag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);

		presenter = ActivityPresenter.getInstance(this.context);
		setTitle("意见反馈");
		initViews();
	}

	private void initViews() {
		feedbackContent = (EditText) findViewById(R.id.feedback_content);
		feedbackPhone = (EditText) findViewById(R.id.feedback_phonenumber);
		commitButton = (Button) findViewById(R.id.btn_commit);

		commitButton.setOnClickListener(this);
		// Puts the cursor at the start of the content box.
		feedbackContent.setSelection(0);

		feedbackContent.addTextChangedListener(new FeedbackTextWatcher(this));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			submitFeedback();
			break;
		case R.id.head_left:
			// Untrimmed text is tested here, so a box holding only spaces counts as non-empty and
			// still brings up the draft dialog.
			if (TextUtils.isEmpty(feedbackContent.getText().toString())
					&& TextUtils.isEmpty(feedbackPhone.getText().toString())) {
				 super.onClick(v);
			} else {
				showSaveDraftDialog(this.context);
			}

			break;

		default:

			break;
		}

	}

	private void showSaveDraftDialog(Context mContext) {
		// The "是" button goes to FeedbackSaveListener and "否" to FeedbackDiscardListener.
		// setCanceledOnTouchOutside acts on the dialog returned by show(), so a tap outside it
		// does not dismiss it.
		new AlertDialog.Builder(mContext).setTitle("提示").setMessage("是否取消对反馈内容的保存？").setPositiveButton("是",
				new FeedbackSaveListener(this)).setNeutralButton("否", new FeedbackDiscardListener(this)).show()
				.setCanceledOnTouchOutside(false);
	}

	private void submitFeedback() {
		content = feedbackContent.getText().toString().trim();
		phoneNumber = feedbackPhone.getText().toString().trim();

		// Checks run in this order and stop at the first failure: empty content, special
		// characters in content, special characters in the contact, then length. For example,
		// "很好用" has 3 characters, passes the first three checks and is rejected by the length
		// check.
		if (TextUtils.isEmpty(content)) {
			ToastUtil.show(FeedbackActivity.this, "请先填写您的宝贵意见~");
			return;
		} else if (StringUtils.containsSpecialChars(content)) {
			ToastUtil.show(FeedbackActivity.this, "内容含有特殊字符，不能提交");
			return;
		} else if (StringUtils.containsSpecialChars(phoneNumber)) {
			ToastUtil.show(FeedbackActivity.this, "联系方式含有特殊字符，不能提交");
			return;
		}
		if (content.length() < 5) {
			ToastUtil.show(FeedbackActivity.this, "反馈内容不能少于5个字");
			return;
		}
		// The contact is optional; it is only validated when present, and a false result from
		// checkPhoneNumber ends the submit without a toast from this method.
		if (!TextUtils.isEmpty(phoneNumber)) {
			if (!StringUtils.checkPhoneNumber(this.context, phoneNumber))
				return;
		}
		FeedbackSubmitCallback callback = new FeedbackSubmitCallback(FeedbackActivity.this, this, true);
		Log.e(logTag,
				"adviceInfo传参###content=" + content + "#compId=" + User.COMP_ID + "#memberId=" + User.ID
						+ "#channelNo=1#phone=" + phoneNumber + "#adviceUser=" + User.USER_NAME + "#compName="
						+ User.COMP_NAME);
		// The numeric ids become strings by concatenation with "", and the current time in
		// milliseconds is sent as a string.
		ExpressApi.submitAdvice(callback, "" + User.COMP_ID, "" + User.ID, "01", content, phoneNumber, User.USER_NAME, "" + System.currentTimeMillis(),
				"", User.LOGIN_ID, User.COMP_NAME);
	}

}
