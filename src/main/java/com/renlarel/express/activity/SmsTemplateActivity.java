/*
 * Lists the current user's SMS templates and opens the template editor to add one. It runs in one
 * of three modes taken from the launching intent's flags: plain template editing, bulk sending for
 * a set of tasks, or a parcel flow whose extras are passed through. Templates are loaded from
 * SmsTemplateDao by User.ID on create and reloaded after each successful editor result, replacing
 * the adapter's data. A broadcast receiver for finishAction is registered in onCreate and
 * unregistered in onDestroy. A custom result from the editor is forwarded to this activity's
 * caller before it closes.
 */
package com.renlarel.express.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.renlarel.express.R;
import com.renlarel.express.ahibernate.model.Task;
import com.renlarel.express.entity.SmsTemplate;
import com.renlarel.express.entity.User;
import com.renlarel.express.view.SwipeListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.RequestCodes;
import unnamed.SmsTemplateAdapter;
import unnamed.SmsTemplateDao;
import unnamed.SmsTemplateFinishReceiver;
import unnamed.SmsTemplateItemClickListener;

/**
 * @desc: SMS模板
 */
public class SmsTemplateActivity extends BaseActivity {
    /**
     * Each code comes from its own RequestCodes.next() call when the class loads, in declaration
     * order. Callers set one of them as the launching intent's flags to choose a mode.
     */
    public static final int REQUEST_NEW_SMS_TEMPLATE = RequestCodes.next();
    public static final int REQUEST_EDIT_SMS_TEMPLATE = RequestCodes.next();
    public static final int REQUEST_EDIT_SMS_TEMPLATE_FOR_TASKS = RequestCodes.next();
    public static final int REQUEST_EDIT_SMS_TEMPLATE_FOR_BUNDLE = RequestCodes.next();
    private SmsTemplateDao templateDao;
    private List<SmsTemplate> smsTemplates;
    private SwipeListView templateListView;
    private SmsTemplateAdapter templateAdapter;
    private ArrayList<Task> selectedTasks;
    private BroadcastReceiver finishReceiver;
    private int flags;
    /**
     * The finish receiver registered in onCreate listens for this action string, so a broadcast
     * with it reaches this activity while it is alive.
     */
    public static String finishAction = "com.renlarel.express.FINISH_SMS_TEMPLATE_ACTION";

    /**
     * These static accessors expose the private template list and launch mode to code outside this
     * class. The list returned is whichever one the most recent reload assigned.
     */
    public static List getSmsTemplates(SmsTemplateActivity activity) {
        return activity.smsTemplates;
    }

    public static int getFlags(SmsTemplateActivity activity) {
        return activity.flags;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_template);
        setTitle("短信模板");
        setHeadRightText("添加");
        templateDao = new SmsTemplateDao(context);
        // readIntent must run before any click is handled, because onClick reads flags and
        // selectedTasks.
        readIntent();
        initTemplateList();
        registerFinishReceiver();
    }

    /**
     * 读取启动参数
     */
    private void readIntent() {
        Intent intent = getIntent();
        // The flags value is treated as a mode chosen by the caller and compared for equality, not
        // tested as separate Intent flag bits.
        flags = intent.getFlags();
        if (flags == TaskSmsSendMultipleActivity.REQUEST_CODE_SEND) {
            selectedTasks = new ArrayList<>();
            // The tasks arrive as a serialized Object array, so each element is cast back to Task
            // and copied into a list, which onClick later re-sends as an array.
            Object[] objs = (Object[]) intent.getSerializableExtra("list_task");
            for (int i = 0; i < objs.length; i++) {
                Task task = (Task) objs[i];
                selectedTasks.add(task);
            }
        }
    }

    /**
     * 初始化模板列表
     */
    private void initTemplateList() {
        smsTemplates = new ArrayList<>();
        templateListView = (SwipeListView) findViewById(R.id.lv_sms_template);
        smsTemplates = templateDao.findByUserId(User.ID);
        templateAdapter = new SmsTemplateAdapter(context, smsTemplates, templateListView, templateListView.getRightViewWidth());
        templateListView.setAdapter(templateAdapter);
        templateListView.setOnItemClickListener(new SmsTemplateItemClickListener(this));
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
            case R.id.ll_head_right:
                Intent addIntent;

                // In edit mode the editor is opened with request code ADD_TEMPLATE. In send mode
                // the tasks go along and the code is ADD_WITH_TASKS. Any other mode forwards this
                // activity's own extras under "bundle" with code ADD_WITH_BUNDLE. The editor's
                // flags are ADD_TEMPLATE in all three cases.
                if (flags == REQUEST_EDIT_SMS_TEMPLATE || flags == REQUEST_EDIT_SMS_TEMPLATE_FOR_BUNDLE) {
                    addIntent = new Intent(this, EditSmsActivity.class);
                    addIntent.setFlags(EditSmsActivity.ADD_TEMPLATE);
                    startActivityForResult(addIntent, EditSmsActivity.ADD_TEMPLATE);
                } else if (flags == TaskSmsSendMultipleActivity.REQUEST_CODE_SEND) {
                    //短信群发通知到编辑界面传递flag状态和数据
                    addIntent = new Intent(this, EditSmsActivity.class);
                    addIntent.putExtra("list_task", selectedTasks.toArray());
                    addIntent.setFlags(EditSmsActivity.ADD_TEMPLATE);
                    startActivityForResult(addIntent, EditSmsActivity.ADD_WITH_TASKS);
                } else {
                    Bundle data = getIntent().getExtras();
                    //包裹新建通知到编辑界面传递flag状态和数据
                    addIntent = new Intent(this, EditSmsActivity.class);
                    addIntent.putExtra("bundle", data);
                    addIntent.setFlags(EditSmsActivity.ADD_TEMPLATE);
                    startActivityForResult(addIntent, EditSmsActivity.ADD_WITH_BUNDLE);
                }
                break;
        }
    }

    /**
     * 增加或编辑后返回
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Each recognised request code runs the same reload, so the list shows additions or
            // edits however the editor was opened.
            if (requestCode == EditSmsActivity.ADD_TEMPLATE) {
                smsTemplates = templateDao.findByUserId(User.ID);
                templateAdapter.replaceData(smsTemplates);
            } else if (requestCode == EditSmsActivity.ADD_WITH_BUNDLE) {
                smsTemplates = templateDao.findByUserId(User.ID);
                templateAdapter.replaceData(smsTemplates);
            } else if (requestCode == EditSmsActivity.EDIT_TEMPLATE) {
                smsTemplates = templateDao.findByUserId(User.ID);
                templateAdapter.replaceData(smsTemplates);
            } else if (requestCode == EditSmsActivity.ADD_WITH_TASKS) {
                smsTemplates = templateDao.findByUserId(User.ID);
                templateAdapter.replaceData(smsTemplates);
            }
        } else if (resultCode == EditSmsActivity.ADD_WITH_TASKS) {
            setResult(EditSmsActivity.ADD_WITH_TASKS);
            finish();
        }
    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check skips unregistering when onCreate never reached registerFinishReceiver.
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
    }

    /**
     * 注册完成广播
     */
    private void registerFinishReceiver() {
        finishReceiver = new SmsTemplateFinishReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(finishAction);
        registerReceiver(finishReceiver, intentFilter);
    }
}
