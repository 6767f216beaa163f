/*
 * Shows the details of one delivered parcel from the SendHistoryEntity passed in the intent and
 * lets the user call or message the addressee. onCreate reads the entity first; initViews then
 * binds the views and chooses the status icon, text and colour. It also fills in the name, masked
 * mobile, address, waybill number, freight and cash-on-delivery amount, the last two in 元. onClick
 * uses the unmasked mobile for both calling and messaging.
 */
package com.renlarel.express.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.activity.fragment.ReadySendFragment;
import com.renlarel.express.ahibernate.model.Task;
import com.renlarel.express.entity.SendHistoryEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ToastUtil;
import unnamed.ActivityStackUtil;
import unnamed.StringUtils;
import unnamed.PhoneUtil;

public class SendHistoryDetailsActivity extends BaseActivity {

	private SendHistoryEntity historyEntity;
	private Button callButton, mailButton;
	private TextView nameText, mobileText, addressText,
			billNumText, freightText, amountText,statusText, reasonText;
	private ImageView statusIcon;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_history_details);
		// The entity must be read before initViews fills the views from it.
		readIntent();
		initViews();
	}
	private void readIntent() {
		historyEntity = (SendHistoryEntity) this.getIntent().getSerializableExtra("SendHistoryEntity");
	}
	private void initViews(){
		setTitle("派件包裹详情");
		statusText = (TextView)findViewById(R.id.tv_status);
		reasonText = (TextView)findViewById(R.id.tv_reason);
		statusIcon = (ImageView)findViewById(R.id.iv_status);
		nameText = (TextView)findViewById(R.id.tv_show_name);
		mobileText = (TextView)findViewById(R.id.tv_show_mobile);
		addressText = (TextView)findViewById(R.id.tv_show_address);
		billNumText = (TextView)findViewById(R.id.tv_show_bill_num);
		freightText = (TextView)findViewById(R.id.tv_show_should_freight);
		amountText = (TextView)findViewById(R.id.tv_show_should_goods_amount);
		callButton = (Button)findViewById(R.id.btn_call);
		mailButton = (Button)findViewById(R.id.btn_mail);
		callButton.setOnClickListener(this);
		mailButton.setOnClickListener(this);
		if(historyEntity != null){
			// Status 0 is shown as signed, with the reason hidden, and status 1 as an exception
			// with its disposal description; any other value leaves the layout's defaults.
			if(historyEntity.getStatus() == 0){
				statusIcon.setBackgroundResource(R.drawable.duihao_xz);
				statusText.setText("已签收");
				statusText.setTextColor(getResources().getColor(R.color.green1));
				reasonText.setVisibility(View.GONE);
			} else if(historyEntity.getStatus() == 1){
				statusIcon.setBackgroundResource(R.drawable.tanhao_xz);
				statusText.setText("异常");
				statusText.setTextColor(getResources().getColor(R.color.yellow2));
				reasonText.setVisibility(View.VISIBLE);
				reasonText.setText(historyEntity.getDisposalDesc());
			}
			nameText.setText(historyEntity.getAddresseeName());
			// Only the displayed text goes through StringUtils.mask; the call and message actions
			// in onClick use the raw number.
			String cMobile = StringUtils.mask(historyEntity.getAddresseeMobile(), 3, 7);
			mobileText.setText(cMobile);
			addressText.setText(historyEntity.getAddresseeAddress());
			billNumText.setText(historyEntity.getExpWaybillNum());
			freightText.setText(historyEntity.getFreight()+"元");
			amountText.setText(historyEntity.getCodAmount() + "元");
		}
	}
	@Override
	public void onClick(View v) {
	    super.onClick(v);
	    switch(v.getId()) {
	    case R.id.btn_call:
	    {
			PhoneUtil.call(context, historyEntity.getAddresseeMobile());
	    }
			break;
		case R.id.btn_mail:
			// When ActivityStackUtil.isEnabled returns false, PhoneUtil.sendSms is used with an
			// empty body and without the number checks below.
			if(!ActivityStackUtil.isEnabled(context)){
				PhoneUtil.sendSms(context, historyEntity.getAddresseeMobile(), "");
			}else{
				if(TextUtils.isEmpty(historyEntity.getAddresseeMobile())){
					ToastUtil.show(context, getResources().getString(R.string.please_input_mobile_num));
				}else{
					if(PhoneUtil.isMobileNumber(historyEntity.getAddresseeMobile())){
						// Wraps this parcel as a single Task of type 1, stamped with the current
						// time, so the multi-recipient SMS screen can take it as a one-item array
						// under the list key.
						List<Task> taskList = new ArrayList<Task>();
						Task entitiy = new Task();
						entitiy.setCreate_time(System.currentTimeMillis());
						entitiy.setTask_type((short) 1);
						entitiy.setDetailAddress(historyEntity.getAddresseeAddress());
						entitiy.setLinkman_mobile(historyEntity.getAddresseeMobile());
						entitiy.setBillNum(historyEntity.getExpWaybillNum());
						taskList.add(entitiy);
						Intent sendMail = new Intent();
						sendMail.putExtra("list",taskList.toArray());
						// setFlags replaces every flag on the intent with
						// ReadySendFragment.requestCode.
						sendMail.setFlags(ReadySendFragment.requestCode);
						sendMail.setClass(context, TaskSmsSendMultipleActivity.class);
						startActivity(sendMail);
					} else {
						ToastUtil.show(context, getResources().getString(R.string.please_input_right_mobile_num));
					}
				}
			}
			break;
		}
	
	}

	
}
