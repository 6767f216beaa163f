/*
 * Shows a list of pick-up tasks with pull-to-refresh and an empty-state view, loading them from
 * the server through ExpressApi.queryTakeTasks and TakeTaskListCallback. Creating the view starts
 * a background load and at once opens AddBuildTakeActivity. A RESULT_OK return for REQUEST_SCAN
 * reloads the list. The listener and callback classes receive this fragment and use the static
 * accessors to reach its private members.
 */
package com.renlarel.express.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renlarel.express.R;
import com.renlarel.express.activity.AddBuildTakeActivity;
import com.renlarel.express.ahibernate.model.BuildTakeModel;
import com.renlarel.express.entity.User;
import com.renlarel.express.view.EmptyView;
import com.renlarel.express.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddTakeTaskClickListener;
import unnamed.BuildTakeAdapter;
import unnamed.ExpressApi;
import unnamed.RequestCodes;
import unnamed.TakeTaskItemClickListener;
import unnamed.TakeTaskListCallback;
import unnamed.TakeTaskManager;
import unnamed.TakeTaskRefreshListener;

public class MyTakeTaskFragment extends BaseFragmentNew {
	public static final int requestId = RequestCodes.nextId();
	private View rootView;

	private RefreshListView listView;
	private BuildTakeAdapter adapter;
	private EmptyView emptyView;
	private TakeTaskManager taskManager;

	private boolean isLoading = false;

	/**
	 * Starts as an empty list and is exposed to other classes only through getTaskList.
	 */
	private List<BuildTakeModel> taskList = new ArrayList<BuildTakeModel>();

	// Accessors used by the listener and callback classes
	public static void callLoadTasks(MyTakeTaskFragment fragment) {
		fragment.loadTasks();
	}

	public static void callInitEmptyView(MyTakeTaskFragment fragment) {
		fragment.initEmptyView();
	}

	public static List<BuildTakeModel> callGetTasks(MyTakeTaskFragment fragment) {
		return fragment.getTasks();
	}

	public static TakeTaskManager getTaskManager(MyTakeTaskFragment fragment) {
		return fragment.taskManager;
	}

	public static List<BuildTakeModel> getTaskList(MyTakeTaskFragment fragment) {
		return fragment.taskList;
	}

	/**
	 * Returns the argument it stored, not the previous value.
	 */
	public static boolean setLoading(MyTakeTaskFragment fragment, boolean isLoading) {
		fragment.isLoading = isLoading;
		return isLoading;
	}

	public static BuildTakeAdapter getAdapter(MyTakeTaskFragment fragment) {
		return fragment.adapter;
	}

	public static BuildTakeAdapter setAdapter(MyTakeTaskFragment fragment, BuildTakeAdapter adapter) {
		fragment.adapter = adapter;
		return adapter;
	}

	public static RefreshListView getListView(MyTakeTaskFragment fragment) {
		return fragment.listView;
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.layout_my_take_task_list, container, false);
		// taskManager and the views are created before the load thread starts, so they are set
		// when loadTasks and its callback run.
		initTaskManager();
		initViews();

		startLoadThread();
		// Opening this screen launches the add activity straight away with REQUEST_SCAN, the code
		// onActivityResult checks before reloading.
		startActivityWithFlag(AddBuildTakeActivity.class, true, AddBuildTakeActivity.REQUEST_SCAN);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initTaskManager() {
		taskManager = new TakeTaskManager(mainActivity);
	}

	/**
	 * 通用加载线程
	 */
	private void startLoadThread() {
		// A new thread is started per call and not kept, so it cannot be cancelled.
		new Thread(new Runnable() {

			@Override
			public void run() {
				loadTasks();
			}
		}).start();
	}

	/**
	 * 从服务器拉取取件列表
	 */
	private void loadTasks() {
		// getResources() throws IllegalStateException when the fragment is detached, so a detached
		// fragment sends an empty loading message instead.
		String message = isAdded()? getResources().getString(R.string.attempt_to_loading): "";
		TakeTaskListCallback callback = new TakeTaskListCallback(this,mainActivity, true, message);
		// Called from the load thread at creation and on the main thread from onActivityResult and
		// callLoadTasks.
		ExpressApi.queryTakeTasks(callback, User.ID);
	}

	private void initEmptyView() {
		// The list shows emptyView whenever its adapter is null or has no items.
		listView.setEmptyView(emptyView);
		emptyView.setImage(R.drawable.empty_qu);
		emptyView.setText("暂无取件");
		emptyView.setActionText("赶紧去添加吧",3,5);
		emptyView.setOnActionClickListener(new AddTakeTaskClickListener(this));
	}

	private List<BuildTakeModel> getTasks() {
		// Needs initTaskManager to have run first, or taskManager is null and this throws
		// NullPointerException.
		return taskManager.getTasks();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		setTitleText("取件列表");
		setRightText("添加");
		emptyView = (EmptyView) rootView.findViewById(R.id.empty_no);
		listView = (RefreshListView) rootView.findViewById(R.id.listview_tasks);

		listView.setOnItemClickListener(new TakeTaskItemClickListener(this));
		listView.setOnRefreshListener(new TakeTaskRefreshListener(this));

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_head_right:
			// The header's right button ("添加") opens the same add activity with the same request
			// code as the launch in createContentView.
			startActivityWithFlag(AddBuildTakeActivity.class, true, AddBuildTakeActivity.REQUEST_SCAN);
			break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code, or a different request code, leaves the list unchanged.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == AddBuildTakeActivity.REQUEST_SCAN) {
				// 添加成功，刷新列表
				loadTasks();
			}
		}
	}
}
