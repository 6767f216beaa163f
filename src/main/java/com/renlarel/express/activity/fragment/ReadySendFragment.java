/*
 * Shows the courier's pickup screen, which has two tabs: parcels waiting for pickup and parcels
 * already picked up. Server queries fill waitList and hadList through callback classes that reach
 * this fragment's private state via the static accessors. One ParcelAdapter shows whichever list
 * matches tabIndex. A selection is kept as the checked flag on each ParcelModel, together with
 * checkedCount and selectAllNext, and the selected parcel ids feed the transfer, pickup, cancel
 * and bulk-SMS actions. A broadcast receiver is registered on mainActivity when the view is
 * created and unregistered in onDestroy, and a background loader thread is also started at
 * creation.
 */
package com.renlarel.express.activity.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.activity.ListCourierSameStationActivity;
import com.renlarel.express.activity.TaskSmsSendMultipleActivity;
import com.renlarel.express.ahibernate.model.ParcelModel;
import com.renlarel.express.ahibernate.model.Task;
import com.renlarel.express.entity.User;
import com.renlarel.express.view.EmptyView;
import com.renlarel.express.view.RefreshListView;
import com.renlarel.express.zbar.CaptureActivityNew;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.BackgroundLoader;
import unnamed.BaseListAdapter;
import unnamed.DateFormatter;
import unnamed.EmptyViewClickListener;
import unnamed.ExpressApi;
import unnamed.HadTasksCallback;
import unnamed.ItemCheckListener;
import unnamed.ListItemClickListener;
import unnamed.ListRefreshListener;
import unnamed.PickupCallback;
import unnamed.RefreshReceiver;
import unnamed.RequestCodes;
import unnamed.TaskManager;
import unnamed.ToastUtil;
import unnamed.TransferCallback;
import unnamed.WaitTasksCallback;

public class ReadySendFragment extends BaseFragmentNew {

    private View rootView;
    private LinearLayout selectAllLayout;
    /**
     * tabIndex holds one of these two values, and every tab-dependent branch tests it against
     * TAB_WAIT or TAB_DONE.
     */
    public static final int TAB_WAIT = 0;
    public static final int TAB_DONE = 1;
    /**
     * Request codes passed to startActivityForResult and CaptureActivityNew, and checked again in
     * onActivityResult.
     */
    public static final int REQUEST_PICKUP = 1;
    public static final int REQUEST_TRANSFER = 2;
    public static final int REQUEST_SMS = 3;
    public static final int REQUEST_SCAN = 4;

    private EmptyView emptyView;
    private CheckBox selectAllBox;
    private LinearLayout bottomLayout;
    private RefreshListView listView;
    private ParcelAdapter adapter;
    private Button transferButton, pickupButton, waitTabButton, hadTabButton;
    private TaskManager taskManager;

    /**
     * Action that the receiver registered in registerRefreshReceiver listens for.
     */
    public static String REFRESH_ACTION = "com.renlarel.express.fragment.waitfor.fresh";
    public static final int requestCode = RequestCodes.next();
    public static int refreshMode = 1;

    private int tabIndex = TAB_WAIT;
    /**
     * Cached tab data. An empty list makes the matching tab button reload from the server instead
     * of reusing the cache.
     */
    private List<ParcelModel> waitList = new ArrayList<ParcelModel>();
    private List<ParcelModel> hadList = new ArrayList<ParcelModel>();
    /**
     * Number of parcels currently checked. It is reset to 0 on every reload and on every tab
     * switch.
     */
    private int checkedCount = 0;
    /**
     * True means the next tap on the select-all row checks everything, and false means it clears
     * everything.
     */
    private boolean selectAllNext = true;
    private boolean isRefreshing = false;
    private BroadcastReceiver refreshReceiver;

    // 供回调类访问
    public static ParcelAdapter getAdapter(ReadySendFragment fragment) {
        return fragment.adapter;
    }

    public static ParcelAdapter setAdapter(ReadySendFragment fragment, ParcelAdapter adapter) {
        fragment.adapter = adapter;
        return adapter;
    }

    public static RefreshListView getListView(ReadySendFragment fragment) {
        return fragment.listView;
    }

    public static List<ParcelModel> getWaitList(ReadySendFragment fragment) {
        return fragment.waitList;
    }

    public static List<ParcelModel> getHadList(ReadySendFragment fragment) {
        return fragment.hadList;
    }

    public static int getTabIndex(ReadySendFragment fragment) {
        return fragment.tabIndex;
    }

    public static int setCheckedCount(ReadySendFragment fragment, int checkedCount) {
        fragment.checkedCount = checkedCount;
        return checkedCount;
    }

    public static CheckBox getSelectAllBox(ReadySendFragment fragment) {
        return fragment.selectAllBox;
    }

    public static boolean setSelectAllNext(ReadySendFragment fragment, boolean selectAllNext) {
        fragment.selectAllNext = selectAllNext;
        return selectAllNext;
    }

    public static void callLoadWaitTasks(ReadySendFragment fragment) {
        fragment.loadWaitTasks();
    }

    public static void callLoadHadTasks(ReadySendFragment fragment) {
        fragment.loadHadTasks();
    }

    public static void callUpdateBottomVisibility(ReadySendFragment fragment) {
        fragment.updateBottomVisibility();
    }

    public static void callShowEmptyView(ReadySendFragment fragment) {
        fragment.showEmptyView();
    }

    @Override
    public View createContentView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {
        // Setup order matters: views must be bound before updateTabButtons and the receiver touch
        // them.
        rootView = inflater.inflate(R.layout.fragment_ready_send, container,
                false);
        // The TaskManager is built here with mainActivity; nothing else in this class uses it.
        taskManager = new TaskManager(mainActivity);
        initViews(rootView);
        updateTabButtons();
        startBackgroundLoad();
        registerRefreshReceiver();
        return rootView;
    }

    private void initViews(View view) {
        setTitleText("提货");
        // The right header button shows the scan icon, and its tap arrives in onClick as
        // R.id.ll_head_right.
        setRightBackground(R.drawable.saomiao_btn_selx);
        emptyView = (EmptyView) view.findViewById(R.id.empty_no);
        listView = (RefreshListView) view
                .findViewById(R.id.listview_waitfor_send);
        bottomLayout = (LinearLayout) view
                .findViewById(R.id.rl_bottom_layout);
        selectAllBox = (CheckBox) view
                .findViewById(R.id.all_choose);
        selectAllLayout = (LinearLayout) view
                .findViewById(R.id.ll_all_choose);
        transferButton = (Button) view
                .findViewById(R.id.btn_transfer_task);
        pickupButton = (Button) view.findViewById(R.id.btn_pickup);
        waitTabButton = (Button) view.findViewById(R.id.btn_wait_tihuo);
        hadTabButton = (Button) view.findViewById(R.id.btn_had_tihuo);

        pickupButton.setOnClickListener(this);
        transferButton.setOnClickListener(this);
        waitTabButton.setOnClickListener(this);
        hadTabButton.setOnClickListener(this);
        selectAllLayout.setOnClickListener(this);

        // Item taps and pull-to-refresh go to separate listener classes that receive this
        // fragment.
        listView.setOnItemClickListener(new ListItemClickListener(this));
        listView.setOnRefreshListener(new ListRefreshListener(this));
    }

    private void updateTabButtons() {
        // Exactly one tab button is marked selected, matching tabIndex.
        if (tabIndex == TAB_WAIT) {
            waitTabButton.setSelected(true);
            hadTabButton.setSelected(false);
        } else {
            waitTabButton.setSelected(false);
            hadTabButton.setSelected(true);
        }
    }

    private void registerRefreshReceiver() {
        refreshReceiver = new RefreshReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(REFRESH_ACTION);
        // The receiver is registered on the activity, not the fragment, so it must be unregistered
        // in onDestroy to avoid leaking the receiver.
        mainActivity.registerReceiver(refreshReceiver, filter);
    }

    private void updateActionButtons() {
        // On the done tab the transfer button is hidden and the pickup button becomes the free-SMS
        // action. The wait tab restores both buttons.
        if (tabIndex == TAB_DONE) {
            transferButton.setText("取消提货");
            transferButton.setVisibility(View.GONE);
            pickupButton.setText("免费短信");
        } else {
            transferButton.setVisibility(View.VISIBLE);
            transferButton.setText("转单");
            pickupButton.setText("提货确认");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_head_right:
                // Opens the scanner with REQUEST_SCAN and the send-task scan type.
                CaptureActivityNew.start(
                        mainActivity, true, REQUEST_SCAN,
                        CaptureActivityNew.TYPE_SEND_TASK);
                break;
            case R.id.btn_wait_tihuo:
                tabIndex = TAB_WAIT;
                updateTabButtons();
                updateActionButtons();
                // Checks are cleared on both lists before switching tabs, so a selection never
                // carries over to the other tab.
                clearSelection();
                // Cached data is shown straight away. Only an empty cache triggers a server load,
                // whose callback fills the list.
                if (waitList.size() > 0) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    adapter.replaceData(waitList);
                } else {
                    loadWaitTasks();
                }
                break;
            case R.id.btn_had_tihuo:
                tabIndex = TAB_DONE;
                updateTabButtons();
                updateActionButtons();
                clearSelection();
                if (hadList.size() > 0) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    adapter.replaceData(hadList);
                } else {
                    loadHadTasks();
                }
                break;
            case R.id.ll_all_choose:
                if (tabIndex == TAB_WAIT) {
                    // Select-all acts only on the list of the current tab.
                    toggleSelectAll(waitList);
                } else {
                    toggleSelectAll(hadList);
                }
                break;
            case R.id.btn_transfer_task:
                if (tabIndex == TAB_WAIT) {
                    // An empty id string means nothing is checked, so a toast is shown instead of
                    // starting the action.
                    if (TextUtils.isEmpty(getCheckedIds(waitList))) {
                        ToastUtil.show(mainActivity,
                                getResources()
                                        .getString(
                                                R.string.please_choose_parcels));
                    } else {
                        Intent intent = new Intent(mainActivity,
                                ListCourierSameStationActivity.class);
                        // The courier chooser receives the comma-separated parcel ids and the
                        // checked count, and its result comes back as REQUEST_TRANSFER.
                        intent.addFlags(ListCourierSameStationActivity.REQUEST_TRANSFER_COURIER);
                        intent.putExtra("parcels", getCheckedIds(waitList));
                        intent.putExtra("count", checkedCount);
                        startActivityForResult(intent, REQUEST_TRANSFER);

                    }
                } else {
                    if (TextUtils.isEmpty(getCheckedIds(hadList))) {
                        ToastUtil.show(mainActivity,
                                getResources()
                                        .getString(
                                                R.string.please_choose_parcels));
                    } else {
                        // On the done tab this button cancels the pickup of the checked parcels.
                        cancelPickup(getCheckedIds(hadList));
                    }
                }
                break;
            case R.id.btn_pickup:
                if (tabIndex == TAB_WAIT) {
                    if (TextUtils.isEmpty(getCheckedIds(waitList))) {
                        ToastUtil.show(mainActivity,
                                getResources()
                                        .getString(
                                                R.string.please_choose_parcels));
                    } else {
                        // On the wait tab the checked parcels are submitted as one batch pickup.
                        submitPickup(getCheckedIds(waitList));
                    }
                } else {
                    if (TextUtils.isEmpty(getCheckedIds(hadList))) {
                        ToastUtil.show(mainActivity,
                                getResources()
                                        .getString(
                                                R.string.please_choose_parcels));
                    } else {
                        Intent intent = new Intent();
                        // Only checked parcels are converted into Task objects, and they are sent
                        // as an array under "list".
                        intent.putExtra("list",
                                convertToTasks(hadList).toArray());
                        intent.setFlags(requestCode);
                        intent.setClass(mainActivity,
                                TaskSmsSendMultipleActivity.class);
                        startActivityForResult(intent, REQUEST_SMS);
                    }
                }
                break;
            default:
                // Ids with no case here, including the header's back button, fall through to the
                // base class.
                super.onClick(v);
                break;
        }
    }

    /**
     * Joins the parId of each checked parcel with commas and drops the trailing comma. For
     * example, ids 5 and 9 checked give "5,9". Nothing checked gives "", which callers treat as no
     * selection.
     */
    private String getCheckedIds(List<ParcelModel> list) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isChecked()) {
                buffer.append(list.get(i).getParId()).append(",");
            }
        }
        if (buffer.length() > 0) {
            return buffer.substring(0, buffer.length() - 1).toString();
        } else {
            return "";
        }
    }

    /**
     * Resets the checked flags on both lists and the select-all state, but does not refresh the
     * adapter.
     */
    private void clearSelection() {
        for (ParcelModel parcel : hadList) {
            parcel.setChecked(false);
        }
        for (ParcelModel parcel : waitList) {
            parcel.setChecked(false);
        }
        checkedCount = 0;
        selectAllBox.setChecked(false);
        selectAllNext = true;
    }

    /**
     * Flips between checking every parcel in the list and clearing them all. For example, with 3
     * parcels the first tap sets checkedCount to 3 and the second sets it back to 0.
     */
    private void toggleSelectAll(List<ParcelModel> list) {
        if (selectAllNext) {
            for (ParcelModel parcel : list) {
                parcel.setChecked(true);
            }
            checkedCount = list.size();
            selectAllNext = false;
            selectAllBox.setChecked(true);
        } else {
            for (ParcelModel parcel : list) {
                parcel.setChecked(false);
            }
            checkedCount = 0;
            selectAllNext = true;
            selectAllBox.setChecked(false);
        }
        // Redraws the rows so their checkboxes match the new flags.
        adapter.notifyDataSetChanged();
    }

    /**
     * Single adapter shared by both tabs. The tab buttons swap its data through replaceData.
     */
    public class ParcelAdapter extends BaseListAdapter<ParcelModel> {

        private boolean editable = false;

        public ParcelAdapter(Context context, List<ParcelModel> list) {
            super(context, list);
        }

        public void setEditable(boolean flag) {
            editable = flag;
        }

        /**
         * Gives the item-check listener access to the outer fragment.
         */
        public ReadySendFragment getFragment() {
            return ReadySendFragment.this;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ParcelModel model = data.get(position);
            ViewHolder holder;
            // Recycled rows keep their ViewHolder in the view tag, so findViewById only runs when
            // a row is first inflated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_alltasks_new,
                        null);
                holder = new ViewHolder();
                holder.checkBox = (CheckBox) convertView
                        .findViewById(R.id.cb_choose);
                holder.typeIcon = (ImageView) convertView
                        .findViewById(R.id.imageview_list_alltasks_type);
                holder.timeView = (TextView) convertView
                        .findViewById(R.id.textview_list_time);
                holder.addressView = (TextView) convertView
                        .findViewById(R.id.textview_list_address);
                holder.mobileView = (TextView) convertView
                        .findViewById(R.id.tv_mobile_num);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(model.isChecked());
            // A fresh listener is set on every bind with the current position, so a recycled row
            // toggles the parcel it now shows, not the one it first showed.
            holder.checkBox.setOnClickListener(new ItemCheckListener(this,
                    holder, position));
            bindItem(holder, model);
            return convertView;
        }

        private void bindItem(ViewHolder holder, ParcelModel model) {
            holder.addressView.setVisibility(View.VISIBLE);
            holder.typeIcon.setBackgroundResource(R.drawable.pai);
            // The address falls back from the detailed address to the plain address, and then to a
            // fixed "not filled in" text.
            if (!TextUtils.isEmpty(model.getRecDetailAddr())) {
                holder.addressView.setText(model.getRecDetailAddr());
            } else if (!TextUtils.isEmpty(model.getRecAddr())) {
                holder.addressView.setText(model.getRecAddr());
            } else {
                holder.addressView.setText("未填写地址");
            }
            // getCreatTime is turned into a Date and shown through DateFormatter.
            holder.timeView.setText(DateFormatter.formatTime(new Date(model
                    .getCreatTime())));
            holder.mobileView.setText(model.getRecMobile());
        }

        public class ViewHolder {
            ImageView typeIcon;
            TextView addressView, timeView, mobileView;
            public CheckBox checkBox;

            ViewHolder() {
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK leave the lists as they are.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_TRANSFER) {
                // After a transfer, the waiting list is reloaded from the server and the count is
                // reset.
                checkedCount = 0;
                loadWaitTasks();
            } else if (requestCode == REQUEST_PICKUP) {
                // The current tab is reloaded and the other tab's cache is cleared, so the other
                // tab fetches fresh data the next time it is opened.
                if (tabIndex == TAB_WAIT) {
                    loadWaitTasks();
                    hadList.clear();
                } else {
                    waitList.clear();
                    loadHadTasks();
                }
            } else if (requestCode == REQUEST_SMS) {
                // After the bulk SMS, the done list is reloaded and select-all is reset.
                loadHadTasks();
                selectAllBox.setChecked(false);
                selectAllNext = true;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before createContentView registered the
        // receiver.
        if (refreshReceiver != null) {
            mainActivity.unregisterReceiver(refreshReceiver);
        }
    }

    private void submitPickup(String parcels) {
        // PickupCallback handles the server reply to the batch pickup.
        ExpressApi.createSendTaskBatch(new PickupCallback(this,
                        mainActivity, false), User.ID.longValue(), User.LOGIN_ID, parcels,
                "");

    }

    private void cancelPickup(String parcelIds) {
        // Clearing waitList makes the wait tab reload the next time it is opened, since cancelled
        // parcels may reappear there.
        waitList.clear();
        ExpressApi.cancelParcelBatch(new TransferCallback(this,
                mainActivity, false), User.ID.longValue(), parcelIds, User.COMP_ID,
                User.COMP_NAME);
    }


    private void startBackgroundLoad() {
        // The loader runs on its own thread with a reference to this fragment.
        new Thread(new BackgroundLoader(this)).start();
    }

    /**
     * 加载待提货包裹
     */
    private void loadWaitTasks() {
        // The selection is reset before the request, because the list that comes back replaces the
        // rows that were checked.
        checkedCount = 0;
        selectAllBox.setChecked(false);
        selectAllNext = true;
        String label = "";
        // getResources needs the fragment to be attached, so a detached fragment sends an empty
        // label.
        if (isAdded()) {
            label = getResources().getString(R.string.attempt_to_loading);
        }
        ExpressApi.queryParcelsBySender(new WaitTasksCallback(this,
                mainActivity, true, label), User.ID.longValue(), 1, 10000);
    }

    /**
     * 加载已提货包裹
     */
    private void loadHadTasks() {
        checkedCount = 0;
        selectAllBox.setChecked(false);
        selectAllNext = true;
        String label = "";
        if (isAdded()) {
            label = getResources().getString(R.string.attempt_to_loading);
        }
        ExpressApi.querySignedParcels(new HadTasksCallback(this,
                mainActivity, true, label), User.ID.longValue(), 1, 10000);
    }

    /**
     * The bottom action bar appears only when the current tab's list has at least one parcel.
     */
    private void updateBottomVisibility() {
        if (tabIndex == TAB_WAIT) {
            if (waitList != null && waitList.size() > 0) {
                bottomLayout.setVisibility(View.VISIBLE);
            } else {
                bottomLayout.setVisibility(View.GONE);
            }
        } else {
            if (hadList != null && hadList.size() > 0) {
                bottomLayout.setVisibility(View.VISIBLE);
            } else {
                bottomLayout.setVisibility(View.GONE);
            }
        }
    }

    private void showEmptyView() {
        // The list shows emptyView whenever it has no rows, with a title that depends on the tab.
        listView.setEmptyView(emptyView);
        emptyView.setImage(R.drawable.empty_tihuo);
        if (tabIndex == TAB_WAIT) {
            emptyView.setTitle("暂无待提包裹");
        } else {
            emptyView.setTitle("暂无已提包裹");
        }
        emptyView.setMessage("暂无人给您分配派件包裹");
        emptyView.setActionText("点击扫描自行添加", 2, 4);
        // Tapping the action text is handled by EmptyViewClickListener.
        emptyView.setOnActionClickListener(new EmptyViewClickListener(this));
    }

    /**
     * Builds one Task per checked parcel by copying its address, waybill, company, recipient, task
     * id and amounts. The task type is fixed at 1. Unchecked parcels are skipped, so the result
     * can be shorter than the list.
     */
    private List<Task> convertToTasks(List<ParcelModel> list) {
        List<Task> tasks = new ArrayList<Task>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isChecked()) {
                Task task = new Task();
                task.setAddrId(list.get(i).getRecAddrId());
                task.setBillNum(list.get(i).getExpWaybillNum());
                task.setCompId(list.get(i).getCompId());
                task.setCreate_time(list.get(i).getCreatTime());
                task.setDetailAddress(list.get(i).getRecDetailAddr());
                task.setParcelIds(String.valueOf(list.get(i).getParId()));
                task.setLinkman_address(list.get(i).getRecAddr());
                task.setLinkman_mobile(list.get(i).getRecMobile());
                task.setLinkman_name(list.get(i).getRecName());
                task.setTaskId(list.get(i).getSendTaskId());
                task.setShouldTotalFreight(list.get(i).getShouldFreight());
                task.setShouldTotalGoodsAmount(list.get(i).getGoodsAmount());
                task.setTask_type((short) 1);
                tasks.add(task);
            }
        }
        return tasks;
    }

}
