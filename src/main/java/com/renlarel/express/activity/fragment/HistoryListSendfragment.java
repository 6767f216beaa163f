/*
 * Shows the courier's send records for one day, defaulting to today. createContentView builds the
 * list, then initDate sets year, month and day from the calendar. initViews puts the formatted
 * date into dateView and calls loadEntities, which turns that text back into a timestamp for the
 * request. Picking another date goes through DateChooseDialog and SendDateSetListener, and static
 * accessors let outside code update the date fields, reload the list and show the empty view. The
 * adapter renders each SendHistoryEntity with a shortened address, a masked mobile number and a
 * status tag.
 */
package com.renlarel.express.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.entity.SendHistoryEntity;
import com.renlarel.express.entity.User;
import com.renlarel.express.view.EmptyView;
import com.renlarel.express.view.RefreshListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.DateChooseDialog;
import unnamed.ExpressApi;
import unnamed.RequestCodes;
import unnamed.SendDateSetListener;
import unnamed.SendHistoryHandler;
import unnamed.SendHistoryItemClickListener;
import unnamed.SendHistoryRefreshListener;
import unnamed.StringUtils;

public class HistoryListSendfragment extends BaseFragmentNew {

	/**
	 * Request code taken once from RequestCodes.nextCode(), when the class is initialized.
	 */
	public static final int UNIQUE_ID = RequestCodes.nextCode();
	/**
	 * Created fresh in createContentView and readable through getEntities.
	 */
	private ArrayList<SendHistoryEntity> entities;
	
	/**
	 * Parts of the selected date; month is zero-based like Calendar.MONTH and is passed that way
	 * to DateChooseDialog.
	 */
	private int year;
	private int month;
	private int day;
	/**
	 * Formatted yyyy-MM-dd text of the initial date, which initViews copies into dateView.
	 */
	public String dateText;
	private View rootView;
	private TextView dateView;
	private TextView signNumView;
	private TextView exceptionNumView;

	/**
	 * Captured when the fragment is constructed; initDate reads the current date from it.
	 */
	private Calendar calendar = Calendar.getInstance();
	
	private RefreshListView listView;
	public SendHistoryAdapter adapter;

	private LinearLayout chooseDateLayout;
	
	private EmptyView emptyView;

	private boolean loading = true;

	public boolean selectMode = false;

	/**
	 * These static accessors take the fragment as a parameter so outside code can set the date
	 * parts, read views and call private methods; each setter returns the value it stored.
	 */
	public static int setYear(HistoryListSendfragment fragment, int year) {
		fragment.year = year;
		return year;
	}

	public static String callFormatDate(HistoryListSendfragment fragment, int year, int month, int day) {
		return fragment.formatDate(year, month, day);
	}

	public static ArrayList getEntities(HistoryListSendfragment fragment) {
		return fragment.entities;
	}

	public static int setMonth(HistoryListSendfragment fragment, int month) {
		fragment.month = month;
		return month;
	}

	public static void callLoadEntities(HistoryListSendfragment fragment) {
		fragment.loadEntities();
	}

	public static int setDay(HistoryListSendfragment fragment, int day) {
		fragment.day = day;
		return day;
	}

	public static TextView getDateView(HistoryListSendfragment fragment) {
		return fragment.dateView;
	}

	public static TextView getSignNumView(HistoryListSendfragment fragment) {
		return fragment.signNumView;
	}

	public static TextView getExceptionNumView(HistoryListSendfragment fragment) {
		return fragment.exceptionNumView;
	}

	public static RefreshListView getListView(HistoryListSendfragment fragment) {
		return fragment.listView;
	}

	public static void callShowEmptyView(HistoryListSendfragment fragment) {
		fragment.showEmptyView();
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		entities = new ArrayList<SendHistoryEntity>();
		rootView = inflater.inflate(R.layout.activity_layout_history_send, container, false);
		// initDate must run before initViews, because initViews shows dateText and immediately
		// loads records for the text in dateView.
		initDate();
		initViews();
		return rootView;
	}
	
	@SuppressWarnings("static-access")
	@Override
	public void onClick(View v) {
		Calendar c = calendar.getInstance();
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_choose_date:
			// The dialog opens at the stored year, month and day, and SendDateSetListener receives
			// this fragment.
			DateChooseDialog datePickerDialog = new DateChooseDialog(mainActivity, R.style.dialog, new SendDateSetListener(this), year, month, day, true);
			datePickerDialog.show();
			break;
	
		}
	}

	private void initViews() {
		setTitleText("派件记录");

		emptyView = (EmptyView) rootView.findViewById(R.id.empty_no);
		chooseDateLayout = (LinearLayout) rootView.findViewById(R.id.ll_choose_date);
		listView = (RefreshListView) rootView.findViewById(R.id.lv_take);
		dateView = (TextView) rootView.findViewById(R.id.tv_date);
		signNumView = (TextView) rootView.findViewById(R.id.tv_sign_num);
		exceptionNumView = (TextView) rootView.findViewById(R.id.tv_exception_num);
		
		dateView.setText(dateText);
		chooseDateLayout.setOnClickListener(this);
		
		listView.setOnItemClickListener(new SendHistoryItemClickListener(this));

		listView.setOnRefreshListener(new SendHistoryRefreshListener(this));
		
		loadEntities();
	}
	
	private void initDate(){
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		dateText = formatDate(year, month, day);	
	}
	
	private String formatDate(int year, int month, int day) {
		// The month is shifted by one, and month and day get a leading zero below 10: month 8 with
		// day 5 gives year-09-05. This matches the yyyy-MM-dd pattern that parseDate reads.
		return new StringBuilder().append(year).append("-").append((month + 1) < 10 ? "0" + (month + 1) : (month + 1)).append("-").append((day < 10) ? "0" + day : day).toString();
	}

	private void loadEntities() {
		SendHistoryHandler handler = new SendHistoryHandler(this,mainActivity, true);
		// Takes the date from the view's text, not from the year/month/day fields, and sends the
		// millisecond timestamp as a string.
		long time = parseDate(dateView.getText().toString());
		ExpressApi.getSendRecords(handler, User.ID, String.valueOf(time));
	}

	private void showEmptyView() {
		listView.setEmptyView(emptyView);
		emptyView.setEmptyImage(R.drawable.empty_pai);
		emptyView.setEmptyText("暂无派件记录");
	}
	
	private long parseDate(String date) {
		// Parses in the default time zone, giving midnight at the start of that day. On a
		// ParseException, d keeps its new Date() value, so the current moment is returned instead.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date d = new Date();
		try {
			d = sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return d.getTime();
	}

	/**
	 * Each row hides its type icon and time, and shows the address, the masked mobile number and a
	 * status tag.
	 */
	public class SendHistoryAdapter extends BaseListAdapter<SendHistoryEntity> {

		class SendViewHolder {
			ImageView typeIcon;
			TextView timeView;
			TextView addressView;
			TextView mobileView;
			TextView tagView;
		}

		public SendHistoryAdapter(Context context, List<SendHistoryEntity> data) {
			super(context, data);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SendHistoryEntity entity = data.get(position);
			// A holder is created only with a freshly inflated row; recycled rows already carry it
			// as their tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.list_item_send, parent, false);
				SendViewHolder holder = new SendViewHolder();
				holder.typeIcon = (ImageView) convertView.findViewById(R.id.imageview_list_alltasks_type);
				holder.timeView = (TextView) convertView.findViewById(R.id.textview_list_time);
				holder.addressView = (TextView) convertView.findViewById(R.id.textview_list_address);
				holder.mobileView = (TextView) convertView.findViewById(R.id.tv_mobile_num);
				holder.tagView = (TextView) convertView.findViewById(R.id.tv_tag);
				convertView.setTag(holder);
			}

			bindView(convertView, position, entity);
			return convertView;
		}
		
		private void bindView(View view, int position, SendHistoryEntity entity) {
			SendViewHolder holder = (SendViewHolder) view.getTag();
			holder.typeIcon.setVisibility(View.GONE);
			holder.timeView.setVisibility(View.GONE);
			
			if(!TextUtils.isEmpty(entity.getAddresseeAddress())){
				String address=entity.getAddresseeAddress();
				// For an address containing a space, the text from the first space onward is shown
				// when anything follows the space; otherwise the part before it is shown. For
				// example, "A B" shows " B" and "A " shows "A".
				if(address.contains(" ")){
					// 空格后为空时显示空格前的部分
					if(!TextUtils.isEmpty(address.substring(address.indexOf(" ") + 1, address.length()))){
						holder.addressView.setText(address.substring(address.indexOf(" "), address.length()));
					}else{
						holder.addressView.setText(address.substring(0, address.indexOf(" ")));
					}
				}else{
					holder.addressView.setText(entity.getAddresseeAddress());
				}
			}else{
				holder.addressView.setText("未填写地址");
			}
			
			if(!TextUtils.isEmpty(entity.getAddresseeMobile())){
				// The mobile number goes through StringUtils.maskRange with positions 3 and 7
				// rather than being shown whole.
				String mobile=StringUtils.maskRange(entity.getAddresseeMobile(), 3, 7);
				holder.mobileView.setText(mobile);
			}else{
				holder.mobileView.setText("未填写电话");
			}

			// Status 0 shows 签 and status 1 shows 异, each with its own colour; any other status
			// leaves the tag as the row last had it.
			if(entity.getStatus() == 0){
				holder.tagView.setText("签");
				holder.tagView.setBackgroundColor(getResources().getColor(R.color.menu_line));
			}else if(entity.getStatus() == 1){
				holder.tagView.setText("异");
				holder.tagView.setBackgroundColor(getResources().getColor(R.color.yellow1));
			}

		}
	}
}
