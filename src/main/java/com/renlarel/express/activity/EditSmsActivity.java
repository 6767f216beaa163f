/*
 * Adds or edits an SMS template. An existing template arrives as the "SmS" extra, and its content
 * is shown formatted by StringUtils. Two buttons insert the number and bill tokens at the cursor.
 * Saving normalizes and trims the text and rejects it if empty, then either replaces the old
 * record or creates a new one through SmsTemplateDao. The content is returned as "sms_content"
 * with RESULT_OK. The public constants are request, result and launch codes shared with the
 * screens that open this one.
 */
package com.renlarel.express.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.renlarel.express.R;
import com.renlarel.express.entity.SmsTemplate;
import com.renlarel.express.entity.User;

import unnamed.RequestCodes;
import unnamed.SmsTemplateDao;
import unnamed.StringUtils;
import unnamed.ToastUtil;

/**
 * 添加或编辑短信模板。编辑时带 "SmS"（SmsTemplate）；保存后以 RESULT_OK 返回，"sms_content" 为模板内容
 */
public class EditSmsActivity extends BaseActivity {
	/** 添加模板：启动标志，也是模板页自己添加时的请求码 */
	public static final int ADD_TEMPLATE = RequestCodes.next();
	/** 为所选任务添加模板时的请求码；作结果码时表示所选任务已通知 */
	public static final int ADD_WITH_TASKS = RequestCodes.next();
	/** 同 ADD_WITH_TASKS（作结果码） */
	public static final int RESULT_CODE_EDIT = ADD_WITH_TASKS;
	/** 同 ADD_WITH_TASKS（作结果码） */
	public static final int d = ADD_WITH_TASKS;
	/** 为单条通知（"bundle"）添加模板时的请求码 */
	public static final int ADD_WITH_BUNDLE = RequestCodes.next();
	/** 编辑模板：启动标志与请求码 */
	public static final int REQUEST_CODE = RequestCodes.next();
	/** 同 REQUEST_CODE */
	public static final int EDIT_TEMPLATE = REQUEST_CODE;
	/** 单条通知页以此标志启动时读 "sms_content" 与 "bill_num" */
	public static final int FLAG_EDIT_SMS = RequestCodes.next();

	private EditText contentEdit;
	/**
	 * Null when adding; save then creates a new object and stores it here.
	 */
	private SmsTemplate template;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_sms);
		template = (SmsTemplate) getIntent().getSerializableExtra("SmS");
		setTitle(template == null ? "添加模板" : "编辑模板");
		setHeadRightText("保存");
		contentEdit = (EditText) findViewById(R.id.et_sms_content);
		findViewById(R.id.insert_num).setOnClickListener(this);
		findViewById(R.id.insert_bill).setOnClickListener(this);
		if (template != null && template.getSmsContent() != null) {
			contentEdit.setText(StringUtils.formatTemplate(context,
					new SpannableStringBuilder(template.getSmsContent())));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.insert_num:
			insertToken(StringUtils.TOKEN_NUM);
			break;
		case R.id.insert_bill:
			insertToken(StringUtils.TOKEN_BILL);
			break;
		case R.id.ll_head_right:
			save();
			break;
		}
	}

	/**
	 * Rebuilds the whole text with the token at the cursor and reformats it, so the token looks
	 * the same as loaded content. A missing selection (-1) is clamped to 0, putting the token at
	 * the start. For example, cursor 4 and a 5-character token leave the cursor at 9, just after
	 * the token.
	 */
	private void insertToken(String token) {
		int cursor = Math.max(contentEdit.getSelectionStart(), 0);
		// Only the plain string is copied, so earlier spans are dropped and rebuilt by
		// formatTemplate.
		SpannableStringBuilder text = new SpannableStringBuilder(contentEdit.getText().toString());
		text.insert(cursor, token);
		contentEdit.setText(StringUtils.formatTemplate(context, text));
		contentEdit.setSelection(cursor + token.length());
	}

	private void save() {
		// The text goes through normalizeContent and is trimmed before the empty check, so content
		// that trims to nothing is rejected.
		String content = StringUtils.normalizeContent(contentEdit.getText().toString()).trim();
		if (TextUtils.isEmpty(content)) {
			ToastUtil.show(context, "请输入短信内容");
			return;
		}
		SmsTemplateDao templateDao = new SmsTemplateDao(context);
		if (template != null) {
			// 编辑：原模板换成新内容
			templateDao.delete(template.getLocalId());
		} else {
			template = new SmsTemplate();
		}
		// Member id and creation time are set on both paths, so an edited template gets a new
		// time; insert follows the delete of the old row.
		template.setSmsContent(content);
		template.setMemberId(User.ID);
		template.setCreatTime(System.currentTimeMillis());
		templateDao.insert(template);
		Intent data = new Intent();
		data.putExtra("sms_content", content);
		setResult(RESULT_OK, data);
		finish();
	}
}
