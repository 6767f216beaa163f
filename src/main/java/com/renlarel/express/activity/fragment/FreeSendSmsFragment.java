/*
 * Lets the user compose a free SMS and send it to a list of mobile numbers, each with an optional
 * waybill number. The phone's contacts are loaded into allMobiles; typing in the mobile field
 * filters them into a suggestion list, and addMobile appends a valid number to mobileModels with a
 * running count. On send, collectMobileNumbers turns the valid entries into a single
 * "mobile-bill-count|" string and checkBillNums rejects short waybill numbers. sendSms then posts
 * the text, the numbers, the user id and the device location through ExpressApi. The message text
 * comes from the first stored template, from SmsTemplateActivity's result, or from typing, and it
 * can hold image placeholders inserted at the cursor.
 */
package com.renlarel.express.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.activity.SmsTemplateActivity;
import com.renlarel.express.ahibernate.model.MobileModel;
import com.renlarel.express.entity.SmsTemplate;
import com.renlarel.express.entity.User;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.BaseListAdapter;
import unnamed.BillNumWatcher;
import unnamed.ContactLoader;
import unnamed.ContentWatcher;
import unnamed.ExpressApi;
import unnamed.MobileInputWatcher;
import unnamed.MobileWatcher;
import unnamed.PhoneUtil;
import unnamed.RequestCodes;
import unnamed.ScanClickListener;
import unnamed.SearchItemClickListener;
import unnamed.MobileSpinnerAdapter;
import unnamed.SendLocationSmsCallback;
import unnamed.SmsTemplateDao;
import unnamed.StringUtils;
import unnamed.ToastUtil;
import unnamed.ViewHolderUtil;

public class FreeSendSmsFragment extends BaseFragmentNew {

	/**
	 * Request codes that onActivityResult matches for a chosen template and for a returned waybill
	 * number.
	 */
	private static final int REQUEST_SMS_TEMPLATE = 0x22;
	private static final int REQUEST_BILL_NUM = 0x33;
	private static final int REQUEST_SCAN = 0x44;
	public static final int requestId = RequestCodes.nextId();
	private LinearLayout insertBillLayout;
	private LinearLayout insertNumLayout;
	private LinearLayout changeTemplateLayout;
	private EditText contentEdit;
	private ListView smsListView;
	private List<MobileModel> mobileModels;
	private String smsContent;
	private MobileListAdapter mobileAdapter;
	private List<MobileModel> allMobiles;
	private String mobileNumbers;
	private String invalidNumbers;
	private List<MobileModel> sendList;
	/**
	 * Index into mobileModels that a REQUEST_BILL_NUM result writes its waybill number to; it is
	 * set through setCurrentPosition.
	 */
	private int currentPosition = 0;
	private List<MobileModel> searchResults;
	private EditText mobileEdit;
	private Button addButton;
	private LinearLayout containerLayout;
	private ListView searchListView;
	private MobileSpinnerAdapter searchAdapter;
	private ContactLoader contactLoader;
	/**
	 * Number given to the next added entry; it starts at 1 and rises by one on each successful
	 * add.
	 */
	private int mobileCount = 1;

	public static int setMobileCount(FreeSendSmsFragment fragment, int mobileCount) {
		fragment.mobileCount = mobileCount;
		return mobileCount;
	}

	public static EditText getContentEdit(FreeSendSmsFragment fragment) {
		return fragment.contentEdit;
	}

	public static List setAllMobiles(FreeSendSmsFragment fragment, List allMobiles) {
		fragment.allMobiles = allMobiles;
		return allMobiles;
	}

	public static void searchMobiles(FreeSendSmsFragment fragment, String key) {
		fragment.filterMobiles(key);
	}

	public static void addMobileEntry(FreeSendSmsFragment fragment, boolean manual) {
		fragment.addMobile(manual);
	}

	public static int setCurrentPosition(FreeSendSmsFragment fragment, int currentPosition) {
		fragment.currentPosition = currentPosition;
		return currentPosition;
	}

	public static EditText getMobileEdit(FreeSendSmsFragment fragment) {
		return fragment.mobileEdit;
	}

	public static List getSearchResults(FreeSendSmsFragment fragment) {
		return fragment.searchResults;
	}

	public static List getSendList(FreeSendSmsFragment fragment) {
		return fragment.sendList;
	}

	public static ContactLoader getContactLoader(FreeSendSmsFragment fragment) {
		return fragment.contactLoader;
	}

	public static void resetAll(FreeSendSmsFragment fragment) {
		fragment.clearAll();
	}

	public static List getMobileModels(FreeSendSmsFragment fragment) {
		return fragment.mobileModels;
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_sms, container, false);
		// The lists must exist before the watchers and listeners run. The template load comes
		// after initViews because it writes into contentEdit.
		initData();
		initViews(view);
		loadDefaultTemplate();
		return view;
	}

	/**
	 * Creates the lists before any watcher or listener can touch them, then fills allMobiles from
	 * the device contacts through ContactLoader.
	 */
	private void initData() {
		mobileModels = new ArrayList<MobileModel>();
		allMobiles = new ArrayList<MobileModel>();
		sendList= new ArrayList<MobileModel>();
		searchResults = new ArrayList<MobileModel>();
		contactLoader = new ContactLoader(mainActivity);
		allMobiles = contactLoader.loadMobiles();
	}

	/**
	 * Fills the editor from the first stored template, formatted by StringUtils.formatTemplate.
	 * With no stored templates, the editor stays empty.
	 */
	private void loadDefaultTemplate() {
		SmsTemplateDao smsDao = new SmsTemplateDao(mainActivity);
		List<SmsTemplate> templates = smsDao.findAll();
		if (templates != null && templates.size() > 0) {
			smsContent = templates.get(0).getSmsContent();
			contentEdit.setText(StringUtils.formatTemplate(mainActivity, new SpannableStringBuilder(smsContent)));
		}
	}

	private void initViews(View view) {
		setTitleText("免费短信");
		setRightText("发送");
		contentEdit = (EditText) view.findViewById(R.id.et_sms_content);
		insertBillLayout = (LinearLayout) view.findViewById(R.id.insert_bill);
		insertNumLayout = (LinearLayout) view.findViewById(R.id.insert_num);
		changeTemplateLayout = (LinearLayout) view
				.findViewById(R.id.change_template);
		smsListView = (ListView) view.findViewById(R.id.lv_list);
		addButton = (Button) view.findViewById(R.id.btn_add);
		mobileEdit = (EditText) view.findViewById(R.id.et_mobile);
		containerLayout = (LinearLayout) view.findViewById(R.id.ll_container);
		searchListView = (ListView) view.findViewById(R.id.lv_list_search);
		addButton.setOnClickListener(this);
		insertBillLayout.setOnClickListener(this);
		insertNumLayout.setOnClickListener(this);
		changeTemplateLayout.setOnClickListener(this);
		contentEdit.addTextChangedListener(new ContentWatcher(this));
		mobileEdit.addTextChangedListener(new MobileInputWatcher(this));
		searchListView.setOnItemClickListener(new SearchItemClickListener(this));
	}

	/**
	 * 搜索手机号码
	 * 
	 * @param key
	 *            关键字
	 */
	private void filterMobiles(String key) {
		searchResults.clear();
		for (int i = 0; i < allMobiles.size(); i++) {
			if (allMobiles.get(i).getMobile().contains(key)) {
				searchResults.add(allMobiles.get(i));
			}
		}
		if (searchResults != null && searchResults.size() > 0
				&& !TextUtils.isEmpty(key) && key.length() != 11) {
			searchListView.setVisibility(View.VISIBLE);
			containerLayout.setVisibility(View.GONE);
			// The suggestion adapter is built once over searchResults and refreshed with
			// replaceData afterwards.
			if (searchAdapter == null) {
				searchAdapter = new MobileSpinnerAdapter(mainActivity,
						searchResults);
				searchListView.setAdapter(searchAdapter);
			} else {
				searchAdapter.replaceData(searchResults);
			}
		} else {
			searchListView.setVisibility(View.GONE);
			containerLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.insert_num:
			Bitmap numBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon_insert_bianhao);
			ImageSpan numImageSpan = new ImageSpan(mainActivity, numBitmap, 0);
			// "#编号#" is four characters long, so the span covers all of it. The placeholder text
			// stays in the Editable, which means the sent content still contains it, while the
			// editor shows the icon in its place.
			SpannableString numSpannableString = new SpannableString("#编号#");
			numSpannableString.setSpan(numImageSpan, 0, 4,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			int numCursorPos = contentEdit.getSelectionStart();
			// Inserts at the selection start, so the placeholder goes where the cursor is and
			// nothing is replaced.
			contentEdit.getText().insert(numCursorPos, numSpannableString);
			break;
		case R.id.insert_bill:
			Bitmap billBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon_insert_danhao);
			ImageSpan billImageSpan = new ImageSpan(mainActivity, billBitmap, 0);
			// "#运单号#" is five characters long, hence a span end of 5.
			SpannableString billSpannableString = new SpannableString("#运单号#");
			billSpannableString.setSpan(billImageSpan, 0, 5,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			int billCursorPos = contentEdit.getSelectionStart();
			contentEdit.getText().insert(billCursorPos, billSpannableString);
			break;
		case R.id.btn_send:
		case R.id.ll_head_right:
			if (TextUtils.isEmpty(contentEdit.getText().toString())) {
				ToastUtil.show(mainActivity, "请输入短信内容或者选择短信模板");
				return;
			}
			// Also rebuilds sendList and mobileNumbers. invalidNumbers is overwritten only when
			// non-empty, so an earlier value stays until clearAll.
			collectMobileNumbers();
			if (!TextUtils.isEmpty(mobileNumbers)) {
				// Only sends when every non-empty waybill number has at least 8 characters.
				if (checkBillNums()) {
					sendSms();
				}
			} else {
				if (!TextUtils.isEmpty(invalidNumbers)
						&& TextUtils.isEmpty(mobileNumbers)) {
					ToastUtil.show(mainActivity,"请填写正确的手机号码");
				} else {
					ToastUtil.show(mainActivity,"请添加手机号码");
				}
			}
			break;
		case R.id.btn_add:
			addMobile(false);
			// Scrolls to the last entry so that a newly added number is visible.
			smsListView.setSelection(mobileModels.size() - 1);
			break;
		case R.id.change_template:
			// The template screen's result comes back to onActivityResult under
			// REQUEST_SMS_TEMPLATE.
			startActivityWithExtras(SmsTemplateActivity.class,
					requestId, true, REQUEST_SMS_TEMPLATE, null);
			break;
		}
	}

	/**
	 * Adds the typed number only if PhoneUtil.isMobile accepts it; otherwise a toast asks for a
	 * valid number. The manual flag is not read.
	 */
	private void addMobile(boolean manual) {
		String content = mobileEdit.getText().toString().trim();
		if (!TextUtils.isEmpty(content) && PhoneUtil.isMobile(content)) {
			MobileModel model = new MobileModel();
			model.setBillNum("");
			model.setMobile(content);
			model.setMobileCount(mobileCount);
			// The check runs before the increment, so the button hides while the entry numbered 99
			// is being added. For example, with mobileCount at 99, 99 > 98 holds and the button
			// goes away.
			if (this.mobileCount > 98) {
				addButton.setVisibility(View.GONE);
			}
			mobileCount++;
			mobileModels.add(model);
			if (mobileAdapter == null) {
				mobileAdapter = new MobileListAdapter(mainActivity,
						mobileModels);
				smsListView.setAdapter(mobileAdapter);
			} else {
				mobileAdapter.replaceData(mobileModels);
			}
			// Clearing the field re-runs MobileInputWatcher on the empty text.
			mobileEdit.setText("");
		} else {
			ToastUtil.show(mainActivity,"请填写正确的手机号码");
		}
	}

	@SuppressLint("ViewHolder")
	public class MobileListAdapter extends BaseListAdapter<MobileModel> {
		public MobileListAdapter(Context context, List<MobileModel> data) {
			super(context, data);
		}

		public FreeSendSmsFragment getFragment() {
			return FreeSendSmsFragment.this;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.item_sms_send, parent, false);
			EditText billNumberEdit = (EditText) ViewHolderUtil.findView(view, R.id.et_waybill_num);
			EditText mobileEdit = (EditText) ViewHolderUtil.findView(view, R.id.et_phone_number);
			Button scanButton = (Button) ViewHolderUtil.findView(view, R.id.btn_saomiao);
			TextView labelBillText = (TextView) ViewHolderUtil.findView(view, R.id.tv_bill_num);
			TextView labelMobileText = (TextView) ViewHolderUtil.findView(view, R.id.tv_phone);
			TextView numText1 = (TextView) ViewHolderUtil.findView(view, R.id.tv_shuzi1);
			TextView numText2 = (TextView) ViewHolderUtil.findView(view, R.id.tv_shuzi2);
			TextView numText = (TextView) ViewHolderUtil.findView(view, R.id.tv_shuzi);
			mobileEdit.setText(mobileModels.get(position).getMobile());
			billNumberEdit.setText(mobileModels.get(position).getBillNum());
			labelBillText.setText("运单号");
			labelMobileText.setText("手机号");
			numText1.setText("" + mobileModels.get(position).getMobileCount());
			numText2.setText("" + mobileModels.get(position).getMobileCount());
			// The three counter views all show the entry's running number.
			numText.setText("" + mobileModels.get(position).getMobileCount());
			scanButton.setOnClickListener(new ScanClickListener(this, position));
			billNumberEdit.addTextChangedListener(new BillNumWatcher(this,
					position));
			mobileEdit.addTextChangedListener(new MobileWatcher(this, position));
			return view;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_SMS_TEMPLATE) {
				if (data != null) {
					smsContent = data.getStringExtra("sms_content");
					contentEdit.setText(StringUtils.formatTemplate(mainActivity, new SpannableStringBuilder(smsContent)));
				}
			} else if (requestCode == REQUEST_BILL_NUM) {
				if (data != null) {
					// Writes the returned waybill number into the entry at currentPosition, then
					// redraws the list.
					mobileModels.get(currentPosition).setBillNum(
							data.getStringExtra("billNum"));
					mobileAdapter.replaceData(mobileModels);
				}
			}
		}
	}

	/**
	 * Rebuilds sendList and the number string from mobileModels and flags each entry valid or not.
	 * For example, valid 13800000000 with no waybill and count 1, plus valid 13900000000 with
	 * waybill 12345678 and count 2, give "13800000000--1|13900000000-12345678-2" after the
	 * trailing "|" is cut off. Invalid numbers are joined with no separator.
	 */
	private void collectMobileNumbers() {
		StringBuffer sb1 = new StringBuffer();
		StringBuffer sb2 = new StringBuffer();
		sendList.clear();
		mobileNumbers = "";
		for (int i = 0; i < mobileModels.size(); i++) {
			if (!TextUtils.isEmpty(mobileModels.get(i).getMobile())
					&& PhoneUtil.isMobile(mobileModels.get(i).getMobile())) {
				sb1.append(mobileModels.get(i).getMobile()).append("-")
						.append(mobileModels.get(i).getBillNum()).append("-")
						.append(mobileModels.get(i).getMobileCount()).append("|");
				mobileModels.get(i).setMobileNum(true);
				sendList.add(mobileModels.get(i));
			} else if (!TextUtils.isEmpty(mobileModels.get(i).getMobile())
					&& !PhoneUtil.isMobile(mobileModels.get(i).getMobile())) {
				sb2.append(mobileModels.get(i).getMobile());
				mobileModels.get(i).setMobileNum(false);
			} else {
				mobileModels.get(i).setMobileNum(false);
			}
		}
		if (!TextUtils.isEmpty(sb1) && sb1.length() > 0) {
			// Drops the final "|" that the loop appended.
			mobileNumbers = sb1.substring(0, sb1.length() - 1).toString();
		}
		if (!TextUtils.isEmpty(sb2) && sb2.length() > 0) {
			invalidNumbers = sb2.toString();
		}
	}

	/**
	 * An empty waybill number passes; any non-empty one shorter than 8 characters stops the send
	 * with a toast. Invalid and empty entries in mobileModels are checked too.
	 */
	private boolean checkBillNums() {
		for (int i = 0; i < mobileModels.size(); i++) {
			if (!TextUtils.isEmpty(mobileModels.get(i).getBillNum())
					&& mobileModels.get(i).getBillNum().length() < 8) {
				ToastUtil.show(mainActivity, "运单号不能小于8位");
				return false;
			}
		}
		return true;
	}

	/**
	 * Sends the trimmed content after StringUtils.normalizeContent, the joined numbers, the user
	 * id and the longitude and latitude held in AppConstants; the callback receives this fragment.
	 */
	private void sendSms() {
		ExpressApi.sendLocationSms(new SendLocationSmsCallback(this, mainActivity, true),
				StringUtils.normalizeContent(contentEdit.getText().toString()
						.trim()), mobileNumbers, User.ID.longValue(),
				AppConstants.longitude, AppConstants.latitude);
	}

	/**
	 * Empties the entries and the send state and redraws the list. mobileCount is left as it is,
	 * so numbering carries on from the last value.
	 */
	private void clearAll() {
		mobileModels.clear();
		sendList.clear();
		mobileNumbers = "";
		invalidNumbers = "";
		mobileAdapter.replaceData(mobileModels);
	}
}
