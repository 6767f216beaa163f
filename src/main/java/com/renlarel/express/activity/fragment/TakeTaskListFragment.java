/*
 * Lists the user's take tasks, loads them from the server and lets the user add one.
 * createContentView sets up the data helpers and views, starts a background request through
 * ExpressApi.getTakesByStatus with type 0, and registers a broadcast receiver for
 * ACTION_TAKE_TASK. The list, adapter, loading flag and private methods are reachable by outside
 * classes through the static methods. When a task removal result comes back, the current task from
 * TaskData is dropped from tasks and the adapter is refreshed.
 */
package com.renlarel.express.activity.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renlarel.express.R;
import com.renlarel.express.activity.AddBuildTakeActivity;
import com.renlarel.express.ahibernate.model.Task;
import com.renlarel.express.entity.TaskData;
import com.renlarel.express.entity.User;
import com.renlarel.express.view.EmptyView;
import com.renlarel.express.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddTakeClickListener;
import unnamed.ExpressApi;
import unnamed.RequestCodes;
import unnamed.TakeTaskCallback;
import unnamed.TakeTaskItemClickListener;
import unnamed.TakeTaskReceiver;
import unnamed.TakeTaskRefreshListener;
import unnamed.TaskAdapter;
import unnamed.TaskDao;

/**
 * @apiNote   取件列表
 */
public class TakeTaskListFragment extends BaseFragmentNew{

	public static final int REQUEST_CODE = RequestCodes.next();
	public static final int REQUEST_REMOVE_TASK = 0x000000004;
	/**
	 * The broadcast action the receiver registered in registerTakeTaskReceiver listens for.
	 */
	public static String ACTION_TAKE_TASK = "com.renlarel.express.fragment.taketask";
	private RefreshListView listView;
	private EmptyView emptyView;
	/**
	 * Starts empty; items are removed from it in onActivityResult, and outside classes reach it
	 * through getTasks.
	 */
	private List<Task> tasks = new ArrayList<Task>();
	private TaskData taskData;
	/**
	 * Local store read by queryTasks for tasks of type 0.
	 */
	private TaskDao taskManager;
	private TaskAdapter adapter;
	private boolean loading = false;
	private BroadcastReceiver receiver;

	// Accessors used by the listener and callback classes
	public static void callRequestTasks(TakeTaskListFragment fragment) {
		fragment.requestTasks();
	}

	public static List<Task> callQueryTasks(TakeTaskListFragment fragment) {
		return fragment.queryTasks();
	}

	public static void callShowEmptyView(TakeTaskListFragment fragment) {
		fragment.showEmptyView();
	}

	/**
	 * Returns the value it stores, so a caller can set the flag and use the result in one
	 * expression.
	 */
	public static boolean setLoading(TakeTaskListFragment fragment, boolean loading) {
		fragment.loading = loading;
		return loading;
	}

	public static List<Task> getTasks(TakeTaskListFragment fragment) {
		return fragment.tasks;
	}

	public static TaskAdapter getAdapter(TakeTaskListFragment fragment) {
		return fragment.adapter;
	}

	public static TaskAdapter setAdapter(TakeTaskListFragment fragment, TaskAdapter adapter) {
		fragment.adapter = adapter;
		return adapter;
	}

	public static RefreshListView getListView(TakeTaskListFragment fragment) {
		return fragment.listView;
	}
	
	
	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the caller adds the returned view to the container.
		View view = inflater.inflate(R.layout.layout_my_take_task_list, container, false);
		// Must run before any call to queryTasks, which needs taskManager.
		initData();
		initViews(view);
		startLoading();
		registerTakeTaskReceiver();
		return view;
	}

	private void initData(){
		taskData = TaskData.getInstance();
		taskManager = new TaskDao(mainActivity);
	}
	
	private void startLoading(){
		// The loading check and the request run on a new thread; if loading is already true, the
		// thread does nothing.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if(!loading){
					loading = true;
					requestTasks();
				}
			}
		}).start();
	}
	
	private void requestTasks(){
		String message = isAdded() ? getResources().getString(R.string.attempt_to_loading) : "";
		// Type 0 here matches the type that queryTasks reads from the local store.
		ExpressApi.getTakesByStatus(new TakeTaskCallback(this, mainActivity, true, message), User.ID, (short) 1, (short) 0);
	}

	private List<Task> queryTasks(){
		return taskManager.queryByType((short) 0);
	}
	
	private void initViews(View view) {
		setTitleText("取件列表");
		// Tapping this right-hand header item reaches onClick with id ll_head_right and opens
		// AddBuildTakeActivity.
		setRightText("添加");
		emptyView = (EmptyView) view.findViewById(R.id.empty_no);
		listView = (RefreshListView) view.findViewById(R.id.listview_tasks);
		listView.setOnItemClickListener(new TakeTaskItemClickListener(this));
		listView.setOnRefreshListener(new TakeTaskRefreshListener(this));
	}
	
	private void registerTakeTaskReceiver() {
		// The receiver is registered on mainActivity rather than the fragment, so onDestroy has to
		// unregister it.
		receiver = new TakeTaskReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_TAKE_TASK);
		mainActivity.registerReceiver(receiver, filter);
	}
	
	private void showEmptyView() {
		listView.setEmptyView(emptyView);
		emptyView.setImage(R.drawable.empty_qu);
		emptyView.setTitle("暂无取件");
		emptyView.setHintLink("赶紧去添加吧", 3, 5);
		emptyView.setOnHintClickListener(new AddTakeClickListener(this));
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_head_right:
			startActivityWithFlag(AddBuildTakeActivity.class, true, AddBuildTakeActivity.REQUEST_SCAN);
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// receiver is still null if createContentView never ran.
		if (receiver != null) {
			mainActivity.unregisterReceiver(receiver);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if(requestCode == REQUEST_REMOVE_TASK){
				// Removal uses Task equality against the task TaskData holds as current.
				tasks.remove(taskData.getCurrentTask());
				// adapter stays null until setAdapter has been called, so the refresh is skipped
				// before the first load.
				if(adapter != null && tasks != null){
					adapter.setData(tasks);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
	
}
