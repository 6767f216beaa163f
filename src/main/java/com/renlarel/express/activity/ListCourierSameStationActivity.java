/*
 * Lets the user pick a courier from the current station, either to assign a task or to transfer
 * orders, chosen by the launching intent's flags. onCreate reads the intent, wires the views, then
 * requests the station members; the reply fills courierList, which backs the plain adapter. Typing
 * in the search box rebuilds filteredCouriers and swaps in the search adapter, and the searching
 * flag tells an item click which of the two lists its position indexes. Assign mode returns the
 * chosen courier after a confirm dialog; the other modes call the server and return the
 * transferred count.
 */
package com.renlarel.express.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.renlarel.express.R;
import com.renlarel.express.ahibernate.model.CourierModel;
import com.renlarel.express.app.AppContext;
import com.renlarel.express.entity.User;
import com.renlarel.express.view.ClearEditText;
import com.renlarel.express.view.EmptyView;
import com.renlarel.express.view.SwipeListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiResponseHandler;
import unnamed.CourierAdapter;
import unnamed.CourierSearchAdapter;
import unnamed.ExpressApi;
import unnamed.RequestCodes;

/**
 * 列表同站快递员
 * 
 * 
 */
public class ListCourierSameStationActivity extends BaseActivity {

	private List<CourierModel> courierList;
	private List<CourierModel> filteredCouriers;
	private SwipeListView listView;
	private CourierAdapter courierAdapter;
	/**
	 * Taken from the "Id" extra, defaulting to 0; it is the task sent to transferTaskToMember when
	 * mode is not 19.
	 */
	private Long targetId;
	private EmptyView emptyView;
	private ClearEditText searchEdit;
	private boolean searching = false;
	private CourierSearchAdapter searchAdapter;
	private RelativeLayout searchLayout;
	/**
	 * 启动标志：MODE_ASSIGN_COURIER 为指定快递员，其它为选择转单对象
	 */
	private int mode;
	private String stationCode;
	private int courierCount = 0;

	public static final int REQUEST_PICK_COURIER = 18;

	public static final int REQUEST_TRANSFER_COURIER = 19;

	public static final int MODE_ASSIGN_COURIER = 20;

	public static final int DEFAULT_REQUEST_CODE = RequestCodes.generate();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_list_courier_same_station);
		readIntent();
		initViews();
		loadCouriers();
	}

	private void readIntent() {
		targetId = getIntent().getLongExtra("Id", 0);
		// Both lists exist before loadCouriers, so onOK can append to courierList directly.
		courierList = new ArrayList<CourierModel>();
		filteredCouriers = new ArrayList<CourierModel>();
		searchAdapter = new CourierSearchAdapter(context);
		// The mode is read from the intent's flags, not from an extra, so callers must use
		// setFlags. 20 means assign, 19 means parcel transfer, and any other value takes the
		// task-transfer path in transferCourier.
		mode = getIntent().getFlags();
		courierCount = getIntent().getIntExtra("count", 0);
	}

	/**
	 * The list adapter and empty view are set up only after the station's members return OK. On onNotOK
	 * none of this happens, so the list has no adapter.
	 */
	private void loadCouriers() {
		ExpressApi.getStationMembers(new ApiResponseHandler(context, false) {
			@Override
			public void onOK(int statusCode, JSONObject obj) {
				try {
					JSONArray members = obj.getJSONArray("data");
					for (int i = 0; i < members.length(); i++) {
						// The station's members, parsed as the station screen parses them.
						courierList.add(new CourierModel().parseJSON(members.getJSONObject(i).toString(),
								AppContext.baseUrl + "headImage/"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				courierAdapter = new CourierAdapter(context, listView, courierList, 0, false);
				// Reset so that item clicks index courierList, which matches the adapter set on
				// the next line.
				searching = false;
				listView.setAdapter(courierAdapter);
				showCouriersOrEmpty();
			}

			@Override
			public void onNotOK(String statusCode, JSONObject obj) {
			}

		}, User.COMP_ID, User.ID.longValue());
	}

	private void showCouriersOrEmpty() {
		// When User.RELATVAILDFLAG is anything but 1, the loaded couriers are discarded, so the
		// empty view and its no-courier texts show instead.
		if (User.RELATVAILDFLAG != 1) {
			if (!courierAdapter.isEmpty()) {
				courierAdapter.clear();
				courierList.clear();
			}
		}

		// The search bar shows only when at least one courier remains after the check above.
		if (courierList.size() <= 0) {
			searchLayout.setVisibility(View.GONE);
		} else {
			searchLayout.setVisibility(View.VISIBLE);
		}
		listView.setEmptyView(emptyView);
		emptyView.setEmptyImage(R.drawable.empty_shoupaiyuanguanli);
		emptyView.setEmptyTitle("暂无快递员");
		emptyView.setEmptyHint("暂无其他快递员归属在此站点下");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private void initViews() {
		if (mode == MODE_ASSIGN_COURIER) {
			setTitle("指定快递员");
		} else {
			setTitle("选择转单对象");
		}
		searchEdit = (ClearEditText) findViewById(R.id.edtSearch);

		listView = (SwipeListView) findViewById(R.id.lv_courier_same_station);
		emptyView = (EmptyView) findViewById(R.id.empty_no);
		searchLayout = (RelativeLayout) findViewById(R.id.rl_search_courier);
		listView.setSwipeEnabled(false);
		// This replaces the list made in readIntent; the search watcher and the item click both
		// use this instance.
		filteredCouriers = new ArrayList<CourierModel>();
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String courierName = "";
				long courierId = 0;
				String courierCode = "";
				// The position indexes whichever list backs the adapter now shown. For example, if
				// a query matches two couriers, position 1 is the second match in
				// filteredCouriers, not the second courier overall.
				if (searching) {
					courierName = filteredCouriers.get(position).getName();
					courierId = filteredCouriers.get(position).getMemberId();
					courierCode = filteredCouriers.get(position).getMobile();
				} else {
					courierName = courierList.get(position).getName();
					courierId = courierList.get(position).getMemberId();
					courierCode = courierList.get(position).getMobile();
				}
				// A null name becomes "", so the dialog and toast text never read "null".
				courierName = !TextUtils.isEmpty(courierName) ? courierName : "";
				// 指定快递员
				if (mode == MODE_ASSIGN_COURIER) {
					confirmAssign(courierName, courierId);

				} else {
					// 转单 需要传code和id
					transferCourier(courierName, courierCode, courierId);
				}

			}
		});

		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String nameFilter = s.toString();
				// An empty query restores the full adapter and leaves filteredCouriers untouched.
				if (TextUtils.isEmpty(nameFilter)) {
					searching = false;
					listView.setAdapter(courierAdapter);
					return;
				}
				searching = true;
				filteredCouriers.clear();
				// The match is a case-sensitive substring test on the name, and couriers without a
				// name never match. For example, the query "张" keeps 张三 and 李张 but not 王五.
				for (CourierModel courier : courierList) {
					String name = courier.getName();
					if (name != null && name.contains(nameFilter)) {
						filteredCouriers.add(courier);
					}
				}
				// The search adapter gets the same list instance on every keystroke.
				searchAdapter.setCouriers(filteredCouriers);
				listView.setAdapter(searchAdapter);
			}
		});

	}

	/**
	 * Nothing is returned until the user taps "是"; "否" only closes the dialog.
	 */
	private void confirmAssign(final String courierName, final long courierId) {

		new AlertDialog.Builder(context)
				.setTitle("提示")
				.setMessage("是否将所选择的任务指派给" + courierName + "?")
				.setPositiveButton("是",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								assignCourier(courierId, courierName);
							}
						})
				.setNegativeButton("否",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).create().show();

	}

	private void transferCourier(final String courierName,
			final String courierCode, final long courierId) {
		ApiResponseHandler handler = new ApiResponseHandler(context, false) {

			@Override
			public void onOK(int statusCode, JSONObject obj) {
				try {
					// 成功的时候需跳转的
					JSONObject jobj = obj.getJSONObject("data");
					if (jobj != null) {
						long count = jobj.getLong("count");
						Toast.makeText(context, "共" + count + "单转单到 " + courierName, Toast.LENGTH_SHORT).show();
						Intent intent = new Intent();
						// The server's count goes back to the caller as a long under "cnt".
						intent.putExtra("cnt", count);
						setResult(RESULT_OK, intent);
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			// This override does nothing, so on a non-OK reply the screen stays open with no
			// result set.
			@Override
			public void onNotOK(String statusCode, JSONObject obj) {

			}
		};
		// Flags 19 transfer the "parcels"; 18 the task of "Id".
		if (mode == REQUEST_TRANSFER_COURIER) {
			// User.ID is sent as a string here, but as a number to transferTaskToMember.
			ExpressApi.changeSendPerson(handler, getIntent().getStringExtra("parcels"), courierId, User.ID + "", courierCode);
		} else {
			ExpressApi.transferTaskToMember(handler, targetId, User.ID, courierId);
		}

	}

	/**
	 * Assigning reports one order. The callers (the quote dialogs) read courierName and courierId
	 * and send the quote for that courier themselves.
	 */
	private void assignCourier(long courierId, final String courierName) {
				Intent intent = new Intent();
				intent.putExtra("courierName", courierName);
				intent.putExtra("courierId", courierId);

				setResult(RESULT_OK, intent);
				Toast.makeText(context, "共1单指派给 " + courierName, Toast.LENGTH_SHORT).show();
				finish();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
