/*
 * Lists broadcast orders the courier can bid on, and lets the courier submit a price or grab an
 * order. createContentView wires up the list, starts a GrabBillWorker on a background thread and
 * registers a receiver for refreshAction. loadGrabBills queries the server, and the adapter
 * renders each GrabBillInfo, opens the price dialog and shows throttled hints. The single dialog
 * field is shared by the price dialog and the verification dialog. onActivityResult writes the
 * assigned courier back into that dialog, and courierId carries the chosen courier from that
 * result into grabBill. Static accessors expose private fields and methods to code outside the
 * class, and onDestroy closes the dialog and unregisters the receiver.
 */
package com.renlarel.express.activity.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.entity.GrabBillInfo;
import com.renlarel.express.entity.User;
import com.renlarel.express.view.CustomDigitalClock1;
import com.renlarel.express.view.EmptyView;
import com.renlarel.express.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AssignCourierListener;
import unnamed.BaseListAdapter;
import unnamed.ExpressApi;
import unnamed.GrabBillExpireListener;
import unnamed.GrabBillItemClickListener;
import unnamed.GrabBillListHandler;
import unnamed.GrabBillRefreshListener;
import unnamed.GrabBillWorker;
import unnamed.GrabClickListener;
import unnamed.GrabRefreshReceiver;
import unnamed.HintResetTask;
import unnamed.InputDialog;
import unnamed.PriceCancelListener;
import unnamed.PriceOkListener;
import unnamed.RequestCodes;
import unnamed.RobConditionsHandler;
import unnamed.RobExpressHandler;
import unnamed.ToastUtil;
import unnamed.VerifyCancelListener;
import unnamed.VerifyOkListener;

public class GrabBillFragment extends BaseFragmentNew {
	/**
	 * Request code taken once from RequestCodes.nextCode(), when the class is initialized.
	 */
	public final static int UNIQUE_ID = RequestCodes.nextCode();
	private final static String TAG = "GrabBillFragment";
	/**
	 * Request codes checked in onActivityResult: REQUEST_COURIER (17) delivers a chosen courier,
	 * and REQUEST_REFRESH (34) clears and reloads the list.
	 */
	public final static int REQUEST_COURIER = 0x11;
	public final static int REQUEST_REFRESH = 0x22;
	private RefreshListView listView;
	private InputDialog dialog;
	private  EmptyView emptyView;
	private GrabBillAdapter adapter;
	/**
	 * Backing list for the orders; setGrabBills replaces the reference, while a REQUEST_REFRESH
	 * result clears it in place before reloading.
	 */
	private List<GrabBillInfo> grabBills = new ArrayList<GrabBillInfo>();
	/**
	 * Courier id sent with grabBill. It is reset to User.ID in onCreate and each time the price
	 * dialog opens, and is overwritten by the courier picked under REQUEST_COURIER.
	 */
	private long courierId;
	/**
	 * In the shown code it is read and written only through isPriceShowing and setPriceShowing.
	 */
	private boolean priceShowing = false;
	private BroadcastReceiver refreshReceiver;
	/**
	 * Action the refresh receiver is registered for in registerRefreshReceiver; it is a mutable
	 * static, so changing it only affects receivers registered afterwards.
	 */
	public static String refreshAction = "com.renlarel.express.REFRESH_GRAB_ACTION";

	/**
	 * These static accessors take the fragment as a parameter so code outside the class can reach
	 * its private fields and methods; each setter returns the value it stored.
	 */
	public static GrabBillAdapter setAdapter(GrabBillFragment fragment, GrabBillAdapter adapter) {
		fragment.adapter = adapter;
		return adapter;
	}

	public static List getGrabBills(GrabBillFragment fragment) {
		return fragment.grabBills;
	}

	public static List setGrabBills(GrabBillFragment fragment, List grabBills) {
		fragment.grabBills = grabBills;
		return grabBills;
	}

	public static void callGrabBill(GrabBillFragment fragment, GrabBillInfo grabBill, String price) {
		fragment.grabBill(grabBill, price);
	}

	public static boolean setPriceShowing(GrabBillFragment fragment, boolean priceShowing) {
		fragment.priceShowing = priceShowing;
		return priceShowing;
	}

	public static void callLoadGrabBills(GrabBillFragment fragment) {
		fragment.loadGrabBills();
	}

	public static void callSubmitQuotation(GrabBillFragment fragment, GrabBillInfo grabBill, String price) {
		fragment.submitQuotation(grabBill, price);
	}

	public static GrabBillAdapter getAdapter(GrabBillFragment fragment) {
		return fragment.adapter;
	}

	public static RefreshListView getListView(GrabBillFragment fragment) {
		return fragment.listView;
	}

	public static void callShowEmptyView(GrabBillFragment fragment) {
		fragment.showEmptyView();
	}

	public static boolean isPriceShowing(GrabBillFragment fragment) {
		return fragment.priceShowing;
	}

	public static InputDialog getDialog(GrabBillFragment fragment) {
		return fragment.dialog;
	}

	public static boolean callIsVerified(GrabBillFragment fragment) {
		return fragment.isVerified();
	}
	
	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The cast assumes the layout's root is a LinearLayout; otherwise this line throws
		// ClassCastException.
		View view = (LinearLayout) inflater.inflate(R.layout.fragment_grab_bill, container, false);
		listView = (RefreshListView) view.findViewById(R.id.lv_grab_list);
		emptyView=(EmptyView)view.findViewById(R.id.empty_no);
		setTitleText("抢单");
		// The worker thread and the broadcast receiver start each time the content view is
		// created; the receiver is released only in onDestroy.
		startWorker();
		registerRefreshReceiver();
		listView.setOnItemClickListener(new GrabBillItemClickListener(this));
		listView.setOnRefreshListener(new GrabBillRefreshListener(this));
		return view;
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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Captures the logged-in id early, so a grab sent without assigning a courier carries the
		// user's own id.
		courierId = User.ID;
	}

	private void startWorker() {
		// GrabBillWorker receives this fragment and runs on a new plain thread, off the main
		// thread.
		new Thread(new GrabBillWorker(this)).start();
	}

	/**
	 * Caches row views so recycled rows skip findViewById; it is stored as the row's tag and read
	 * back in bindView.
	 */
	class GrabBillViewHolder {
		LinearLayout grabLayout;
		CustomDigitalClock1 timeView;
		TextView distanceView;
		TextView sendAddrView;
		TextView parCountView;
		TextView parWeightView;
		TextView memoView;
		TextView priceView;
		ImageView grabButton;
		ImageView dividerView;
	}

	/**
	 * Renders one row per GrabBillInfo; as an inner class it reads and writes the fragment's
	 * courierId and dialog fields directly.
	 */
	public class GrabBillAdapter extends BaseListAdapter<GrabBillInfo> {

		/**
		 * Orders expire three hours after creation: 3 × 3600 × 1000 = 10,800,000 ms is added to
		 * the create time to give the countdown's end.
		 */
		private static final long EXPIRE_DURATION = 3 * 3600 * 1000L;// 订单有效期
		public boolean canShowHint = true;

		/**
		 * getContext and getHostContext both return the same context field.
		 */
		public static Context getContext(GrabBillAdapter adapter) {
			return adapter.context;
		}

		public static void callShowPriceDialog(GrabBillAdapter adapter, GrabBillInfo grabBill) {
			adapter.showPriceDialog(grabBill);
		}

		public static void callShowHint(GrabBillAdapter adapter, String text) {
			adapter.showHint(text);
		}

		public static Context getHostContext(GrabBillAdapter adapter) {
			return adapter.context;
		}

		public static GrabBillFragment getFragment(GrabBillAdapter adapter) {
			return adapter.getHost();
		}

		/**
		 * GrabBillFragment.this is the fragment instance that created this adapter.
		 */
		private GrabBillFragment getHost() {
			return GrabBillFragment.this;
		}

		public GrabBillAdapter(Context context, List<GrabBillInfo> items) {
			super(context, items);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			GrabBillInfo grabBill = data.get(position);
			GrabBillViewHolder viewHolder = null;
			// Views are looked up only when a row is inflated; a recycled convertView already
			// carries its holder as a tag, and bindView relies on that tag.
			if (convertView == null) {
				viewHolder = new GrabBillViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.list_grab_bill_item, parent, false);
				viewHolder.timeView = (CustomDigitalClock1) convertView.findViewById(R.id.tv_time);
				viewHolder.distanceView = (TextView) convertView.findViewById(R.id.tv_distance);
				viewHolder.sendAddrView = (TextView) convertView.findViewById(R.id.tv_send_addr);
				viewHolder.parCountView = (TextView) convertView.findViewById(R.id.tv_par_count);
				viewHolder.parWeightView = (TextView) convertView.findViewById(R.id.tv_par_weight);
				viewHolder.memoView = (TextView) convertView.findViewById(R.id.tv_memo);
				viewHolder.grabButton = (ImageView) convertView.findViewById(R.id.bt_grab);
				viewHolder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
				viewHolder.dividerView = (ImageView) convertView.findViewById(R.id.iv_shuxian);
				viewHolder.grabLayout = (LinearLayout) convertView.findViewById(R.id.ll_grab);
				convertView.setTag(viewHolder);
			}
			bindView(grabBill, convertView);

			return convertView;
		}

		private void bindView(GrabBillInfo grabBill, View convertView) {
			GrabBillViewHolder viewHolder = (GrabBillViewHolder) convertView.getTag();
			viewHolder.distanceView.setText(grabBill.getDistance());

			// The address falls back from the detailed address to the plain address to a
			// placeholder, so a recycled row never keeps a previous order's address.
			if (!TextUtils.isEmpty(grabBill.getSendDetailAddr())) {
				viewHolder.sendAddrView.setText(grabBill.getSendDetailAddr());
			} else if (!TextUtils.isEmpty(grabBill.getSendAddr())) {
				viewHolder.sendAddrView.setText(grabBill.getSendAddr());
			} else {
				viewHolder.sendAddrView.setText("未填写地址");
			}
			viewHolder.parCountView.setText(grabBill.getTotalCount() + "件");	
			viewHolder.parWeightView.setText(grabBill.getTotalWeight() + "kg");
			// The divider shows only when there is a remark; both branches set text and visibility
			// because the row may be recycled.
			if (TextUtils.isEmpty(grabBill.getBroadcastRemark())) {
				viewHolder.memoView.setText("");
				viewHolder.dividerView.setVisibility(View.GONE);
			} else {
				viewHolder.memoView.setText(grabBill.getBroadcastRemark());
				viewHolder.dividerView.setVisibility(View.VISIBLE);

			}
			// Status 1 marks an order this courier already priced: the button switches to the
			// priced image, the quote is shown in red, and the grab area is disabled.
			if (1 == grabBill.getBroadcastStatus()) {
				viewHolder.grabButton.setBackgroundResource(R.drawable.btn_priced);
				String content = "出价" + grabBill.getQuotation() + "元";
				SpannableString priceStr = new SpannableString(content);
				// The span [2, length−1) colours only the amount: for quotation 25 the content is
				// "出价25元" (length 5), and [2, 4) covers "25".
				priceStr.setSpan(new ForegroundColorSpan(Color.parseColor("#ffec7766")), 2, content.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				viewHolder.priceView.setText(priceStr);
				viewHolder.priceView.setTextSize(12);
				viewHolder.grabLayout.setClickable(false);
				viewHolder.grabLayout.setEnabled(false);
			} else {
				// Any other status re-enables the grab area and shows the 报价 prompt at the larger
				// text size.
				viewHolder.grabButton.setBackgroundResource(R.drawable.btn_price);
				viewHolder.priceView.setText("报价");
				viewHolder.priceView.setTextSize(16);
				viewHolder.grabLayout.setClickable(true);
				viewHolder.grabLayout.setEnabled(true);
			}

			// The countdown and click listeners are replaced on each bind, so they refer to the
			// order currently shown in the row.
			viewHolder.timeView.setEndTime(grabBill.getCreateTime() + EXPIRE_DURATION);
			viewHolder.timeView.setOnTimeDownListener(new GrabBillExpireListener(this, grabBill));
			viewHolder.grabLayout.setOnClickListener(new GrabClickListener(this, grabBill));

		}

		/**
		 * Only the first call while canShowHint is true shows the hint; HintResetTask, posted
		 * 2000 ms later, sets the flag back. new Handler() binds to
		 * the calling thread's Looper, so this must run on a Looper thread.
		 */
		private synchronized void showHint(String text) {
			// 确保只提示一次
			if (canShowHint) {
				ToastUtil.show(context, text);
				ArrayList toasts = new ArrayList<>();
				new Handler().postDelayed(new HintResetTask(this, toasts), 2000L);
				// The flag is cleared after posting the reset; synchronized stops two concurrent
				// callers from both seeing it true.
				canShowHint = false;
			}

		}

		private void showPriceDialog(final GrabBillInfo grabBill) {
			// Resets the assignment so a courier chosen for an earlier order is not reused; a
			// REQUEST_COURIER result replaces it before the price is sent.
			courierId = User.ID;
			// 创建dialog
			dialog = new InputDialog(context, R.style.MyDialog, "发起报价", true);

			// Each listener receives this adapter, and the OK listener also receives the order
			// being priced.
			dialog.setOkClickListener(new PriceOkListener(this, grabBill));

			dialog.setCancelClickListener(new PriceCancelListener(this));

			dialog.setAssignListener(new AssignCourierListener(this));
			
			// The content setters run after show(). This dialog replaces the fragment's dialog
			// field, which onActivityResult and onDestroy use later.
			dialog.show();

			// The assign option text is set only when User.REGISTER_ROLE is non-zero.
			if ((User.REGISTER_ROLE) != 0) {
				dialog.setAssignText("指派快递员");
			}
			dialog.setPriceText("");
			// Input is limited to digits, at most four characters, so the largest price that can
			// be typed is 9999.
			dialog.setInputType(InputType.TYPE_CLASS_NUMBER);
			dialog.setPriceLabel("对当前订单出价(元)");
			dialog.setMaxLength(4);
			dialog.setMemoText("");
			dialog.setOkText("确定");
			dialog.setCancelText("取消");

		}

	}

	private void loadGrabBills() {
		// Uses User.ID as it is at call time; the handler receives the fragment and the main
		// activity.
		ExpressApi.queryRobInfo(new GrabBillListHandler(this, mainActivity, true), User.ID, 2);
	}

	private void showEmptyView() {
		listView.setEmptyView(emptyView);
		emptyView.setEmptyImage(R.drawable.empty_qiangdan);
		emptyView.setEmptyText("暂无抢单");
		
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		v.getId();

	}

	/** 发起抢单 */
	private void grabBill(final GrabBillInfo grabBill, final String price) {
		// Sends the order's broadcast, quotation and login-member ids with the typed price and
		// courierId, which is User.ID unless a courier was assigned.
		ExpressApi.robExpress(new RobExpressHandler(this, mainActivity, true, grabBill, price), User.COMP_ID, grabBill.getBroadcastId(), grabBill.getBroadcastType(), User.ID, price, courierId, 2, grabBill.getLoginMemberId(), grabBill.getQuotationId());
	}

	/** 出价 */
	private void submitQuotation(final GrabBillInfo grabBill,String price) {

		// Checks the order's conditions using the quotation id, broadcast id and price; the grab
		// itself is issued separately through grabBill.
		ExpressApi.checkRobConditions(new RobConditionsHandler(this, mainActivity, true, grabBill, price), grabBill.getQuotationId(), grabBill.getBroadcastId(), price);

	}

	/**
	 * 验证用户身份信息
	 */
	private boolean isVerified() {
		// The order of checks matters. Either flag at -1, or IDENTVALIDFLAG at 2, opens the
		// verification dialog; only after that is either flag at 0 reported by toast. For example,
		// 0 and -1 hits the first branch, 1 and 0 hits the toast, and 1 and 1 returns true.
		if ((User.IDENTVALIDFLAG == -1 || User.RELATVAILDFLAG == -1) || User.IDENTVALIDFLAG == 2) {
			showVerifyDialog();
			return false;
		} else if (User.IDENTVALIDFLAG == 0 || User.RELATVAILDFLAG == 0) {
			ToastUtil.show(mainActivity, R.string.verify_alert_toast);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 显示身份认证对话框
	 */
	private void showVerifyDialog() {
		// Overwrites the shared dialog field, so a later REQUEST_COURIER result or onDestroy acts
		// on this dialog.
		dialog = new InputDialog(mainActivity, R.style.MyDialog, "提示", false);

		dialog.setOkClickListener(new VerifyOkListener(this));

		dialog.setCancelClickListener(new VerifyCancelListener(this));

		dialog.show();

		dialog.setMessage(getResources().getString(R.string.verify_alert_message));
		dialog.setCancelText("取消");
		dialog.setOkText("去认证");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the most recently created dialog is cancelled, since each new dialog replaces the
		// previous one in the field.
		if (dialog != null) {
			dialog.cancel();
		}
		// Pairs with the registration in createContentView; the null check covers a fragment whose
		// view was never created.
		if (refreshReceiver != null) {
			mainActivity.unregisterReceiver(refreshReceiver);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_COURIER) {
				// Relies on dialog still holding the price dialog from showPriceDialog; a missing
				// courierId extra falls back to User.ID.
				if (intent != null) {
					dialog.setAssignText(intent.getStringExtra("courierName"));
					courierId = intent.getLongExtra("courierId", User.ID);
				}
			} else if (requestCode == REQUEST_REFRESH) {
				// Empties the current list before reloading, so the refreshed results replace it.
				grabBills.clear();
				loadGrabBills();
			}
		}
	}

	private void registerRefreshReceiver() {
		refreshReceiver = new GrabRefreshReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(refreshAction);
		mainActivity.registerReceiver(refreshReceiver, filter);
	}
}
