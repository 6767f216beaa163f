/*
 * Lets a user report a station whose name and ID arrive in the launching Intent's extras. Tapping
 * the reason row opens an action sheet, and its listeners write the chosen reason and reason code
 * back through the static setters and the reason view getter. Tapping the header's right-hand "提交"
 * reads the content field and sends a complaint only when the station ID is positive, a reason has
 * been picked and the content is not empty.
 */
package com.renlarel.express.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.entity.User;
import com.renlarel.express.view.MyTextView;

import unnamed.ActionSheetDialog;
import unnamed.ComplaintCallback;
import unnamed.ExpressApi;
import unnamed.FraudReasonListener;
import unnamed.OtherReasonListener;
import unnamed.StationErrorListener;
import unnamed.ToastUtil;

/*
 * 举报站点
 */

public class ReportStationActivity extends BaseActivity {
	
	private MyTextView stationNameView;
	private TextView reasonView;
	private EditText contentEdit;
	private LinearLayout reasonLayout;

	private String stationName;
	private String reason;
	private String content;
	private int reasonType;
	private long stationId;

	/**
	 * Both setters return the value they assigned, so a listener can set the field and use the
	 * value in one expression.
	 */
	public static String setReason(ReportStationActivity activity, String reason) {
		return activity.reason = reason;
	}

	public static int setReasonType(ReportStationActivity activity, int reasonType) {
		return activity.reasonType = reasonType;
	}

	public static TextView getReasonView(ReportStationActivity activity) {
		return activity.reasonView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_station);
		setTitle("举报站点");
		setHeadRightText("提交");

		readIntent();

		initViews();
	}

	/**
	 * 读取传入的站点信息
	 */
	private void readIntent() {
		Bundle bundle = getIntent().getExtras();
		stationName = bundle.getString("stationName");
		// Bundle.getLong returns 0 when "stationID" is absent. submitReport then rejects the
		// report with a prompt to pick a station.
		stationId = bundle.getLong("stationID");
	}

	private void initViews() {
		stationNameView = (MyTextView) findViewById(R.id.tv_report_station);
		reasonView = (TextView) findViewById(R.id.tv_report_station_reason);
		contentEdit = (EditText) findViewById(R.id.et_report_station_content);
		reasonLayout = (LinearLayout) findViewById(R.id.ll_report_station_reason);
		reasonLayout.setOnClickListener(this);

		stationNameView.setText(stationName);

	}
	

	@Override
	public void onClick(View v) {
		// The click goes to the base class first, then this screen handles its own two views.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_head_right:
			// The content is read only at submit time and is not trimmed. Text made only of spaces
			// still passes the length check.
			content = contentEdit.getText().toString();
			submitReport();
			break;

		case R.id.ll_report_station_reason:
			showReasonDialog();
			break;
		}

	}
	
	private void showReasonDialog() {
		ActionSheetDialog dialog = new ActionSheetDialog(context);
		dialog.setFirstItem("恶意注册", new FraudReasonListener(this,dialog));
		dialog.setSecondItem("站点信息错误", new StationErrorListener(this,dialog));
		dialog.setThirdItem("其 他", new OtherReasonListener(this,dialog));
		// Only the third item, "其 他", stays visible. Choosing it runs OtherReasonListener.
		dialog.setFirstViewVisibility(View.GONE);
		dialog.setSecondViewVisibility(View.GONE);
	}
	


	/**
	 * 提交举报信息
	 */
	private void submitReport() {
		if (stationId <= 0) {
			ToastUtil.show(this, "请选择举报的站点！");
		} else if ("".equals(reason) || (reason == null)) {
			ToastUtil.show(this, "请选择举报的原因！");
		} else if (content.length() <= 0) {
			ToastUtil.show(this, "请选择举报的具体内容！");
		} else {
			ComplaintCallback complaintCallback = new ComplaintCallback(this,
					context, false);
			ExpressApi.submitDeliveryComplaint(complaintCallback, 0,
					stationId, "", content, reasonType + "", User.ID,
					"", User.LOGIN_ID);
		}
	}
}
