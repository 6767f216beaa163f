/*
 * Shows one task type (taskType 3) as a checkable list and lets the user pick tasks to receive a
 * free SMS. loadTasks reads the tasks from TaskDao, or asks the server through requestTakes when
 * the DAO returns null. It fills allTasks and splits the same Task objects into typeZeroTasks and
 * typeOneTasks, each list with its own adapter. filterMode picks which list and adapter every
 * handler works on: select-all, row toggles, the filter popup, the send button and
 * onActivityResult. The send button passes the current list to TaskSmsSendMultipleActivity. When
 * that activity returns, the matching tasks are marked as sent and unchecked. The adapters exist
 * only after loadTasks has taken its DAO branch, so the list handlers depend on that having run.
 */
package com.renlarel.express.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.activity.EditSmsActivity;
import com.renlarel.express.activity.TaskSmsSendMultipleActivity;
import com.renlarel.express.ahibernate.model.Task;
import com.renlarel.express.entity.User;
import com.renlarel.express.view.RefreshListView;
import com.renlarel.express.zbar.CaptureActivityNew;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.DateFormatter;
import unnamed.ExpressApi;
import unnamed.LogUtil;
import unnamed.PhoneUtil;
import unnamed.RequestCodes;
import unnamed.TaskDao;
import unnamed.TasksRequestCallback;
import unnamed.ToastUtil;

public class FreeSmsFragment extends BaseFragmentNew {

    protected static final String TAG = "FreeSmsFragment";

    /**
     * Assigned once when the class loads. It is passed to dispatchHeadClick, to both scanner
     * launches, and as the flags of the send intent.
     */
    public static final int REQUEST_CODE = RequestCodes.newRequestCode();

    /**
     * Master list. The two filtered lists hold these same Task instances, so a checked or sent
     * flag set through one list shows in the others.
     */
    private List<Task> allTasks = new ArrayList<Task>();

    private EditText waybillEdit;

    private Button scanButton;

    private Button sureButton;

    private TextView emptyView;

    private RefreshListView listView;

    private SmsSendAdapter allAdapter;

    private LinearLayout bottomLayout;

    private Button sendButton;

    private CheckBox selectAllBox;

    /**
     * 弹窗选择器
     */
    private PopupWindow popupWindow;

    /**
     * Rebuilt from allTasks on each successful load. Until then it is the empty list created in
     * createContentView.
     */
    private ArrayList<Task> typeZeroTasks;// 存储所有type为0 的数据

    private ArrayList<Task> typeOneTasks;// 存储所有type不为0 的数据

    private SmsSendAdapter typeZeroAdapter;// type为0 的数据的适配器

    private SmsSendAdapter typeOneAdapter;// type不为0 的数据的适配器

    private TaskDao taskManager;

    private boolean loaded = false;

    /**
     * Passed both to TaskDao.findByType and to the server request, so local and remote loads ask
     * for the same type.
     */
    private short taskType = 3;// 任务类型

    private int position = 0;

    // 0代表所有任务，1代表type为0的任务，2代表type不为0的任务
    private int filterMode = 0;

    /**
     * Static way to run the private loadTasks on a given fragment instance.
     */
    public static void callLoadTasks(FreeSmsFragment fragment) {
        fragment.loadTasks();
    }

    /**
     * Order matters here. taskManager must exist before loadTasks calls getTasks, and initViews
     * must run first because refreshView uses bottomLayout. The empty filtered lists mean the
     * handlers see empty lists rather than null while the server path is still pending.
     */
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_free_sms, container, false);
        setTitleText("免费短信");
        taskManager = new TaskDao(mainActivity);
        initViews(contentView);
        typeZeroTasks = new ArrayList<Task>();
        typeOneTasks = new ArrayList<Task>();
        dispatchHeadClick(REQUEST_CODE, contentView);
        loadTasks();
        return contentView;
    }

    private void initViews(View contentView) {
        waybillEdit = (EditText) contentView.findViewById(R.id.et_waybill_num);
        scanButton = (Button) contentView.findViewById(R.id.btn_saomiao);
        sureButton = (Button) contentView.findViewById(R.id.btn_sure);
        emptyView = (TextView) contentView.findViewById(R.id.empty);
        listView = (RefreshListView) contentView.findViewById(R.id.listview_sms_send);
        bottomLayout = (LinearLayout) contentView.findViewById(R.id.rl_bottom_layout);
        selectAllBox = (CheckBox) contentView.findViewById(R.id.sms_all_choose);
        sendButton = (Button) contentView.findViewById(R.id.btn_send_sms);
        // The fragment itself is the click listener. onClick tells these buttons apart by view id.
        scanButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        selectAllBox.setChecked(false);
        selectAllBox.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The box has already toggled by the time onClick runs. Its new state is copied to
                // every task in the list of the current mode, so a select-all in mode 1 touches
                // only tasks of type 0.
                Boolean ischeck = selectAllBox.isChecked();
                switch (filterMode) {
                case 0:// 所有总任务
                    for (Task task : allTasks) {
                        task.setChecked(ischeck);
                        allAdapter.notifyDataSetChanged();
                    }
                    break;
                case 1:// 只有type为0的数据
                    for (Task task : typeZeroTasks) {
                        task.setChecked(ischeck);
                        typeZeroAdapter.notifyDataSetChanged();
                    }
                    break;
                case 2:// 只有type不为0的数据
                    for (Task task : typeOneTasks) {
                        task.setChecked(ischeck);
                        typeOneAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
                }
            }
        });
        waybillEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Makes the confirm button clickable only at exactly 11 characters; at 10 or 12 it
                // stays unclickable. onClick still validates the text with PhoneUtil.isMobile
                // before using it.
                if (s.length() == 11) {
                    sureButton.setClickable(true);
                } else {
                    sureButton.setClickable(false);
                }

            }
        });
        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each mode toggles the task in its own list, matching the adapter currently set
                // on listView.
                switch (filterMode) {
                case 0:// 所有总任务
                    // The list position is one past the task index, so position - 1 selects the
                    // task. Rows whose id is -1 and positions past the list end are ignored. For
                    // example, a tap at position 3 toggles the task at index 2.
                    if (parent.getId() == R.id.listview_sms_send && id != -1 && ((position - 1) < allTasks.size())) {
                        Task task = allTasks.get(position - 1);
                        if (task.isChecked()) {
                            task.setChecked(false);
                        } else {
                            task.setChecked(true);
                        }
                        allAdapter.notifyDataSetChanged();
                    }
                    break;
                case 1:// 只有type为0的数据
                    if (parent.getId() == R.id.listview_sms_send && id != -1 && ((position - 1) < typeZeroTasks.size())) {
                        Task task = typeZeroTasks.get(position - 1);
                        if (task.isChecked()) {
                            task.setChecked(false);
                        } else {
                            task.setChecked(true);
                        }
                        typeZeroAdapter.notifyDataSetChanged();
                    }
                    break;
                case 2:// 只有type不为0的数据
                    if (parent.getId() == R.id.listview_sms_send && id != -1 && ((position - 1) < typeOneTasks.size())) {
                        Task task = typeOneTasks.get(position - 1);
                        if (task.isChecked()) {
                            task.setChecked(false);
                        } else {
                            task.setChecked(true);
                        }
                        typeOneAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
                }

            }

        });
    }

    // 测试数据
    private void loadTestData() {

        // Builds eight sample tasks, four of type 1 and four of type 0. It then sets up the
        // adapters the same way loadTasks does, so the split gives four tasks to each filtered
        // list.
        for (int i = 0; i < 4; i++) {
            Task task = new Task();
            task.setDetailAddress("a测试胡同测试号");
            task.setLinkman_tel("11111111");
            task.setTask_type((short) 1);
            task.setCreate_time(System.currentTimeMillis());
            allTasks.add(task);
        }
        for (int i = 0; i < 4; i++) {
            Task task = new Task();
            task.setDetailAddress("b测试胡同测试号");
            task.setLinkman_tel("22222222");
            task.setTask_type((short) 0);
            task.setCreate_time(System.currentTimeMillis());
            allTasks.add(task);
        }
        refreshView();

        allAdapter = new SmsSendAdapter(mainActivity, allTasks);
        listView.setRefreshAdapter(allAdapter);
        allAdapter.notifyDataSetInvalidated();

        typeZeroTasks = new ArrayList<Task>();
        typeOneTasks = new ArrayList<Task>();
        for (int i = 0; i < allTasks.size(); i++) {
            if (allTasks.get(i).getTask_type() == 0) {
                typeZeroTasks.add(allTasks.get(i));
            } else {
                typeOneTasks.add(allTasks.get(i));
            }
        }
        typeZeroAdapter = new SmsSendAdapter(mainActivity, typeZeroTasks);
        typeOneAdapter = new SmsSendAdapter(mainActivity, typeOneTasks);
    }

    /**
     * Runs on the UI thread because it touches views and adapters.
     */
    private void loadTasks() {
        mainActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                List<Task> tasks = getTasks();
                // A null result means no local data, so the server is asked instead and nothing is
                // changed here. An empty list is not null: it takes the normal path and leaves the
                // bottom bar hidden.
                if (tasks == null) {
                    requestTakes();
                    return;
                }
                // Appends to whatever allTasks already holds rather than replacing it.
                allTasks.addAll(tasks);
                refreshView();
                // A new adapter for allTasks is set on the list on every load. Calling
                // notifyDataSetInvalidated makes the list redraw from scratch.
                allAdapter = new SmsSendAdapter(mainActivity, allTasks);
                listView.setRefreshAdapter(allAdapter);
                allAdapter.notifyDataSetInvalidated();

                typeZeroTasks = new ArrayList<Task>();
                typeOneTasks = new ArrayList<Task>();
                // Splits by task type, 0 versus anything else. For example, tasks of types 0, 1
                // and 3 give one task in typeZeroTasks and two in typeOneTasks.
                for (int i = 0; i < allTasks.size(); i++) {
                    if (allTasks.get(i).getTask_type() == 0) {
                        typeZeroTasks.add(allTasks.get(i));
                    } else {
                        typeOneTasks.add(allTasks.get(i));
                    }
                }
                typeZeroAdapter = new SmsSendAdapter(mainActivity, typeZeroTasks);
                typeOneAdapter = new SmsSendAdapter(mainActivity, typeOneTasks);
            }

        });
    }

    // 刷新界面根据任务数量判断需不需要显示底部半部分
    public void refreshView() {
        // With at least one task it shows the filter label and the bottom send bar. With none it
        // hides both the bar and the right header item.
        if (allTasks.size() > 0) {
            setRightText("筛选");
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
            setRightVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; the switch below then acts on this
        // fragment's ids.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.btn_saomiao:// 扫描按钮
            // Starts the scanner with no bundle, unlike the confirm button, which passes the typed
            // number.
            CaptureActivityNew.startWithBundle(mainActivity, null, false, REQUEST_CODE, CaptureActivityNew.TYPE_SMS);
            break;
        case R.id.ll_head_right:// 筛选按钮
            // The header button toggles the popup: a second tap dismisses it, otherwise a new
            // popup is built and dropped 10 px to the left of the button.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                showPopup();
                popupWindow.showAsDropDown(v, -10, 0);
            }
            break;
        case R.id.btn_sure:// 确定按钮
            // Only a number that PhoneUtil accepts is sent to the scanner, under the key "phone".
            // Anything else shows a toast and nothing starts.
            if (PhoneUtil.isMobile(waybillEdit.getText().toString())) {
                String number = waybillEdit.getText().toString();
                Bundle data = new Bundle();
                data.putString("phone", number);
                CaptureActivityNew.startWithBundle(mainActivity, data, false, REQUEST_CODE, CaptureActivityNew.TYPE_SMS);
            } else {
                ToastUtil.show(mainActivity, "手机号格式不正确");
            }
            break;
        case R.id.btn_send_sms:// 发送按钮
            Intent intent = new Intent();
            // Becomes true if at least one task in the current list is checked. With none checked,
            // a toast is shown and nothing is sent.
            Boolean checkAll = false;
            if (filterMode == 1) {
                for (Task task : typeZeroTasks) {
                    if (task.isChecked()) {
                        checkAll = true;
                    }
                }
                if (!checkAll) {
                    ToastUtil.show(mainActivity, "请选择需要操作的任务");
                    return;
                }
                // The whole list of the current mode is put in the intent, checked and unchecked
                // tasks alike, as an Object array under "list".
                intent.putExtra("list", typeZeroTasks.toArray());
            } else if (filterMode == 2) {
                for (Task task : typeOneTasks) {
                    if (task.isChecked()) {
                        checkAll = true;
                    }
                }
                if (!checkAll) {
                    ToastUtil.show(mainActivity, "请选择需要操作的任务");
                    return;
                }
                intent.putExtra("list", typeOneTasks.toArray());
            } else {
                for (Task task : allTasks) {
                    if (task.isChecked()) {
                        checkAll = true;
                    }
                }
                if (!checkAll) {
                    ToastUtil.show(mainActivity, "请选择需要操作的任务");
                    return;
                }
                intent.putExtra("list", allTasks.toArray());// 传递所有数据
            }

            intent.setClass(mainActivity, TaskSmsSendMultipleActivity.class);
            intent.setFlags(REQUEST_CODE);
            // The result comes back through onActivityResult with REQUEST_CODE_SEND as the request
            // code.
            startActivityForResult(intent, TaskSmsSendMultipleActivity.REQUEST_CODE_SEND);
            break;
        case R.id.btn_popup_one:// 全部按钮
            // Each filter button resets select-all and clears the checks in the list it switches
            // to. It then sets that list's adapter on listView and closes the popup. filterMode
            // must change together with the adapter, because the handlers pick their list from
            // filterMode.
            position = 0;
            filterMode = 0;
            selectAllBox.setChecked(false);
            for (Task task : allTasks) {
                if (task.isChecked()) {
                    task.setChecked(false);
                }
            }
            allAdapter.notifyDataSetChanged();
            listView.setRefreshAdapter(allAdapter);
            popupWindow.dismiss();
            break;
        case R.id.btn_popup_two:// type为0的任务按钮
            position = 0;
            filterMode = 1;
            selectAllBox.setChecked(false);
            for (Task task : typeZeroTasks) {
                if (task.isChecked()) {
                    task.setChecked(false);
                }
            }
            typeZeroAdapter.notifyDataSetChanged();
            listView.setRefreshAdapter(typeZeroAdapter);
            popupWindow.dismiss();
            break;
        case R.id.btn_popup_three:// type不为0的任务按钮
            position = 0;
            filterMode = 2;
            selectAllBox.setChecked(false);
            for (Task task : typeOneTasks) {
                if (task.isChecked()) {
                    task.setChecked(false);
                }
            }
            typeOneAdapter.notifyDataSetChanged();
            listView.setRefreshAdapter(typeOneAdapter);
            popupWindow.dismiss();
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful send, every task returned under "list" is looked up in the current
        // mode's list, marked as sent and unchecked.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == TaskSmsSendMultipleActivity.REQUEST_CODE_SEND) {
                selectAllBox.setChecked(false);
                ArrayList<Task> sndedTasks = new ArrayList<Task>();
                if (data != null) {
                    Object[] list = (Object[]) data.getSerializableExtra("list");
                    for (int i = 0; i < list.length; i++) {
                        Task task = (Task) list[i];
                        sndedTasks.add(task);
                    }
                }
                if (sndedTasks != null) {
                    for (Task task : sndedTasks) {
                        if (filterMode == 1) {
                            // indexOf matches by Task.equals. A returned task that matches nothing
                            // gives -1 and is skipped.
                            int index = typeZeroTasks.indexOf(task);
                            if ((index) != -1) {
                                typeZeroTasks.get(typeZeroTasks.indexOf(task)).setSendSms(1);
                                typeZeroTasks.get(typeZeroTasks.indexOf(task)).setChecked(false);
                                typeZeroAdapter.notifyDataSetChanged();
                            }
                        } else if (filterMode == 2) {
                            int index = typeOneTasks.indexOf(task);
                            if ((index) != -1) {
                                typeOneTasks.get(typeOneTasks.indexOf(task)).setSendSms(1);
                                typeOneTasks.get(typeOneTasks.indexOf(task)).setChecked(false);
                                typeOneAdapter.notifyDataSetChanged();
                            }
                        } else {
                            int index = allTasks.indexOf(task);
                            if ((index) != -1) {
                                allTasks.get(index).setSendSms(1);
                                allTasks.get(allTasks.indexOf(task)).setChecked(false);
                                allAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        } else if (resultCode == EditSmsActivity.RESULT_CODE_EDIT) {
            switch (filterMode) {
            case 0:// 所有总任务
                for (int i = 0; i < allTasks.size(); i++) {
                    if (allTasks.get(i).isChecked()) {
                        allTasks.get(i).setSendSms(1);
                        allTasks.get(i).setChecked(false);
                    }
                }
                allAdapter.notifyDataSetChanged();
                break;
            case 1:// 只有type为0的数据
                for (int i = 0; i < typeZeroTasks.size(); i++) {
                    if (typeZeroTasks.get(i).isChecked()) {
                        typeZeroTasks.get(i).setSendSms(1);
                        typeZeroTasks.get(i).setChecked(false);
                    }
                }
                typeZeroAdapter.notifyDataSetChanged();
                break;
            case 2:// 只有type不为0的数据
                for (int i = 0; i < typeOneTasks.size(); i++) {
                    if (typeOneTasks.get(i).isChecked()) {
                        typeOneTasks.get(i).setSendSms(1);
                        typeOneTasks.get(i).setChecked(false);
                    }
                }
                typeOneAdapter.notifyDataSetChanged();
                break;
            default:
                break;
            }
        }
    }

    private void requestTakes() {
        // The callback is given this fragment and the activity. The query asks for the current
        // user's tasks with status 0 and the fragment's taskType.
        TasksRequestCallback callback = new TasksRequestCallback(this, mainActivity, false, "");
        LogUtil.debug(TAG, "getTakesByStatus传参###memberId=" + User.ID + "#taskStatus=0"
                + "#taskType=" + taskType);
        ExpressApi.getTakesByStatus(callback, User.ID, (short) 0, taskType);
    }

    private List<Task> getTasks() {
        // Returns whatever the DAO gives for taskType. loadTasks treats null, unlike an empty
        // list, as the cue to ask the server.
        return taskManager.findByType(taskType);
    }

    public void showPopup() {
        // Builds a new popup on each call, 200 px wide and as tall as its content.
        View contentView = mainActivity.getLayoutInflater().inflate(R.layout.popup_sms_choose, null, false);
        popupWindow = new PopupWindow(contentView, 200, LayoutParams.WRAP_CONTENT);
        // Setting a background drawable together with outside-touchable lets a touch outside the
        // popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        Button buttonOne = (Button) contentView.findViewById(R.id.btn_popup_one);
        Button buttonTwo = (Button) contentView.findViewById(R.id.btn_popup_two);
        Button buttonThree = (Button) contentView.findViewById(R.id.btn_popup_three);
        buttonOne.setClickable(true);
        // All three choice buttons send their clicks to the fragment's onClick, which handles them
        // as btn_popup_one to btn_popup_three.
        buttonOne.setOnClickListener(this);
        buttonTwo.setOnClickListener(this);
        buttonThree.setOnClickListener(this);

    }

    /**
     * Inner adapter, so its checkbox listener can read filterMode and the fragment's three lists.
     * Row indexes match only because the adapter set on listView always belongs to the current
     * mode.
     */
    public class SmsSendAdapter extends BaseListAdapter<Task> {

        public SmsSendAdapter(Context context, List<Task> data) {
            super(context, data);
        }

        class ViewHolder {
            public TextView sendStateText;/* 短信是否发送 **/
            public CheckBox chooseBox;
            ImageView typeImage;
            TextView timeText;
            TextView addressText;
            TextView mobileText;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Task item = data.get(position);
            final ViewHolder holder;
            // Uses the view holder pattern: a new row is inflated and its child views are cached
            // in the tag, while a recycled row reuses that holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_sms_send_list, null);
                holder = new ViewHolder();
                holder.chooseBox = (CheckBox) convertView.findViewById(R.id.cb_choose);
                holder.typeImage = (ImageView) convertView.findViewById(R.id.imageview_list_alltasks_type);
                holder.sendStateText = (TextView) convertView.findViewById(R.id.tv_send_state);
                holder.timeText = (TextView) convertView.findViewById(R.id.textview_list_time);
                holder.addressText = (TextView) convertView.findViewById(R.id.textview_list_address);
                holder.mobileText = (TextView) convertView.findViewById(R.id.tv_mobile_num);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The listener is replaced on each getView because a recycled row now shows a
            // different position. It writes the box's new state straight into the task at that
            // index in the current mode's list. In case 2, control runs on into default, which
            // only breaks.
            holder.chooseBox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (filterMode) {
                    case 0:
                        if (holder.chooseBox.isChecked()) {
                            allTasks.get(position).setChecked(true);
                        } else {
                            allTasks.get(position).setChecked(false);
                        }
                        break;
                    case 1:
                        if (holder.chooseBox.isChecked()) {
                            typeZeroTasks.get(position).setChecked(true);
                        } else {
                            typeZeroTasks.get(position).setChecked(false);
                        }
                        break;
                    case 2:
                        if (holder.chooseBox.isChecked()) {
                            typeOneTasks.get(position).setChecked(true);
                        } else {
                            typeOneTasks.get(position).setChecked(false);
                        }
                        
                    default:
                        break;
                    }
                }
            });
            // Binding happens after the listener is set, so setChecked here shows the task's state
            // without the listener running, as setChecked does not fire click listeners.
            bind(holder, item);
            return convertView;
        }

        private void bind(ViewHolder holder, Task task) {
            // 地址由detailaddress与linkman_address两个字段来决定
            if (!TextUtils.isEmpty(task.getDetailAddress())) {
                holder.addressText.setText(task.getDetailAddress());
            } else if (!TextUtils.isEmpty(task.getLinkman_address())) {
                holder.addressText.setText(task.getLinkman_address());
            } else {
                holder.addressText.setText("未填写地址");
            }
            // Each row is re-synced from its task, so a recycled row does not keep the previous
            // task's check.
            holder.chooseBox.setChecked(task.isChecked());
            // create_time is read as epoch milliseconds.
            holder.timeText.setText(DateFormatter.formatDateTime(new Date(task.getCreate_time())));
            // Prefers the mobile number, then the landline, and otherwise shows a placeholder.
            if (!TextUtils.isEmpty(task.getLinkman_mobile())) {
                holder.mobileText.setText(task.getLinkman_mobile());
            } else if (!TextUtils.isEmpty(task.getLinkman_tel())) {
                holder.mobileText.setText(task.getLinkman_tel());
            } else {
                holder.mobileText.setText("未填写");
            }
            // INVISIBLE rather than GONE keeps the label's space, so rows line up whether or not a
            // task was sent.
            if (task.isSendSms() == 1) {
                holder.sendStateText.setVisibility(View.VISIBLE);
            } else {
                holder.sendStateText.setVisibility(View.INVISIBLE);
            }

            // task_flag takes precedence over task_type. For example, flag 2 with type 1 shows
            // qiang, flag 0 with type 1 shows pai, and flag 0 with type 0 or 3 shows qu.
            if (task.getTask_flag() != 0) {
                holder.typeImage.setBackgroundResource(R.drawable.qiang);
            } else if (task.getTask_type() == 1) {
                holder.typeImage.setBackgroundResource(R.drawable.pai);
            } else {
                holder.typeImage.setBackgroundResource(R.drawable.qu);// 默认为揽件
            }

        }

    }

}
