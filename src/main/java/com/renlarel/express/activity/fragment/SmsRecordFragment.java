/*
 * Shows the SMS send records for one chosen day and lets the user open a record's full text. When
 * the view is created, initDate takes today's date from calendar, initViews binds the views and
 * listeners, and startLoading fires the first request from a background thread. Each request sends
 * the current date string to ExpressApi.querySmsSendRecords along with a SmsRecordCallback that
 * holds this fragment. Choosing a new date in the picker updates the date and requests again. The
 * static methods give classes that are handed this fragment access to its private fields and
 * methods.
 */
package com.renlarel.express.activity.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.ahibernate.model.SmsRecordModel;
import com.renlarel.express.entity.User;
import com.renlarel.express.view.EmptyView;
import com.renlarel.express.view.RefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.DateChooseDialog;
import unnamed.DateFormatter;
import unnamed.ExpressApi;
import unnamed.RequestCodes;
import unnamed.SmsRecordCallback;
import unnamed.SmsRecordRefreshListener;

/**
 * @apiNote   短信记录
 */
public class SmsRecordFragment extends BaseFragmentNew{
	public static final int REQUEST_CODE = RequestCodes.next();
	private LinearLayout dateChooseLayout;
	private RefreshListView listView;
	private EmptyView emptyView;
	private TextView timeView;
	private SmsRecordAdapter adapter;
	/**
	 * Starts as an empty list in initDate and is replaced by setRecords; showSmsDialog indexes it
	 * directly, so it must be the same list the adapter shows.
	 */
	private List<SmsRecordModel> records;
	/**
	 * The chosen day as year-month-day text; it is sent with every request and shown in timeView.
	 */
	private	String date;
	/**
	 * Set to true by startLoading before the first request and changed afterwards only through
	 * setLoading.
	 */
	private boolean loading=false;
	/**
	 * month is zero-based, as Calendar.MONTH returns it, so formatDate adds one before printing
	 * it.
	 */
	private int year, month, day;
	
	/**
	 * Created along with the fragment object and read only by initDate, so the first date shown is
	 * the day the fragment was constructed.
	 */
	private Calendar calendar = Calendar.getInstance();

	public static void accessRequestRecords(SmsRecordFragment fragment) {
		fragment.requestRecords();
	}

	/**
	 * Builds a new adapter over the very list it stores, so row positions and records indexes
	 * match when a row is tapped.
	 */
	public static void setRecords(SmsRecordFragment fragment, List<SmsRecordModel> records) {
		fragment.records = records;
		// SmsRecordAdapter is an inner class, so it needs this outer instance to be created.
		fragment.adapter = fragment.new SmsRecordAdapter(fragment.mainActivity, records);
		fragment.listView.setRefreshAdapter(fragment.adapter);
	}

	public static void setLoading(SmsRecordFragment fragment, boolean loading) {
		fragment.loading = loading;
	}

	public static RefreshListView getListView(SmsRecordFragment fragment) {
		return fragment.listView;
	}

	public static void callShowEmptyView(SmsRecordFragment fragment) {
		fragment.showEmptyView();
	}
	
	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initDate must run before initViews, because initViews shows the date string in
		// timeView.
		View view = LayoutInflater.from(mainActivity).inflate(R.layout.activity_sms_record, null);
		initDate();
		initViews(view);
		startLoading();
		return view;
	}

	private void initViews(View view) {
		dateChooseLayout = (LinearLayout) view.findViewById(R.id.ll_choose_date);
		listView = (RefreshListView) view.findViewById(R.id.lv_sms_record);
		timeView = (TextView) view.findViewById(R.id.tv_time);
		emptyView = (EmptyView) view.findViewById(R.id.empty_no);
		setTitleText("短信记录");
		timeView.setText(date);
		dateChooseLayout.setOnClickListener(this);
		listView.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Tapping the first record arrives here as position 1 and opens records index 0.
				showSmsDialog(position - 1);
			}
		});
		listView.setOnRefreshListener(new SmsRecordRefreshListener(this));
	}
	
	/**
	 * The loading check and the request run on a new thread; if loading is already true, the
	 * thread does nothing.
	 */
	private void startLoading(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				if(!loading){
					loading=true;
					requestRecords();
				}
				
			}
		}).start();
	}
	
	private void initDate(){
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		// Also resets records, so a dialog opened before any data arrives indexes an empty list.
		records = new ArrayList<SmsRecordModel>();
		// For example, month 2 and day 7 give "-03-07" after the year.
		date = formatDate(year, month, day);
	}
	
	/**
	 * Opens the full text of the tapped record in a centred dialog. position indexes records (the
	 * list's pull header row is already taken off by the caller).
	 */
	private void showSmsDialog(int position){
		View popView = LayoutInflater.from(mainActivity).inflate(R.layout.layout_popu_sms, null);
		final Dialog dialog = new AlertDialog.Builder(mainActivity).create();
		// The dialog is shown before popView is set as its window content, because AlertDialog
		// installs its own layout on first show and would cover a view set earlier.
		dialog.show();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setContentView(popView);
		TextView contentView = (TextView) popView.findViewById(R.id.tv_content);
		contentView.setText(records.get(position).getSmsContent());
		Display display = mainActivity.getWindowManager().getDefaultDisplay(); 
		dialog.getWindow().setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Both sizes come from the screen width: on a 1080-pixel-wide display the dialog is 864 by
		// 432 pixels.
		lp.width = (int)(display.getWidth() * 0.8);
		lp.height = (int)(display.getWidth() * 0.4);
		dialog.getWindow().setAttributes(lp);
	}
	
	/**
	 * Attaching emptyView to the list makes the list show it whenever the adapter has no rows.
	 */
	private void showEmptyView(){
		listView.setEmptyView(emptyView);
		emptyView.setImage(R.drawable.duanxin_wu);
		emptyView.setTitle("暂无短信记录");
	}
	
	@Override
	public void onClick(View v){
		super.onClick(v);
		// super.onClick runs first; this fragment handles only the date row itself.
		switch (v.getId()){
		case R.id.ll_choose_date:
			showDatePicker();
			break;
		}
	}
	
	private void showDatePicker(){
		 // The picker opens on the current year, month and day, and a new choice requests again
		 // without checking loading.
		 new DateChooseDialog(mainActivity, R.style.dialog, new DatePickerDialog.OnDateSetListener() {
				
			 @Override
			 public void onDateSet(DatePicker view, int newYear, int monthOfYear,
					 int dayOfMonth) {
				 year = newYear;
				 month = monthOfYear;
				 day = dayOfMonth;
				 timeView.setText(formatDate(year, month, day));
				 date = formatDate(year, month, day);
				 requestRecords();
			 }
		 }, year, month, day,true).show();
	}
	
	/**
	 * Adds one to the zero-based month and pads the month and day below 10 with a leading "0"; the
	 * year is not padded.
	 */
	private String formatDate(int year, int month, int day) {
		return new StringBuilder().append(year).append("-")
				.append((month + 1 < 10) ? ("0" + (month + 1)) : (month + 1)).append("-")
				.append((day < 10) ? "0" + day : day).toString();
	}
	
	private void requestRecords(){
		// getResources needs the fragment to be attached to an activity, so a detached fragment
		// passes an empty message.
		String message = isAdded() ? getResources().getString(R.string.attempt_to_loading) : "";
		ExpressApi.querySmsSendRecords(new SmsRecordCallback(this, mainActivity, true, message), User.ID, 1, 10000, date);	
	}
	
	/**
	 * Renders one row per record, reusing row views through a RecordViewHolder kept in each view's
	 * tag.
	 */
	public class SmsRecordAdapter extends BaseListAdapter<SmsRecordModel>{

		public SmsRecordAdapter(Context context, List<SmsRecordModel> data) {
			super(context, data);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SmsRecordModel model = data.get(position);
			// Inflates a row and looks up its children only for a new view; a recycled view
			// already carries its holder.
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.item_list_sms_record, parent, false);
				RecordViewHolder holder = new RecordViewHolder();
				holder.numberView = (TextView) convertView.findViewById(R.id.tv_mobile_num);
				holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
				holder.contentView = (TextView) convertView.findViewById(R.id.tv_sms);
				holder.containerView = (LinearLayout) convertView.findViewById(R.id.ll_sms_container);
				convertView.setTag(holder);
			}
			
			// Runs for both new and recycled rows, so every field is rewritten and no stale text
			// from an earlier record stays.
			bindView(convertView, model, position);
			
			return convertView;
		}

		private void bindView(View convertView, SmsRecordModel model,
				int position) {
			RecordViewHolder holder = (RecordViewHolder) convertView.getTag();
			holder.numberView.setText(model.getMobileNum());
			// getSendTime is passed to new Date(long), so it is read as milliseconds since the
			// epoch.
			holder.timeView.setText(DateFormatter.formatDateTime(new Date(model.getSendTime())));
			holder.contentView.setText(model.getSmsContent());
		}
		
	}
	
	
	/**
	 * Holds the child views of one row so bindView need not search the row again.
	 */
	class RecordViewHolder {
		TextView numberView;
		TextView timeView;
		TextView contentView;
		LinearLayout containerView;
	}

}
