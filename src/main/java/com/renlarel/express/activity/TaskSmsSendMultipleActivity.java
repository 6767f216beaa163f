/*
 * Sends one SMS text to the contacts of a set of tasks handed in by the launching screen.
 * readIntent fills tasks from the intent's list extra and keeps the intent flags as the launch
 * source. onCreate shows the tasks through TaskListAdapter and prefills the text from the first
 * stored template. Another template can be picked through SmsTemplateActivity and comes back in
 * onActivityResult. Pressing send builds a receiver string from the tasks and calls
 * ExpressApi.sendLocationSms, with a callback flag chosen by the launch source.
 */
package com.renlarel.express.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.activity.fragment.FreeSmsFragment;
import com.renlarel.express.activity.fragment.ReadySendFragment;
import com.renlarel.express.activity.fragment.SendFragment;
import com.renlarel.express.ahibernate.model.Task;
import com.renlarel.express.entity.SmsTemplate;
import com.renlarel.express.entity.User;
import com.renlarel.express.view.RefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.AppConstants;
import unnamed.BaseListAdapter;
import unnamed.BatchSmsCallback;
import unnamed.BatchTaskSmsCallback;
import unnamed.DateFormatter;
import unnamed.ExpressApi;
import unnamed.LogUtil;
import unnamed.PhoneUtil;
import unnamed.RequestCodes;
import unnamed.SmsSendAdapter;
import unnamed.SmsTemplateDao;
import unnamed.StringUtils;
import unnamed.ToastUtil;

/***
 * 任务短信群发
 * 
 */
public class TaskSmsSendMultipleActivity extends BaseActivity {
    public static String TAG = TaskSmsSendMultipleActivity.class.getSimpleName();
    /**
     * Passed as the intent flags when opening the template screen.
     */
    public static final int REQUEST_CODE_SEND = RequestCodes.next();

    /**
     * Binds each Task to one recycled row of item_task_sms_send_list, holding its views in a
     * ViewHolder.
     */
    public class TaskListAdapter extends BaseListAdapter<Task> {

        public TaskListAdapter(Context mContext, List<Task> list) {
            super(mContext, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Task addr = data.get(position);
            TaskListAdapter.ViewHolder holder;
            // Rows are inflated only once; recycled views reuse the holder stored in their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_task_sms_send_list, null);
                holder = new TaskListAdapter.ViewHolder();
                holder.timeText = (TextView) convertView.findViewById(R.id.textview_list_time);
                holder.addressText = (TextView) convertView.findViewById(R.id.textview_list_address);
                holder.mobileText = (TextView) convertView.findViewById(R.id.tv_mobile_num);
                holder.typeIcon = (ImageView) convertView.findViewById(R.id.imageview_list_alltasks_type);
                convertView.setTag(holder);
            } else {
                holder = (TaskListAdapter.ViewHolder) convertView.getTag();
            }
            bindViewHolder(holder, addr);
            return convertView;
        }

        private void bindViewHolder(TaskListAdapter.ViewHolder holder, Task task) {
            // The address falls back from the detail address to the linkman address and then to a
            // fixed placeholder. Each branch sets text, so a recycled row never keeps an old
            // address.
            if (!TextUtils.isEmpty(task.getDetailAddress())) {
                holder.addressText.setText(task.getDetailAddress());
            } else if (!TextUtils.isEmpty(task.getLinkman_address())) {
                holder.addressText.setText(task.getLinkman_address());
            } else {
                holder.addressText.setText("\u672a\u586b\u5199\u5730\u5740");
            }
            holder.timeText.setText(DateFormatter.formatDate(new Date(task.getCreate_time())));
            // The number falls back from mobile to landline and then to empty text, for the same
            // recycling reason.
            if (!TextUtils.isEmpty(task.getLinkman_mobile())) {
                holder.mobileText.setText(task.getLinkman_mobile());
            } else if (!TextUtils.isEmpty(task.getLinkman_tel())) {
                holder.mobileText.setText(task.getLinkman_tel());
            } else {
                holder.mobileText.setText("");
            }
            // Type 1 uses the pai drawable; any other type uses qu.
            if (task.getTask_type() == 1) {
                holder.typeIcon.setBackgroundResource(R.drawable.pai);
            } else {
                holder.typeIcon.setBackgroundResource(R.drawable.qu);
            }
        }

        class ViewHolder {
            public TextView timeText;
            public TextView addressText;
            public ImageView typeIcon;
            public TextView mobileText;
        }
    }

    private ListView listView;
    private RefreshListView taskListView;
    private LinearLayout itemContainer;
    private SmsSendAdapter smsAdapter;

    private EditText contentEdit;
    private TextView changeTemplateText;
    private Button sendButton;

    private LayoutInflater inflater;

    private ArrayList<String> selectedPhones;
    private String templateContent;
    private ArrayList<Task> tasks;
    private TaskListAdapter adapter;
    /**
     * Flags of the launching intent, compared in onClick with each known source's constant to
     * choose the callback flag.
     */
    private int sendSource;

    public static ArrayList<Task> getTasks(TaskSmsSendMultipleActivity activity) {
        return activity.tasks;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_sms_send_multiple);
        setTitle("\u514d\u8d39\u901a\u77e5\u5ba2\u6237");
        // tasks must exist before readIntent adds to it.
        tasks = new ArrayList<Task>();
        readIntent();
        initViews();
        if (tasks.size()<=0){
            taskListView.setVisibility(View.GONE);
        }
        // The adapter is given this same tasks list.
        adapter = new TaskListAdapter(this, tasks);
        taskListView.attachAdapter(adapter);
        adapter.notifyDataSetInvalidated();
    }

    private void readIntent() {
        Intent intent = getIntent();
        // The launcher passes its source constant as the intent flags, not as an extra.
        sendSource = getIntent().getFlags();
        // The list extra must be present: without it phoneTask is null and reading its length
        // throws a NullPointerException. Each element is cast to Task.
        Object[] phoneTask = (Object[]) intent.getSerializableExtra("list");
        for (int i = 0; i < phoneTask.length; i++) {
            Task task = (Task) phoneTask[i];
            tasks.add(task);
        }
        if (tasks != null) {
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_change_template:
                Intent intent = new Intent();
                // Tasks go to the template screen as an array under list_task with
                // REQUEST_CODE_SEND as the flags; the chosen text returns under
                // REQUEST_NEW_SMS_TEMPLATE.
                intent.putExtra("list_task", tasks.toArray());
                intent.setClass(this, SmsTemplateActivity.class);
                intent.setFlags(REQUEST_CODE_SEND);
                startActivityForResult(intent, SmsTemplateActivity.REQUEST_NEW_SMS_TEMPLATE);
                break;
            case R.id.btn_send:
                // Only a launch from SendFragment passes true; the other known sources pass
                // false.
                if (sendSource == SendFragment.FLAGS) {
                    sendSms(true);
                } else if (sendSource == ReadySendFragment.requestCode || sendSource == FreeSmsFragment.REQUEST_CODE) {
                    sendSms(false);
                } else if (sendSource == CaptureSendActivity.intentFlags) {
                    sendSms(false);
                }
                break;
            default:
                break;
        }
    }

    private void sendSms(boolean fromSendFragment) {
        BatchSmsCallback callback = new BatchSmsCallback(this, context, true, fromSendFragment);
        // Empty text only shows a toast, and nothing is sent.
        if (TextUtils.isEmpty(contentEdit.getText().toString())) {
            ToastUtil.show(context, "\u8bf7\u8f93\u5165\u77ed\u4fe1\u5185\u5bb9\u6216\u8005\u9009\u62e9\u77ed\u4fe1\u6a21\u677f");
        } else {
            StringBuffer phoneBuf = new StringBuffer();
            for (int i = 0; i < tasks.size(); i++) {
                // Only non-null tasks whose mobile is non-empty and passes
                // PhoneUtil.isMobileNumber are included, each as mobile-billNum followed by a bar.
                // Tasks with only a landline are left out.
                if (tasks.get(i) != null && !TextUtils.isEmpty(tasks.get(i).getLinkman_mobile()) && PhoneUtil.isMobileNumber(tasks.get(i).getLinkman_mobile())) {
                    phoneBuf.append(tasks.get(i).getLinkman_mobile());
                    phoneBuf.append("-");
                    phoneBuf.append(tasks.get(i).getBillNum());
                    phoneBuf.append("|");
                }
            }
            String receivers = "";
            // The trailing bar is cut off, so two valid tasks give m1-b1|m2-b2. With no valid task
            // receivers stays empty and the request is still sent.
            if (phoneBuf.length() > 0) {
                receivers = phoneBuf.substring(0, phoneBuf.length() - 1);
            }
            // This call passes longitude before latitude, while sendBatchSms passes latitude before
            // longitude; keep each order as it is.
            ExpressApi.sendLocationSms(callback, StringUtils.toSendText(contentEdit.getText().toString().trim()), receivers, User.ID,
                    AppConstants.longitude, AppConstants.latitude);
        }
    }

    /**
     * Builds comma-separated phones and bar-separated bill numbers in the same task order; the
     * landline is used only when the mobile is exactly the empty string. Example: mobiles m1 and
     * m2 with bills b1 and b2 give m1,m2 and b1|b2.
     */
    private void sendSmsToTasks(ArrayList<Task> tasks) {
        BatchTaskSmsCallback callback = new BatchTaskSmsCallback(this, context, true, tasks);
        if (tasks != null && tasks.size() > 0) {
            StringBuilder usePhone = new StringBuilder();
            StringBuilder billNum = new StringBuilder();
            for (int i = 0; i < tasks.size(); i++) {
                if (tasks.get(i) != null) {
                    if ("".equals(tasks.get(i).getLinkman_mobile())) {
                        usePhone.append(tasks.get(i).getLinkman_tel());
                        usePhone.append(",");
                    } else {
                        usePhone.append(tasks.get(i).getLinkman_mobile());
                        usePhone.append(",");
                    }
                    billNum.append(tasks.get(i).getBillNum());
                    billNum.append("|");
                }
            }
            // Cuts the trailing separator from each list; this happens before the content check
            // below.
            String phoneNum = usePhone.substring(0, usePhone.length() - 1).toString();
            String content = contentEdit.getText().toString().trim();
            String billStr = billNum.substring(0, billNum.length() - 1).toString();
            if (TextUtils.isEmpty(content)) {
                ToastUtil.show(context, "\u8bf7\u8f93\u5165\u53d1\u9001\u5185\u5bb9");
            } else {
                LogUtil.debug(
                        TAG,
                        "doSmsSend\u4f20\u53c2###channelNO=" + "00" + "#extraCommonParam=#usePhones=" + phoneNum + "#BasicContent="
                                + content + "#sendAddress=" + "#netNames=" + User.NET_NAME + "#netId=" + User.NET_ID + "#waybillNum="
                                + billStr + "#memberPhone=" + User.LOGIN_ID);
                // Sends channel 00, a fixed address text, the network name, the company id, the
                // bill numbers and the login id, with latitude before longitude.
                ExpressApi.sendBatchSms(callback, "00", "", phoneNum,
                        StringUtils.toSendText(content), "\u65e0\u6548\u5730\u5740", User.NET_NAME, "" + User.COMP_ID,
                        billStr, User.LOGIN_ID, String.valueOf(AppConstants.latitude),
                        String.valueOf(AppConstants.longitude));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only a RESULT_OK reply to the template request that carries data replaces the text.
            // The raw text set first is then replaced by its display form from
            // StringUtils.toDisplayText.
            if (requestCode == SmsTemplateActivity.REQUEST_NEW_SMS_TEMPLATE && data != null) {
                templateContent = data.getStringExtra("sms_content");
                contentEdit.setText(templateContent);
                contentEdit.setText(StringUtils.toDisplayText(context,
                        new SpannableStringBuilder(templateContent)));
            }
        } else if (resultCode == EditSmsActivity.d) {
            setResult(EditSmsActivity.d);
            finish();
        }
    }

    private void initViews() {
        contentEdit = (EditText) findViewById(R.id.et_sms_content);
        changeTemplateText = (TextView) findViewById(R.id.tv_change_template);
        sendButton = (Button) findViewById(R.id.btn_send);
        taskListView = (RefreshListView) findViewById(R.id.listview_sms_send);
        inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        // A templateContent already set is used first. Otherwise the first template from
        // SmsTemplateDao is used, and with no stored template the box stays empty.
        if (!TextUtils.isEmpty(templateContent)) {
            contentEdit.setText(templateContent);
            contentEdit.setText(StringUtils.toDisplayText(context, new SpannableStringBuilder(
                    templateContent)));
        } else {
            List<SmsTemplate> templates = new SmsTemplateDao(context).getTemplates();
            if (templates != null && templates.size() > 0) {
                templateContent = templates.get(0).getSmsContent();
                contentEdit.setText(templateContent);
                contentEdit.setText(StringUtils.toDisplayText(context, new SpannableStringBuilder(
                        templateContent)));
            }
        }
        changeTemplateText.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    /**
     * Inflates one row per task into itemContainer at index i, without attaching, so addView sets
     * the position. Unlike the adapter it has no address fallback. When both numbers are empty it
     * leaves the mobile field as inflated.
     */
    private void addTaskViews(ArrayList<Task> tasks) {
        for (int i = 0; i < tasks.size(); i++) {
            View view = inflater.inflate(R.layout.item_task_sms_send_list, itemContainer, false);
            TextView time = (TextView) view.findViewById(R.id.textview_list_time);
            TextView address = (TextView) view.findViewById(R.id.textview_list_address);
            TextView mobile = (TextView) view.findViewById(R.id.tv_mobile_num);
            ImageView typeIcon = (ImageView) view.findViewById(R.id.imageview_list_alltasks_type);
            address.setText(tasks.get(i).getDetailAddress());
            time.setText(DateFormatter.formatDate(new Date(tasks.get(i).getCreate_time())));
            if (!TextUtils.isEmpty(tasks.get(i).getLinkman_mobile())) {
                mobile.setText(tasks.get(i).getLinkman_mobile());
            } else if (!TextUtils.isEmpty(tasks.get(i).getLinkman_tel())) {
                mobile.setText(tasks.get(i).getLinkman_tel());
            }
            if (tasks.get(i).getTask_type() == 1) {
                typeIcon.setBackgroundResource(R.drawable.pai);
            } else {
                typeIcon.setBackgroundResource(R.drawable.qu);
            }
            itemContainer.addView(view, i);
        }
    }
}
