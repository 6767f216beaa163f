/*
 * Shows a single pickup record, passed in as a serialized TakeHistoryEntity, and lets the user
 * call or text the sender. initViews binds every view and then, when the entity is present,
 * formats the payment method, masked phone, weight and fee fields from it. The text button either
 * opens a plain SMS to the sender or, when logged in with a valid number, wraps the record in a
 * one-element Task list and starts the bulk SMS screen with it.
 */
package com.renlarel.express.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.activity.fragment.ReadySendFragment;
import com.renlarel.express.ahibernate.model.Task;
import com.renlarel.express.entity.TakeHistoryEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityStackUtil;
import unnamed.PhoneUtil;
import unnamed.StringUtils;
import unnamed.ToastUtil;

/**
 * @desc 取件详情页
 */
public class TakeHistoryDetailsActivity extends BaseActivity{


    private TextView nameView;
    private TextView phoneView;
    private TextView addressView;
    private TextView weightView;
    private TextView payWayView;//付费方式
    private TextView moneyArriveView;//到付钱数
    private TextView waybillView;
    private Button callButton;
    private Button mailButton;
    private TextView netView;
    private TextView keepFeeView;//保价费
    private TextView codAmountView;//代收货款
    private TextView packFeeView;//包装费
    private TextView keepMoneyView;//保价金额

    private LinearLayout arriveLayout;

    private TakeHistoryEntity historyEntity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_history_details);
        // readIntent runs first because initViews reads historyEntity.
        readIntent();
        initViews();

    }

    /**
     * 读取启动参数
     */
    private void readIntent() {
        // May be null. initViews then leaves every field unfilled.
        historyEntity=(TakeHistoryEntity)getIntent().getSerializableExtra("TakeHistoryEntity");
    }

    /**
     * 初始化标题和视图
     */
    private void initViews() {
        setTitle("取件包裹详情");

        nameView = (TextView)findViewById(R.id.tv_name);//寄件人
        phoneView = (TextView) findViewById(R.id.tv_phone);
        addressView = (TextView) findViewById(R.id.tv_address);
        weightView = (TextView) findViewById(R.id.tv_weight);
        payWayView = (TextView) findViewById(R.id.tv_pay_way);
        moneyArriveView = (TextView) findViewById(R.id.tv_money_arrive);
        waybillView = (TextView) findViewById(R.id.tv_danhao);
        netView = (TextView) findViewById(R.id.tv_net);
        keepFeeView = (TextView) findViewById(R.id.tv_keep_fee);
        codAmountView = (TextView) findViewById(R.id.tv_codAmount);
        packFeeView = (TextView) findViewById(R.id.tv_pack_fee);
        keepMoneyView = (TextView) findViewById(R.id.tv_keep_money);
        arriveLayout = (LinearLayout) findViewById(R.id.ll_arrive);

        callButton = (Button) findViewById(R.id.btn_call);
        mailButton = (Button) findViewById(R.id.btn_mail);
        callButton.setOnClickListener(this);
        mailButton.setOnClickListener(this);

        if (historyEntity!=null){
            // Payment code "2" shows the collect-on-delivery row with the freight amount. Codes
            // "1" and "0" hide that row and show monthly or cash settlement. Any other code leaves
            // the row and label as the layout set them.
            if (historyEntity.getFreight_payment_method().equals("2")) {//付费方式
                arriveLayout.setVisibility(View.VISIBLE);
                payWayView.setText("到付");
                moneyArriveView.setText(historyEntity.getFreight() + "元");

            } else if (historyEntity.getFreight_payment_method().equals("1")) {
                arriveLayout.setVisibility(View.GONE);
                payWayView.setText("月结");

            } else if (historyEntity.getFreight_payment_method().equals("0")) {
                arriveLayout.setVisibility(View.GONE);
                payWayView.setText("现结");

            }

            nameView.setText(historyEntity.getSend_name());
            // The phone number is displayed through StringUtils.hideRange with bounds 3 and 7
            // rather than in full. Calling and texting still use the raw number.
            String hidePhone= StringUtils.hideRange(historyEntity.getSend_mobile(),3,7);
            phoneView.setText(hidePhone);
            addressView.setText(historyEntity.getSend_address());

            String weight;
            // A weight with a decimal point is cut to one digit after it: for "2.567" the point is
            // at index 1, so substring(0, 3) gives "2.5kg". A trailing point such as "12." makes
            // the end index 4 exceed the length 3, so substring throws and a toast shows the raw
            // value instead. A weight without a point is shown as is, and null sets nothing.
            if (historyEntity.getChare_weight_forsender()!=null&&historyEntity.getChare_weight_forsender().contains(".")){
                try{weight=historyEntity.getChare_weight_forsender().substring(0,
                        historyEntity.getChare_weight_forsender().indexOf(".")+2);
                    weightView.setText(weight+"kg");}
                catch(IndexOutOfBoundsException e){ToastUtil.show(context,"异常：weight:"+historyEntity.getChare_weight_forsender());}
            }else if (historyEntity.getChare_weight_forsender()!=null&&!historyEntity.getChare_weight_forsender().contains(".")){
                weightView.setText(historyEntity.getChare_weight_forsender()+"kg");
            }

            waybillView.setText(historyEntity.getExp_waybill_num());
            netView.setText(historyEntity.getNet_name());

            // Each fee value is concatenated with the unit as it is, so a null value displays as
            // "null元".
            keepFeeView.setText(historyEntity.getPrice_premium()+"元");
            codAmountView.setText(historyEntity.getCod_amount()+"元");
            packFeeView.setText(historyEntity.getPacking_charges()+"元");
            keepMoneyView.setText(historyEntity.getInsure_amount()+"元");
        }
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {

            case R.id.btn_mail://短信
                // Without a login, the SMS app opens directly with an empty body. With a login,
                // the number must be non-empty and pass PhoneUtil.isMobile. A failed check shows a
                // toast, and its break leaves the switch.
                boolean hasLogin = ActivityStackUtil.isLogin(context);
                if (!hasLogin) {
                    String moblie = historyEntity.getSend_mobile();
                    PhoneUtil.sendSms(context, moblie, "");
                } else {
                    String moblie = historyEntity.getSend_mobile();
                    boolean is = TextUtils.isEmpty(moblie);
                    if (is) {
                        ToastUtil.show(context, getResources().getString(R.string.please_input_mobile_num));
                        break;
                    } else {
                        boolean is2 = PhoneUtil.isMobile(moblie);
                        if (is2) {
                            List<Task> list = new ArrayList<>();
                            // The single task carries type 0, the current time, and the sender's
                            // address, mobile number and waybill number. The intent's flags are
                            // set to ReadySendFragment.requestCode.
                            Task task = new Task();
                            task.setCreate_time(System.currentTimeMillis());
                            task.setTask_type((short) 0);
                            task.setDetailAddress(historyEntity.getSend_address());
                            task.setLinkman_mobile(historyEntity.getSend_mobile());
                            task.setBillNum(historyEntity.getExp_waybill_num());
                            list.add(task);

                            Intent intent = new Intent();
                            intent.putExtra("list", list.toArray());
                            intent.setFlags(ReadySendFragment.requestCode);
                            intent.setClass(context, TaskSmsSendMultipleActivity.class);
                            startActivity(intent);
                        } else {
                            ToastUtil.show(context, getResources().getString(R.string.please_input_right_mobile_num));
                            break;
                        }
                    }
                }
                break;

            case R.id.btn_call://打电话
                PhoneUtil.call(context, historyEntity.getSend_mobile());
                break;

        }
    }

}
