/*
 * Lists the courier's type-1 tasks in a pull-to-refresh list with row checkboxes, and opens
 * TaskSmsSendMultipleActivity with the checked tasks. startLoading reads the local tasks from
 * TaskDao on a worker thread and builds the adapter on the UI thread. It then calls queryTasks,
 * which fetches from ExpressApi, merges the reply through TaskData, re-reads the DAO and pushes
 * the new list into the adapter. The tasks list, checkedCount and allChooseBox are shared by the
 * item-click listener, the select-all click and the adapter's checkbox listener, and all three
 * keep them in step. A broadcast with ACTION, a pull, the empty view's refresh and a RESULT_OK for
 * REQUEST_CODE each start a fresh queryTasks.
 */
package com.renlarel.express.activity.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.activity.TaskSmsSendMultipleActivity;
import com.renlarel.express.ahibernate.model.Task;
import com.renlarel.express.entity.TaskData;
import com.renlarel.express.entity.User;
import com.renlarel.express.view.EmptyView;
import com.renlarel.express.view.RefreshListView;
import com.renlarel.express.zbar.CaptureActivityNew;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import retrofit.client.Response;
import unnamed.BaseAbstractTask;
import unnamed.BaseListAdapter;
import unnamed.DateFormatter;
import unnamed.RequestCodes;
import unnamed.TaskDao;
import unnamed.ToastUtil;
import unnamed.ExpressApi;

public class SendFragment extends BaseFragmentNew {

    /**
     * Compared in onActivityResult; a RESULT_OK arriving with this code triggers a reload.
     */
    public static final int REQUEST_CODE = 2;

    private View rootView;
    private TaskAdapter adapter;
    private RefreshListView listView;
    /**
     * Replaced rather than mutated by each reload, so the adapter only sees the new list after
     * refreshData hands it over.
     */
    private List<Task> tasks;
    /**
     * Taken from RequestCodes.next() once, at class initialisation, and set as the flags of the
     * SMS intent.
     */
    public static final int FLAGS = RequestCodes.next();
    private TaskData taskData;
    private LinearLayout bottomLayout;
    private Button transferButton;
    private CheckBox allChooseBox;
    private boolean allChecked = false;
    private LinearLayout allChooseLayout;
    /**
     * Number of checked tasks; item clicks, select-all and the row checkbox listener each update
     * it.
     */
    private int checkedCount = 0;
    private Button pickupButton;
    private EmptyView emptyView;
    private TaskDao taskHelper;
    private BroadcastReceiver receiver;
    /**
     * Any broadcast with this action, received while the receiver is registered, reloads the list
     * from the server.
     */
    public static String ACTION = "com.renlarel.express.fragment.send";

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_send, container, false);
        setTitleText("派件");
        setRightBackground(R.drawable.saomiao_btn_selx);
        // initData must run before startLoading, because the loader thread uses taskHelper;
        // bindViews must also run first, because the UI callback sets the adapter on listView.
        initData();
        bindViews(rootView);
        startLoading();
        registerReceiver();
        return rootView;
    }

    private void initData() {
        tasks = new ArrayList<Task>();
        taskData = TaskData.getInstance();
        taskHelper = new TaskDao(mainActivity);

    }

    private void bindViews(View view) {
        emptyView = (EmptyView) view.findViewById(R.id.empty_no);
        listView = (RefreshListView) view.findViewById(R.id.listview_tasks);
        bottomLayout = (LinearLayout) view
                .findViewById(R.id.rl_bottom_layout);
        allChooseBox = (CheckBox) view.findViewById(R.id.all_choose);
        allChooseLayout = (LinearLayout) view.findViewById(R.id.ll_all_choose);
        transferButton = (Button) view.findViewById(R.id.btn_transfer_task);
        pickupButton = (Button) view.findViewById(R.id.btn_pickup);
        transferButton.setVisibility(View.GONE);
        pickupButton.setText("群发短信");
        pickupButton.setOnClickListener(this);
        allChooseLayout.setOnClickListener(this);
        listView.setOnRefreshListener(new RefreshListView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                queryTasks();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // position 0 is the list header
                Task task = tasks.get(position - 1);

                if (task != null) {
                    // With nothing checked, a tap always checks the row; otherwise it toggles. For
                    // 3 unchecked tasks: tap checks the row (count 1), a second tap unchecks it
                    // (count 0).
                    if(checkedCount>0){
                        if (task.isChecked()) {
                            task.setChecked(false);
                            checkedCount --;
                        } else {
                            task.setChecked(true);
                            checkedCount ++;
                        }
                    }else{
                        task.setChecked(true);
                        checkedCount ++;
                    }
                    // The select-all box mirrors whether every task is checked: with 3 tasks and 3
                    // checked it is ticked, and with 2 checked it is cleared.
                    if (checkedCount == tasks.size()) {
                        allChooseBox.setChecked(true);
                    } else {
                        allChooseBox.setChecked(false);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * The DAO read runs off the main thread. queryTasks is started only after the adapter exists,
     * so refreshData in its success callback does not return early.
     */
    private void startLoading() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                tasks = getSendTasks();
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter = new TaskAdapter(mainActivity, tasks);
                        adapter.setCheckable(true);
                        listView.setAdapter(adapter);
                        queryTasks();
                    }
                });
            }
        }).start();
    }

    private void queryTasks() {
        // Select-all is cleared before each reload, since the reloaded list replaces the tasks it
        // referred to.
        allChooseBox.setChecked(false);
        // getResources() throws on a fragment that is not attached, so a detached fragment shows
        // an empty loading text instead.
        String text = isAdded() ? getResources().getString(R.string.attempt_to_loading) : "";
        ExpressApi.getTakesByStatus(new BaseAbstractTask<List<Task>>(mainActivity, true, text) {
            @Override
            public void success(List<Task> t, Response response) {
                // The server list is merged into the local store, and the displayed list is
                // re-read from the DAO instead of using t directly. The screen therefore shows the
                // stored type-1 tasks.
                taskData.insertAndUpdateTasks(t);
                tasks = getSendTasks();
                refreshData();

                // Ends the pull-to-refresh indicator only in success; this method shows no failure
                // handling.
                listView.onRefreshComplete();
                updateEmptyView();
            }

            @Override
            protected List<Task> backGroundProcess() {
                return getSendTasks();
            }
        }, (long) User.ID, (short) 1, (short) 1);
    }

    /**
     * Every load path goes through this DAO query for type 1, the same type value bindView shows
     * with the pai icon.
     */
    private List<Task> getSendTasks() {
        return taskHelper.queryByType((short) 1);
    }

    private void updateEmptyView() {
        listView.setEmptyView(emptyView);
        // The right header button is hidden only for a non-null empty list; a null list still
        // shows it.
        if (tasks != null && tasks.size() <= 0) {
            setRightVisibility(View.GONE);
        } else {
            setRightVisibility(View.VISIBLE);
        }
        emptyView.setEmptyImage(R.drawable.empty_pai);
        emptyView.setEmptyText("暂无派件任务");
        emptyView.setButtonVisibility(View.GONE);
        DisplayMetrics dm = new DisplayMetrics();
        mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // The empty view's refresh gets the screen width less 60 pixels and the full height, e.g.
        // 1080 wide gives 1020.
        emptyView.setOnRefreshListener(new EmptyView.OnRefreshListener() {
            @Override
            public void onRefresh(Button b) {
                queryTasks();
            }
        }, screenWidth - 60, screenHeight);
    }

    /**
     * Does nothing when the activity or the fragment is null; ifAttch is passed on as the
     * state-loss choice.
     */
    private void showFragmentSafely(Fragment fragment, boolean ifAttch) {
        if (mainActivity == null || fragment == null)
            return;
        replaceFragment(fragment, ifAttch);
    }

    public void replaceFragment(Fragment fragment, boolean isAllowingStateLoss) {
        android.support.v4.app.FragmentManager fm = getActivity()
                .getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // false commits with commit(), which throws once the activity state has been saved; true
        // uses commitAllowingStateLoss().
        if (isAllowingStateLoss) {
            ft.replace(R.id.content_frame, fragment).commitAllowingStateLoss();
        } else {
            ft.replace(R.id.content_frame, fragment).commit();
        }
        // Runs the queued transaction now, so the replacement is in place before the left header
        // background is cleared.
        fm.executePendingTransactions();
        clearLeftBackground();
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click before the ids handled here.
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_head_right:
                // The header's right button opens the scanner in send-parcel mode.
                CaptureActivityNew.start(mainActivity, false, -1, CaptureActivityNew.TYPE_SEND_PARCEL);
                break;
            case R.id.ll_all_choose:
                // The decision follows the box's current state, not checkedCount, and checkedCount
                // is then set to match: all tasks or zero.
                if (!allChooseBox.isChecked()) {
                    for (Task ee : tasks) {
                        ee.setChecked(true);
                    }
                    checkedCount = tasks.size();
                    allChooseBox.setChecked(true);
                } else {
                    for (Task ee : tasks) {
                        ee.setChecked(false);
                    }
                    checkedCount = 0;
                    allChooseBox.setChecked(false);
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.btn_pickup:
                intent = new Intent();
                List<Task> sms = new ArrayList<>();
                // Collects the checked tasks in list order.
                for (Task t : tasks) {
                    if (t.isChecked()) {
                        sms.add(t);
                    }
                }
                if (sms != null && sms.size() <= 0) {
                    ToastUtil.show(mainActivity,"请选择需要操作的任务");
                } else {
                    // An Object[] matches Intent.putExtra's Serializable overload, so the checked
                    // tasks travel as a serializable array under "list".
                    intent.putExtra("list",  sms.toArray());
                    intent.setClass(mainActivity, TaskSmsSendMultipleActivity.class);
                    intent.setFlags(FLAGS);
                    startActivity(intent);
                }
                break;

            default:
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void refreshData() {
        // Returns early until startLoading's UI callback has built the adapter; setData then swaps
        // in the list the last reload produced.
        if (adapter == null || tasks == null) {
            return;
        }
        adapter.setData(tasks);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            queryTasks();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the task references, then unregisters the receiver that createContentView
        // registered on the activity.
        clearTasks();
        if (receiver != null) {
            mainActivity.unregisterReceiver(receiver);
        }
    }

    private void clearTasks() {
        if (tasks != null) {
            tasks.clear();
        }
    }
    /**
     * Registered on mainActivity, not on the fragment; every matching broadcast runs a full server
     * reload.
     */
    private void registerReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                queryTasks();
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION);
        mainActivity.registerReceiver(receiver, filter);
    }

    /**
     * Binds task rows with an optional checkbox. Its checkbox listener reaches into the fragment's
     * tasks, checkedCount and allChooseBox.
     */
    public class TaskAdapter extends BaseListAdapter<Task> {

        private boolean checkable = false;

        public TaskAdapter(Context context, List<Task> data) {
            super(context, data);
        }

        public void setCheckable(boolean enable) {
            checkable = enable;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // The row's task comes from the adapter's own data, while the outer click listener
            // indexes the fragment's tasks.
            Task task = data.get(position);
            ViewHolder viewHolder = null;
            // A fresh row is inflated and its views cached in a ViewHolder; a recycled row reuses
            // the cached holder from its tag.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.list_alltasks_new, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.checkBox = (CheckBox) view.findViewById(R.id.cb_choose);
                viewHolder.typeIcon = (ImageView) view.findViewById(R.id.imageview_list_alltasks_type);
                viewHolder.timeText = (TextView) view.findViewById(R.id.textview_list_time);
                viewHolder.addressText = (TextView) view.findViewById(R.id.textview_list_address);
                viewHolder.mobileText = (TextView) view.findViewById(R.id.tv_mobile_num);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            if (checkable) {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkBox.setVisibility(View.GONE);
            }
            // Set again on every getView, so a recycled row's listener always captures the current
            // position.
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recounts the checked tasks instead of trusting checkedCount, then toggles
                    // this row. With 4 tasks and 2 checked, ticking another gives 3 and clears
                    // select-all; ticking the last gives 4 and sets it.
                    int checked = 0;
                    for (Task t : tasks) {
                        if (t.isChecked()) {
                            checked++;
                        }
                    }
                    if (data.get(position).isChecked() == true) {
                        data.get(position).setChecked(false);
                        checked--;
                    } else {
                        data.get(position).setChecked(true);
                        checked++;
                    }
                    checkedCount = checked;

                    notifyDataSetChanged();
                    if (checked == tasks.size()) {
                        allChooseBox.setChecked(true);
                    } else {
                        allChooseBox.setChecked(false);
                    }
                }
            });
            bindView(viewHolder, position, task);
            return view;
        }

        private void bindView(ViewHolder viewHolder, int position, Task task) {
            // Address falls back from the detail address to the contact address, then to a
            // placeholder text.
            if (!TextUtils.isEmpty(task.getDetailAddress())) {
                viewHolder.addressText.setText(task.getDetailAddress());
            } else if (!TextUtils.isEmpty(task.getLinkman_address())) {
                viewHolder.addressText.setText(task.getLinkman_address());
            } else {
                viewHolder.addressText.setText("未填写地址");
            }
            // A recycled row may still show the previous task's state, so the checkbox is always
            // reset from the task.
            viewHolder.checkBox.setChecked(task.isChecked());
            // create_time is passed to Date as milliseconds since the epoch.
            viewHolder.timeText.setText(DateFormatter.formatDateTime(new Date(task.getCreate_time())));
            // Phone falls back from mobile to landline, then to a placeholder text.
            if (!TextUtils.isEmpty(task.getLinkman_mobile())) {
                viewHolder.mobileText.setText(task.getLinkman_mobile());
            } else if (!TextUtils.isEmpty(task.getLinkman_tel())) {
                viewHolder.mobileText.setText(task.getLinkman_tel());

            } else {
                viewHolder.mobileText.setText("未填写电话");
            }
            // A non-zero task_flag takes priority over the type. Otherwise type 1 shows the pai
            // icon and any other type shows qu.
            if (task.getTask_flag() != 0) {
                viewHolder.typeIcon.setBackgroundResource(R.drawable.qiang);
            } else if (task.getTask_type() == 1) {
                viewHolder.typeIcon.setBackgroundResource(R.drawable.pai);
            } else {
                viewHolder.typeIcon.setBackgroundResource(R.drawable.qu);
            }
        }

        /**
         * Holds the row views, looked up once per inflated row.
         */
        public class ViewHolder {
            public CheckBox checkBox;
            ImageView typeIcon;
            TextView timeText;
            TextView addressText;
            TextView mobileText;
        }
    }

    /**
     * Sorts newest first. Tasks with create_time 100 and 200 compare as 1, so the older task goes
     * after the newer one. Any argument that is not a Task throws ClassCastException.
     */
    public static class TaskTimeComparator implements Comparator {
        @Override
        public int compare(Object task1, Object task2) {
            return compareTasks((Task) task1, (Task) task2);
        }

        public int compareTasks(Task task1, Task task2) {
            return task1.getCreate_time() < task2.getCreate_time() ? 1 : (task1.getCreate_time() > task2.getCreate_time() ? -1 : 0);
        }
    }
}
