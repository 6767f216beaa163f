/*
 * Lists the couriers of the current user's station in a swipeable list with a search box.
 * createContentView creates the two courier lists and the CourierManager, looks up the views, and
 * sets the header action and swipe by role. It then starts a thread running StationLoadRunnable.
 * That runnable, the members callback and the search watcher reach the lists, adapter, manager and
 * list view through the static accessors, and the adapter field is set only through setAdapter.
 * When AddCourierActivity returns OK, the list is cleared and the station members are requested
 * again.
 */
package com.renlarel.express.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.renlarel.express.R;
import com.renlarel.express.activity.AddCourierActivity;
import com.renlarel.express.ahibernate.model.CourierModel;
import com.renlarel.express.entity.User;
import com.renlarel.express.view.ClearEditText;
import com.renlarel.express.view.EmptyView;
import com.renlarel.express.view.SwipeListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.CourierAdapter;
import unnamed.CourierManager;
import unnamed.ExpressApi;
import unnamed.LogUtil;
import unnamed.RequestCodes;
import unnamed.SearchTextWatcher;
import unnamed.StationLoadRunnable;
import unnamed.StationMembersCallback;

public class ListCourierSameStationFragment extends BaseFragmentNew {
	private CourierAdapter adapter;
	private SwipeListView listView;
	private ClearEditText searchEdit;
	private List<CourierModel> courierList;
	private List<CourierModel> stationCourierList;
	private RelativeLayout searchLayout;
	private CourierManager courierManager;
	public static final int REQUEST_CODE = RequestCodes.next();
	private EmptyView emptyView;
	private static final String TAG = "ListCourierSameStationFragment";

	// Accessors used by the listener, runnable and callback classes
	public static List getCourierList(ListCourierSameStationFragment fragment) {
		return fragment.courierList;
	}

	/**
	 * Replaces the list object itself; the later clears in updateEmptyState and onActivityResult
	 * act on whichever list was set last.
	 */
	public static List setCourierList(ListCourierSameStationFragment fragment, List courierList) {
		fragment.courierList = courierList;
		return courierList;
	}

	public static CourierAdapter setAdapter(ListCourierSameStationFragment fragment, CourierAdapter adapter) {
		fragment.adapter = adapter;
		return adapter;
	}

	public static CourierManager getCourierManager(ListCourierSameStationFragment fragment) {
		return fragment.courierManager;
	}

	public static SwipeListView getListView(ListCourierSameStationFragment fragment) {
		return fragment.listView;
	}

	public static CourierAdapter getAdapter(ListCourierSameStationFragment fragment) {
		return fragment.adapter;
	}

	public static void updateEmptyStateOf(ListCourierSameStationFragment fragment) {
		fragment.updateEmptyState();
	}

	public static List getStationCourierList(ListCourierSameStationFragment fragment) {
		return fragment.stationCourierList;
	}

	public static void requestStationMembersOf(ListCourierSameStationFragment fragment) {
		fragment.requestStationMembers();
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_list_courier_same_station, container, false);
		setTitleText("快递员");
		courierList = new ArrayList<CourierModel>();
		stationCourierList = new ArrayList<CourierModel>();
		
		// Created before initViews and the loading thread, so it is already set when the thread
		// starts.
		courierManager = new CourierManager(
				mainActivity);
		initViews(view);
		// The thread starts after initViews, so the views it reaches through the accessors
		// already exist.
		startLoadingThread();
		return view;
	}

	private void initViews(View view) {
		emptyView = (EmptyView) view.findViewById(R.id.empty_no);
		searchEdit = (ClearEditText) view.findViewById(R.id.edtSearch);
		listView = (SwipeListView) view.findViewById(R.id.lv_courier_same_station);
		searchLayout = (RelativeLayout)view.findViewById(R.id.rl_search_courier);
		// Role 0 hides the header action and turns swipe off. Otherwise, a flag of 1 shows "添加"
		// with swipe on. In any other case neither is changed, and the layout's defaults remain.
		if(User.REGISTER_ROLE == 0){
			setRightVisibility(View.GONE);
			listView.setSwipeEnabled(false);
		}else if(User.RELATVAILDFLAG == 1){
			setRightText("添加");
			listView.setSwipeEnabled(true);
		}
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
	}
	
	private void requestStationMembers() {
		StationMembersCallback stationCallback = new StationMembersCallback(
				this, mainActivity, true);
		LogUtil.debug(TAG, "getStationMember传参###compId="+User.COMP_ID+"#memberId="+User.ID);
		 // User.ID is unboxed here, so a null id throws NullPointerException before the request is
		 // sent.
		 ExpressApi.getStationMembers(stationCallback, User.COMP_ID, User.ID.longValue());
		
	}
	
	private void startLoadingThread() {
		// Each call starts a new thread that nothing keeps a reference to; nothing here waits for
		// it or stops it.
		Thread thread = new Thread(new StationLoadRunnable(this));
		thread.start();
		
	}

	private void updateEmptyState() {
		// When the flag is not 1 and the adapter has rows, both the adapter and the list are
		// emptied, so users without the flag see the empty state. The adapter is read only when
		// the flag is not 1, and it must already be set through setAdapter in that case.
		if ((User.RELATVAILDFLAG != 1) && (!adapter.isEmpty())) {
			adapter.clear();
			courierList.clear();
		}
		// The search box is shown only when the list holds at least one courier.
		if (courierList.size() <= 0) {
			searchLayout.setVisibility(View.GONE);
		}else{
			searchLayout.setVisibility(View.VISIBLE);
		}
		listView.setEmptyView(emptyView);
		emptyView.setIcon(R.drawable.empty_shoupaiyuanguanli);
		emptyView.setTitle("暂无快递员");
		emptyView.setMessage("暂无其他快递员归属在此站点下");

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_head_right: // 快递员管理右上角添加
			startActivityForCode(AddCourierActivity.class, -1, true, REQUEST_CODE);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for this fragment's own request code reloads. The list is cleared and
		// the adapter notified first, so the old rows disappear before the new request.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_CODE) {
				courierList.clear();
				adapter.notifyDataSetChanged();
				requestStationMembers();
			}
		}
	}
}
