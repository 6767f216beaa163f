/*
 * Shows the user's tasks with three filters: all (taskType 3), send (1) and take (0). Each filter
 * keeps its own cached list, and currentTasks holds the copy the adapter shows. Pressing a filter
 * button changes taskType and shows the cached list if it has items, or requests that type from
 * ExpressApi.getTakesByStatus otherwise. Activity results either remove the finished task from the
 * caches or clear the caches and reload. A broadcast receiver for ACTION_TASK is registered when
 * the view is created and unregistered in onDestroy.
 */
package com.renlarel.express.activity.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.renlarel.express.R;
import com.renlarel.express.ahibernate.model.Task;
import com.renlarel.express.entity.TaskData;
import com.renlarel.express.entity.User;
import com.renlarel.express.view.EmptyView;
import com.renlarel.express.view.RefreshListView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import unnamed.ExpressApi;
import unnamed.GrabOrderClickListener;
import unnamed.PendingParcelClickListener;
import unnamed.RequestCodes;
import unnamed.StringUtils;
import unnamed.TaskAdapter;
import unnamed.TaskDao;
import unnamed.TaskItemClickListener;
import unnamed.TaskListCallback;
import unnamed.TaskReceiver;
import unnamed.TaskRefreshListener;

/**
 * @apiNote 任务列表
 */
public class TaskFragmentNew extends BaseFragmentNew {

	public static final int REQUEST_CODE = RequestCodes.next();
	/**
	 * This and REQUEST_TAKE_TASK are the request codes onActivityResult acts on.
	 */
	public static final int REQUEST_SEND_TASK = 0x000000002;
	public static final int REQUEST_ALL_TASK = 0x000000003;
	public static final int REQUEST_TAKE_TASK = 0x000000004;
	/**
	 * The broadcast action that the receiver registered in registerTaskReceiver listens for.
	 */
	public static String ACTION_TASK = "com.renlarel.express.fragment.task";
	private View rootView;

	private RefreshListView listView;
	private EmptyView emptyView;
	private Button sendButton;
	private Button takeButton;
	private Button allButton;

	/**
	 * allTasks, sendTasks and takeTasks are separate lists, so a task must be removed from each
	 * one that holds it.
	 */
	private List<Task> allTasks;
	private List<Task> sendTasks;
	private List<Task> takeTasks;
	/**
	 * Usually a copy made by StringUtils.copyList, so changing a cache does not change it, and
	 * onActivityResult removes from it too.
	 */
	private List<Task> currentTasks;
	private TaskData taskData;
	private TaskDao taskManager;
	private TaskAdapter adapter;
	private BroadcastReceiver receiver;
	// 3: all tasks, 1: send tasks, 0: take tasks
	private short taskType = 3;
	private boolean loading = false;

	// Accessors used by the listener and callback classes
	public static void callRequestTasks(TaskFragmentNew fragment) {
		fragment.requestTasks();
	}

	public static List<Task> callQueryTasks(TaskFragmentNew fragment) {
		return fragment.queryTasks();
	}

	public static void callShowEmptyView(TaskFragmentNew fragment) {
		fragment.showEmptyView();
	}

	public static void callSwitchFragment(TaskFragmentNew fragment, Fragment target, boolean isAnimator) {
		fragment.switchFragment(target, isAnimator);
	}

	public static boolean setLoading(TaskFragmentNew fragment, boolean loading) {
		fragment.loading = loading;
		return loading;
	}

	public static short getTaskType(TaskFragmentNew fragment) {
		return fragment.taskType;
	}

	/** The cache of the given type: 1 send, 0 take, any other all. */
	public static List<Task> getTasksOfType(TaskFragmentNew fragment, short type) {
		return type == 1 ? fragment.sendTasks : type == 0 ? fragment.takeTasks : fragment.allTasks;
	}

	public static List<Task> getCurrentTasks(TaskFragmentNew fragment) {
		return fragment.currentTasks;
	}

	public static List<Task> setCurrentTasks(TaskFragmentNew fragment, List<Task> currentTasks) {
		fragment.currentTasks = currentTasks;
		return currentTasks;
	}

	public static TaskAdapter getAdapter(TaskFragmentNew fragment) {
		return fragment.adapter;
	}

	public static TaskAdapter setAdapter(TaskFragmentNew fragment, TaskAdapter adapter) {
		fragment.adapter = adapter;
		return adapter;
	}

	public static RefreshListView getListView(TaskFragmentNew fragment) {
		return fragment.listView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in a field as well as returned.
		rootView = inflater.inflate(R.layout.fragment_task_new, container, false);
		initData();
		initViews(rootView);
		// Must follow initViews, which looks up the buttons.
		updateFilterButtons();
		// The first request uses taskType 3, which is set where the field is declared.
		startLoading();
		// Registered on mainActivity, so it stays registered until onDestroy unregisters it.
		registerTaskReceiver();
		return rootView;
	}

	private void initData() {
		allTasks = new ArrayList<Task>();
		sendTasks = new ArrayList<Task>();
		takeTasks = new ArrayList<Task>();
		currentTasks = new ArrayList<Task>();
		taskData = TaskData.getInstance();
		taskManager = new TaskDao(mainActivity);
	}
	
	private void initViews(View view) {
		setTitleText("任务列表");
		emptyView = (EmptyView) view.findViewById(R.id.empty_no);
		allButton = (Button) view.findViewById(R.id.btn_all_task);
		sendButton = (Button) view.findViewById(R.id.btn_send_task);
		takeButton = (Button) view.findViewById(R.id.btn_take_task);
		listView = (RefreshListView) view.findViewById(R.id.listview_tasks);		
		allButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		takeButton.setOnClickListener(this);
		listView.setOnRefreshListener(new TaskRefreshListener(this));
		listView.setOnItemClickListener(new TaskItemClickListener(this));
	}

	/**
	 * Marks only the button for the current taskType as selected; any other value leaves all three
	 * buttons unchanged.
	 */
	private void updateFilterButtons() {
		if (taskType == 3) {
			allButton.setSelected(true);
			sendButton.setSelected(false);
			takeButton.setSelected(false);
		} else if (taskType == 1) {
			allButton.setSelected(false);
			sendButton.setSelected(true);
			takeButton.setSelected(false);
		} else if (taskType == 0) {
			allButton.setSelected(false);
			sendButton.setSelected(false);
			takeButton.setSelected(true);
		}
	}

	private void startLoading() {
		// The loading check and the request run on a new thread; if loading is already true, the
		// thread does nothing.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (!loading) {
					loading = true;
					requestTasks();
				}
			}
		}).start();
	}

	private void requestTasks() {
		String message = isAdded() ? getResources().getString(R.string.attempt_to_loading) : "";
		// Sends the current taskType, so the filter in force when the request goes out decides
		// which tasks come back.
		ExpressApi.getTakesByStatus(new TaskListCallback(this, mainActivity, true, message), User.ID, (short) 1, taskType);
	}

	private List<Task> queryTasks() {
		// Reads the local store with the same type value the request uses.
		return taskManager.queryByType(taskType);
	}

	/**
	 * Chooses the empty-state picture, text and links for the current filter; any type other than
	 * 1 or 0 gets the plain "no tasks" state with hint and action hidden.
	 */
	private void showEmptyView() {
		if (taskType == 1) {
			listView.setEmptyView(emptyView);
			emptyView.setImage(R.drawable.empty_pai);
			emptyView.setTitle("暂无派件任务");			
			emptyView.setHintLink("您可以去待提包裹看看", 4, 8);			
			emptyView.setActionVisibility(View.GONE);			
			emptyView.setOnHintClickListener(new PendingParcelClickListener(this));
		} else if (taskType == 0) {
			listView.setEmptyView(emptyView);
			emptyView.setImage(R.drawable.empty_qu);
			emptyView.setTitle("暂无取件任务");
			emptyView.setHint("没有接到任何取件任务");
			emptyView.setActionLink("您可以去抢单看看", 4, 6);
			emptyView.setOnActionClickListener(new GrabOrderClickListener(this));
		} else{
			listView.setEmptyView(emptyView);
			emptyView.setImage(R.drawable.empty_renwuliebiao);
			emptyView.setTitle("暂无任务");
			emptyView.setHintVisibility(View.GONE);
			emptyView.setActionVisibility(View.GONE);
		}
	}

	private void switchFragment(Fragment fragment, boolean isAnimator) {
		// The switch is skipped when there is no activity or no target fragment.
		if(mainActivity!=null && fragment!=null){
			replaceFragment(fragment, isAnimator);		
		}	
	}
	
	public void replaceFragment(Fragment fragment, boolean isAnimator) {

		FragmentManager manager = getActivity().getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
	
		// isAnimator chooses only the commit method: commit throws if the activity has already
		// saved its state, while commitAllowingStateLoss allows the change anyway.
		if (isAnimator) {
			transaction.replace(R.id.content_frame, fragment).commit();
		} else {
			transaction.replace(R.id.content_frame, fragment).commitAllowingStateLoss();
		}
		// Runs the replace at once, so the new fragment is in place before showContent is called.
		manager.executePendingTransactions();
		mainActivity.showContent();	
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_all_task:
			taskType = 3;
			updateFilterButtons();
			// Unlike the other two branches, the adapter here is given allTasks itself while
			// currentTasks holds a copy.
			if (allTasks.size() > 0) {
				currentTasks = StringUtils.copyList(allTasks);
				adapter.replaceData(allTasks);
			}
			else
			{
				// An empty cache sends a request for the new taskType without checking loading.
				requestTasks();
			}
			break;

		case R.id.btn_take_task:
			taskType = 0;
			updateFilterButtons();
			if (takeTasks.size() > 0) {
				currentTasks = StringUtils.copyList(takeTasks);
				adapter.replaceData(currentTasks);
			}
			else
			{
				requestTasks();
			}
			
			break;

		case R.id.btn_send_task:
			taskType = 1;
			updateFilterButtons();
			// This branch copies sendTasks before testing the size, and the copy has the same size
			// as sendTasks.
			currentTasks = StringUtils.copyList(sendTasks);
			if (currentTasks.size() > 0) {
				adapter.replaceData(currentTasks);				
			}
			else
			{
				requestTasks();
			}
			break;
		default:
			// Other ids, such as the base fragment's header items, are left to super.
			super.onClick(view);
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

	@Override
	public void onActivated() {
		// adapter stays null until setAdapter has been called, so nothing is refreshed before the
		// first load.
		if (adapter != null && currentTasks != null) {
			adapter.setData(currentTasks);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_TAKE_TASK) {
				// The task is removed by equality from each of the three lists because each list
				// is a separate object.
				currentTasks.remove(taskData.getCurrentTask());
				takeTasks.remove(taskData.getCurrentTask());
				allTasks.remove(taskData.getCurrentTask());
			} else if (requestCode == REQUEST_SEND_TASK) {
				currentTasks.remove(taskData.getCurrentTask());
				sendTasks.remove(taskData.getCurrentTask());
				allTasks.remove(taskData.getCurrentTask());
			}
			// Pushes the reduced currentTasks to the adapter.
			onActivated();
		} else if (resultCode == 18) {
			sendTasks.clear();
			allTasks.clear();
			requestTasks();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Empties the lists before the receiver is unregistered.
		clearLists();
		if (receiver != null) {
			mainActivity.unregisterReceiver(receiver);
		}
	}

	private void clearLists() {
		if (allTasks != null) allTasks.clear();
		if (sendTasks != null) sendTasks.clear();
		if (takeTasks != null) takeTasks.clear();
		if (currentTasks != null) currentTasks.clear();
	}

	private void registerTaskReceiver() {
		receiver = new TaskReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_TASK);
		mainActivity.registerReceiver(receiver, filter);
	}

	/**
	 * Sorts tasks by create time, newest first; it casts its arguments to Task, so any other
	 * element type throws ClassCastException.
	 */
	public static class CreateTimeComparator implements Comparator {
		@Override
		public int compare(Object lhs, Object rhs) {
			return compareCreateTime((Task) lhs, (Task) rhs);
		}

		public int compareCreateTime(Task lhs, Task rhs) {
			// Given tasks with create times 3 and 5, compare(3, 5) returns 1, so the task with
			// create time 5 is placed first.
			return lhs.getCreate_time() < rhs.getCreate_time() ? 1 : (lhs.getCreate_time() > rhs.getCreate_time() ? -1 : 0);
		}
	}

}
