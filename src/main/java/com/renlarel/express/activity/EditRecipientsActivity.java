/*
 * Lets the user edit a delivery task's recipient name, mobile and address, with the region picked
 * in SelectAddrListActivity and the detail typed in. On save the mobile is checked and the
 * contacts are sent to the server. Only in the reply callback are the task fields updated, stored
 * through TaskDao and returned as the "task" extra with RESULT_OK. addrId carries the chosen
 * region id from the picker result to the save.
 */
package com.renlarel.express.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.renlarel.express.R;
import com.renlarel.express.ahibernate.model.Task;
import com.renlarel.express.view.ClearEditText;
import com.renlarel.express.view.MyTextView;

import unnamed.ApiResponse;
import unnamed.ApiResultHandler;
import unnamed.ExpressApi;
import unnamed.PhoneUtil;
import unnamed.TaskDao;
import unnamed.ToastUtil;

/**
 * 编辑派件任务的收件人（姓名、手机、地址），保存到服务器后把改好的 "task" 带 RESULT_OK 返回
 */
public class EditRecipientsActivity extends BaseActivity {

	private Task task;
	private ClearEditText nameEdit, mobileEdit, detailAddressEdit;
	private MyTextView addressText;
	/**
	 * Region id taken from the task or from the picker; a picker result without an "id" sets it to
	 * -1.
	 */
	private long addrId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_recipients);
		setTitle("编辑收件人");
		setHeadRightText("保存");
		task = (Task) getIntent().getSerializableExtra("task");

		nameEdit = (ClearEditText) findViewById(R.id.cet_name);
		mobileEdit = (ClearEditText) findViewById(R.id.cet_mobile);
		detailAddressEdit = (ClearEditText) findViewById(R.id.cet_detail_address);
		addressText = (MyTextView) findViewById(R.id.tv_address);
		LinearLayout addressLayout = (LinearLayout) findViewById(R.id.ll_address);
		addressLayout.setOnClickListener(this);

		// A launch without "task" leaves the form blank, and save then sends nothing.
		if (task != null) {
			addrId = task.getAddrId();
			nameEdit.setText(task.getLinkman_name());
			mobileEdit.setText(task.getLinkman_mobile());
			addressText.setText(task.getLinkman_address());
			detailAddressEdit.setText(task.getDetailAddress());
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_head_right:
			save();
			break;
		case R.id.ll_address:
			Bundle bundle = new Bundle();
			// Passes parentId 10, addLevel 2 and finishLevel 5 to the picker; its choice comes
			// back in onActivityResult.
			bundle.putLong("parentId", 10L);
			bundle.putInt("addLevel", 2);
			bundle.putInt("finishLevel", 5);
			launchActivity(SelectAddrListActivity.class, -1, true, SelectAddrListActivity.requestCode, bundle);
			break;
		default:
			break;
		}
	}

	private void save() {
		final String name = nameEdit.getText().toString().trim();
		final String mobile = mobileEdit.getText().toString().trim();
		final String address = addressText.getText().toString().trim();
		final String detail = detailAddressEdit.getText().toString().trim();
		if (task == null) {
			return;
		}
		// Only the mobile is validated; the name and both address parts may be empty.
		if (TextUtils.isEmpty(mobile)) {
			ToastUtil.show(context, getResources().getString(R.string.please_input_mobile_num));
			return;
		}
		if (!PhoneUtil.isMobileNumber(mobile)) {
			ToastUtil.show(context, getResources().getString(R.string.please_input_right_mobile_num));
			return;
		}
		// The server gets the region name and detail joined with no separator, e.g. "Area A" and
		// "Room 3" become "Area ARoom 3", while the local task keeps them in separate fields.
		ExpressApi.updateTaskContacts(new ApiResultHandler(context, true) {
			@Override
			protected void onResult(ApiResponse front) {
				// The task is changed only inside this callback, so until it runs the screen's
				// task keeps its old contacts.
				task.setLinkman_name(name);
				task.setLinkman_mobile(mobile);
				task.setLinkman_address(address);
				task.setDetailAddress(detail);
				task.setAddrId(addrId);
				// The edited task is written through TaskDao before it is handed back, so the
				// returned object and the stored one carry the same values.
				new TaskDao(context).insertWithFlag(task, true);
				Intent data = new Intent();
				data.putExtra("task", task);
				setResult(RESULT_OK, data);
				finish();
			}
		}, task.getTaskId(), name, mobile, addrId, address + detail, "");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancellations, other request codes and missing data are ignored, and the previous region
		// stays in place.
		if (resultCode == RESULT_OK && data != null && requestCode == SelectAddrListActivity.requestCode) {
			addrId = data.getLongExtra("id", -1);
			addressText.setText(data.getStringExtra("name"));
		}
	}
}
