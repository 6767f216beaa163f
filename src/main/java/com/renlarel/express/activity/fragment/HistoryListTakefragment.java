/*
 * Shows the pickup records for one day, starting from today, in a pull-to-refresh list.
 * createContentView creates the record list, sets year, month, day and dateText from the calendar,
 * looks up the views, and sends the first request with the text shown in dateView. Tapping the
 * date row opens a date chooser at the stored date. The listener, refresh and callback classes
 * read and change the fragment's date fields and views through the static accessors, and call
 * loadHistoryOf to request again. Because loadHistory reads dateView and not dateText, dateView
 * must be updated before a reload.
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
import com.renlarel.express.entity.TakeHistoryEntity;
import com.renlarel.express.entity.User;
import com.renlarel.express.view.EmptyView;
import com.renlarel.express.view.RefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.DateChooserDialog;
import unnamed.DateSetListener;
import unnamed.ExpressApi;
import unnamed.HistoryCallback;
import unnamed.HistoryItemClickListener;
import unnamed.HistoryRefreshListener;
import unnamed.RequestCodes;
import unnamed.StringUtils;

public class HistoryListTakefragment extends BaseFragmentNew {
	public static final int REQUEST_CODE = RequestCodes.next();
	private View rootView;
	private TextView dateView;
	private TextView signNumView;
	private TextView exceptionNumView;
	private LinearLayout dateChooserLayout;
	private EmptyView emptyView;
	private RefreshListView listView;
	public TakeHistoryAdapter adapter;
	/**
	 * Built when the fragment object is constructed, so initDate reads the date at that moment,
	 * not when the view is created.
	 */
	private Calendar calendar = Calendar.getInstance();
	private int year;
	/**
	 * Zero-based like Calendar.MONTH; formatDate adds one before printing.
	 */
	private int month;
	private int day;
	/**
	 * Text of the selected date as year-MM-dd, written into dateView by initViews.
	 */
	private String dateText;
	private ArrayList<TakeHistoryEntity> takeHistoryList;

	// Accessors used by the listener and callback classes
	public static int setYear(HistoryListTakefragment fragment, int year) {
		fragment.year = year;
		return year;
	}

	public static String formatDateOf(HistoryListTakefragment fragment, int year, int month, int day) {
		return fragment.formatDate(year, month, day);
	}

	public static String setDateText(HistoryListTakefragment fragment, String dateText) {
		fragment.dateText = dateText;
		return dateText;
	}

	/**
	 * Returns the fragment's own list object, so items a caller adds are the ones the fragment
	 * holds.
	 */
	public static ArrayList getTakeHistoryList(HistoryListTakefragment fragment) {
		return fragment.takeHistoryList;
	}

	public static int setMonth(HistoryListTakefragment fragment, int month) {
		fragment.month = month;
		return month;
	}

	/**
	 * Requests records for the text now shown in dateView, not for dateText.
	 */
	public static void loadHistoryOf(HistoryListTakefragment fragment) {
		fragment.loadHistory();
	}

	public static int setDay(HistoryListTakefragment fragment, int day) {
		fragment.day = day;
		return day;
	}

	public static String getDateText(HistoryListTakefragment fragment) {
		return fragment.dateText;
	}

	public static TextView getDateView(HistoryListTakefragment fragment) {
		return fragment.dateView;
	}

	public static TextView getSignNumView(HistoryListTakefragment fragment) {
		return fragment.signNumView;
	}

	public static RefreshListView getListView(HistoryListTakefragment fragment) {
		return fragment.listView;
	}

	public static void showEmptyViewOf(HistoryListTakefragment fragment) {
		fragment.showEmptyView();
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The list is created before loadHistory sends the first request, so it already exists
		// when that request is made.
		this.takeHistoryList = new ArrayList<TakeHistoryEntity>();
		this.rootView = inflater.inflate(R.layout.activity_layout_history_take,
				container, false);
		// initDate must run first: initViews writes dateText into dateView, and loadHistory reads
		// the request date back from that view.
		initDate();
		initViews();
		return rootView;
	}

	private void initDate() {
		this.year = this.calendar.get(Calendar.YEAR);
		this.month = this.calendar.get(Calendar.MONTH);
		this.day = this.calendar.get(Calendar.DAY_OF_MONTH);
		this.dateText = formatDate(year, month, day);
	}

	private void initViews() {
		setTitleText("取件记录");
		emptyView = (EmptyView) rootView.findViewById(R.id.empty_no);
		dateChooserLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_choose_date);
		listView = (RefreshListView) rootView.findViewById(R.id.lv_take);
		dateView = (TextView) rootView.findViewById(R.id.tv_date);
		signNumView = (TextView) rootView.findViewById(R.id.tv_sign_num);
		exceptionNumView = (TextView) rootView.findViewById(R.id.tv_exception_num);
		dateView.setText(dateText);
		dateChooserLayout.setOnClickListener(this);
		listView.setOnItemClickListener(new HistoryItemClickListener(this));
		listView.setOnRefreshListener(new HistoryRefreshListener(this));
		loadHistory();
	}

	private boolean firstLoad = true;

	/**
	 * Pads month and day to two digits but leaves the year unpadded; for example, month index 8
	 * with day 3 gives "-09-03" after the year.
	 */
	private String formatDate(int year, int month, int day) {
		StringBuilder builder = new StringBuilder();
		builder.append(year).append("-")
				.append((month + 1) < 10 ? "0" + (month + 1) : (month + 1))
				.append("-").append(day < 10 ? "0" + day : day);
		return builder.toString();
	}

	@Override
	public void onClick(View view) {
		Calendar.getInstance();
		super.onClick(view);
		// Only the date row is handled here; other ids rely on the super call above.
		switch (view.getId()) {
		case R.id.ll_choose_date:
			// The dialog opens at the stored year, zero-based month and day.
			DateChooserDialog dateChooserDialog = new DateChooserDialog(
					mainActivity, R.style.dialog, new DateSetListener(
							this), year, month, day, true);
			dateChooserDialog.show();
			break;

		default:
			break;
		}
	}

	/**
	 * Builds a new callback on each call and sends the shown date with the user id; User.ID is
	 * unboxed, so a null id throws NullPointerException.
	 */
	private void loadHistory() {
		HistoryCallback historyCallback = new HistoryCallback(this, mainActivity, true);
		String onTime = (String) dateView.getText().toString();
		ExpressApi.getTakeRecords(historyCallback, User.ID.longValue(), onTime);

	}

	public boolean refreshing = false;

	public class TakeHistoryAdapter extends BaseListAdapter<TakeHistoryEntity> {

		public TakeHistoryAdapter(Context context,
				List<TakeHistoryEntity> dataList) {
			super(context, dataList);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {

			TakeHistoryEntity item = data.get(position);
			// A new row is inflated and given its holder only when no recycled view is passed;
			// bindView then reads the holder from the tag on both paths.
			if (view == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.list_alltasks_new, parent, false);

				ViewHolder viewHolder = new ViewHolder();
				viewHolder.typeIcon = (ImageView) view.findViewById(R.id.imageview_list_alltasks_type);
				viewHolder.timeText = (TextView) view.findViewById(R.id.textview_list_time);
				viewHolder.addressText = (TextView) view.findViewById(R.id.textview_list_address);
				viewHolder.mobileText = (TextView) view.findViewById(R.id.tv_mobile_num);
				view.setTag(viewHolder);
			}
			bindView(view, position, item);
			return view;
		}

		/**
		 * Every bind sets each shown field, including the fallback texts, because a recycled row
		 * still holds the previous item's values.
		 */
		private void bindView(View view, int position, TakeHistoryEntity item) {
			ViewHolder holder = (ViewHolder) view.getTag();

			// Both views are hidden on every bind, so rows never show an icon or a time.
			holder.typeIcon.setVisibility(View.GONE);
			holder.timeText.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(item.getSend_address())) {
				String address = item.getSend_address();
				if (address.contains(" ")) {
					// Show the part after the first space, or the part before it if nothing follows
					String floolAddress = address.substring(
							address.indexOf(" ") + 1, address.length());
					// For "A B C" the text after the first space is "B C"; for "A " nothing
					// follows, so "A" is shown instead.
					if (!TextUtils.isEmpty(floolAddress)) {
						holder.addressText.setText(address.substring(
								address.indexOf(" ") + 1, address.length()));
					} else {
						holder.addressText.setText(address.substring(0,
								address.indexOf(" ")));
					}

				} else {
					holder.addressText.setText(item.getSend_address());
				}
			} else {
				holder.addressText.setText("未填写地址");
			}
			
			if (!TextUtils.isEmpty(item.getSend_mobile())) {
				
				String phoneNum = StringUtils.mask(item.getSend_mobile(), 3, 7);
				holder.mobileText.setText(phoneNum);
			}else{
				holder.mobileText.setText("未填写电话");
			}
		}

		class ViewHolder {
			ImageView typeIcon;
			TextView addressText;
			TextView timeText;
			TextView mobileText;
		}

	}
	
	/**
	 * Registers emptyView with the list and sets its icon and title for the no-records case.
	 */
	private void showEmptyView() {
		listView.setEmptyView(emptyView);
		emptyView.setIcon(R.drawable.empty_qu);
		emptyView.setTitle("暂无取件记录");
	}
}
