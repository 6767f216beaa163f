/*
 * Runs a customer form that creates a customer, edits one, or creates one from parcel data,
 * choosing the mode from the launching intent's flags. readIntent sets the mode and loads any
 * customer, couriers and contacts passed in. initViews then builds the form, filling it through
 * fillForm in edit and from-parcel modes. The header's save button checks the name and phone, then
 * sends add and from-parcel saves to a name-existence request and edit saves straight to an
 * update. Both submit paths turn the type and settlement labels back into codes, collect the
 * contact rows, reject invalid or repeated mobiles, and send courier and contact JSON strings to
 * ExpressApi. Picker results come back through onActivityResult, and outside listeners and
 * callbacks reach private state through the static accessors.
 */
package com.renlarel.express.activity.customer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.activity.BaseActivity;
import com.renlarel.express.activity.SelectAddrListActivity;
import com.renlarel.express.ahibernate.model.ContactModel;
import com.renlarel.express.ahibernate.model.CourierModel;
import com.renlarel.express.ahibernate.model.CustomerModel;
import com.renlarel.express.entity.PhonebookContactInfo;
import com.renlarel.express.entity.User;
import com.renlarel.express.view.ClearEditText;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ChooseContactClickListener;
import unnamed.DeleteCustomerCallback;
import unnamed.EditCustomerCallback;
import unnamed.ParcelCustomerCallback;
import unnamed.AddContactRowClickListener;
import unnamed.LocateCallback;
import unnamed.NameTextWatcher;
import unnamed.PhoneTextWatcher;
import unnamed.RateTextWatcher;
import unnamed.SaveCustomerCallback;
import unnamed.TypeSelectListener;
import unnamed.SettleSelectListener;
import unnamed.DeleteCancelListener;
import unnamed.DeleteConfirmListener;
import unnamed.ExpressApi;
import unnamed.ToastUtil;
import unnamed.AppConstants;
import unnamed.LogUtil;
import unnamed.RequestCodes;
import unnamed.StringUtils;
import unnamed.PhoneUtil;
import unnamed.SelectDialog;

public class AddCustomerActivity extends BaseActivity {
	public static final String TAG = AddCustomerActivity.class.getSimpleName();
	private CustomerModel customerModel;
	/**
	 * Contacts passed in for edit mode, or an empty list in from-parcel mode; fillForm shows one
	 * blank row when it is empty and skips the contact section entirely when it is null.
	 */
	private ArrayList<ContactModel> existingContacts;
	private EditText nameEdit; 
	private TextView typeView;
	private EditText phoneEdit;
	private TextView areaView;
	private EditText rateEdit;
	private EditText addressEdit;
	private ImageView locateIcon;
	private TextView courierView;
	private TextView settlementTypeView;
	private LinearLayout contactsLayout;
	private TextView addContactView;
	private Button deleteButton;
	
	/**
	 * Overwritten for every row that is inflated, so after setup it refers to the last row's
	 * button only.
	 */
	private Button chooseContactButton;
	/**
	 * Read in onActivityResult to find the contact row whose tag equals this index; this class
	 * never assigns it, so it stays 0 unless something outside sets it.
	 */
	public int pendingContactIndex;
	
	/**
	 * Number of contact rows added so far; the row-adding methods stop at 3 and use the current
	 * count both as the row's tag and as its position in contactsLayout.
	 */
	private int contactCount = 0;
	private LayoutInflater inflater;
	
	private SelectDialog typeDialog;
	private SelectDialog settleDialog;
	private AlertDialog deleteDialog;
	
	/**
	 * Zero means no area has been picked; both submit methods then fall back to the passed-in
	 * customer's town before sending.
	 */
	private long townId;
	private String townName;

	/**
	 * Snapshot of the edited customer, built just before the update request so the edit callback
	 * can read it through getSavingCustomer.
	 */
	private CustomerModel savingCustomer;
	private ArrayList<ContactModel> contactModels;
	
	/**
	 * Prefill for the first contact row in add mode; addContactRow applies it only when
	 * contactCount is 0.
	 */
	private String initialContactName;
	private String initialContactMobile;
	
	/**
	 * Holds the intent flags, compared against MODE_ADD, MODE_EDIT and MODE_FROM_PARCEL; any other
	 * value matches none of the branches, so no title is set and no contact row is created.
	 */
	private int mode;
	/**
	 * These constants are compared against getFlags() in readIntent and against result
	 * request codes in onActivityResult.
	 */
	public static final int REQUEST_PICK_CONTACT = RequestCodes.next();
	public static final int MODE_ADD = RequestCodes.next();
	public static final int MODE_EDIT = RequestCodes.next();
	public static final int MODE_FROM_PARCEL = RequestCodes.next();
	public static final int REQUEST_CODE_EXTRA = RequestCodes.next();

	/**
	 * Couriers shown in courierView and sent as JSON; a courier pick result replaces the whole
	 * list.
	 */
	private ArrayList<CourierModel> couriers;
	/**
	 * Parcel ids from the from-parcel extras, passed unchanged to insertCustomer; null in add
	 * mode.
	 */
	private String parcelIds;

	// Accessors used by the dialog listeners and request callbacks
	public static void callSubmitNewCustomer(AddCustomerActivity activity) {
		// submitNewCustomer is private and is called only from here, so an insert happens only
		// when an outside listener or callback invokes this method.
		activity.submitNewCustomer();
	}

	public static void callDeleteCustomer(AddCustomerActivity activity) {
		activity.deleteCustomer();
	}

	public static CustomerModel getSavingCustomer(AddCustomerActivity activity) {
		return activity.savingCustomer;
	}

	public static TextView getTypeView(AddCustomerActivity activity) {
		return activity.typeView;
	}

	public static TextView getSettlementTypeView(AddCustomerActivity activity) {
		return activity.settlementTypeView;
	}

	public static TextView getAreaView(AddCustomerActivity activity) {
		return activity.areaView;
	}

	public static EditText getAddressEdit(AddCustomerActivity activity) {
		return activity.addressEdit;
	}

	/**
	 * Sets the same pair that an area pick sets in onActivityResult; a townId of 0 still triggers
	 * the submit fallback to the passed customer's town.
	 */
	public static void setTown(AddCustomerActivity activity, long townId, String townName) {
		activity.townId = townId;
		activity.townName = townName;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_customer);

		// Created before readIntent, because edit mode adds the passed couriers to this list.
		couriers = new ArrayList<CourierModel>();

		// Order matters: initViews branches on the mode set here, and setClickListeners needs the
		// views that initViews finds.
		readIntent();
		initViews();
		setClickListeners();
	}

	private void readIntent() {
		Intent intent = getIntent();
		// The mode travels as the intent's flags rather than as an extra.
		mode = intent.getFlags();
		if (mode == MODE_ADD) {
			setTitle("添加客户");
			setHeadRightText("保存");
			Bundle extras = intent.getExtras();
			if (extras != null) {
				initialContactName = 
						extras.getString("contactName");
				initialContactMobile = 
						extras.getString("contactMobile");
			}
		} else if (mode == MODE_EDIT) {
			setTitle("编辑客户");
			setHeadRightText("保存");
			existingContacts = new ArrayList<ContactModel>();
			customerModel = 
					(CustomerModel) intent.getSerializableExtra("customer");
			// Edit mode expects both "list_courier" and "list_contacts" as Object[] extras; each
			// element is cast to its model type and copied into a list.
			Object[] l_couriers = 
					(Object[]) intent.getSerializableExtra("list_courier");
			for (int i = 0; i < l_couriers.length; i++) {
				CourierModel courier = (CourierModel) l_couriers[i];
				couriers.add(courier);
			}
			Object[] contacts = 
					(Object[]) intent.getSerializableExtra("list_contacts");
			for (int i = 0; i < contacts.length; i++) {
				ContactModel contact = (ContactModel) contacts[i];
				existingContacts.add(contact);
			}
		} else if (mode == MODE_FROM_PARCEL) {
			setTitle("添加客户");
			setHeadRightText("保存");
			Bundle extras = intent.getExtras();
			if (extras != null) {
				// From-parcel mode expects a "customer" extra, because fillForm reads
				// customerModel without a null check.
				customerModel = (CustomerModel) extras.getSerializable("customer");
				parcelIds = extras.getString("parcelIds");
				existingContacts = new ArrayList<ContactModel>();
			}
		}
	}

	private void initViews() {
		nameEdit = (EditText) findViewById(R.id.et_customer_name);
		typeView = (TextView) findViewById(R.id.tv_customer_type);
		phoneEdit = (EditText) findViewById(R.id.et_customer_phone);
		areaView = (TextView) findViewById(R.id.tv_customer_area);
		addressEdit = (EditText) findViewById(R.id.tv_customer_address_detail);
		locateIcon = (ImageView) findViewById(R.id.iv_dingwei);
		rateEdit = (EditText) findViewById(R.id.et_customer_rate);
		courierView = (TextView) findViewById(R.id.tv_customer_courier);
		settlementTypeView = (TextView) findViewById(R.id.tv_customer_settlement_type);
		contactsLayout = (LinearLayout) findViewById(R.id.ll_contacts);
		addContactView = (TextView) findViewById(R.id.tv_add_contact);
		deleteButton = (Button) findViewById(R.id.btn_delete_customer);
		
		// Watchers are attached before any text is set, so the "0.0" default and every value
		// fillForm writes go through them.
		bindTextWatchers();
		
		// Default fee text; fillForm overwrites it in edit and from-parcel modes.
		rateEdit.setText("0.0");

		// Must be set before addContactRow or fillForm, since both inflate contact rows with it.
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (mode == MODE_ADD) {
			addContactRow();
		} else if (mode == MODE_EDIT) {
			deleteButton.setVisibility(View.VISIBLE);
			fillForm();
		} else if (mode == MODE_FROM_PARCEL) {
			fillForm();
		}
	}

	private void fillForm() {
		nameEdit.setText(customerModel.getCustomerName());
		phoneEdit.setText(customerModel.getCustomerTel());
		// Type code 1 maps to the enterprise label and 2 to the scattered label; any other code, 0
		// included, falls through to the e-commerce label, matching the 0/1/2 values offered in
		// showTypeDialog.
		if (customerModel.getCustomerType() == 1) {
			typeView.setText("企业客户");
		} else if (customerModel.getCustomerType() == 2) {
			typeView.setText("零散客户");
		} else {
			typeView.setText("电商客户");
		}
		areaView.setText(customerModel.getCustomer_townName());
		addressEdit.setText(customerModel.getCustomer_detailedAddress());
		// Settle code 2 shows the pay-on-delivery label and 1 the monthly label; every other code,
		// including 3 from showSettleDialog, shows the cash label.
		if (customerModel.getCustomer_settleType() == 2) {
			settlementTypeView.setText("到付");
		} else if (customerModel.getCustomer_settleType() == 1) {
			settlementTypeView.setText("月结");
		} else {
			settlementTypeView.setText("现结");
		}
		if (customerModel.getCustomer_agencyFee() == null) {
			rateEdit.setText("0.0");
		} else {
			rateEdit.setText(String.valueOf(customerModel.getCustomer_agencyFee()));
		}

		//couriers
		if (couriers != null && couriers.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (CourierModel courier : couriers) {
				if (!TextUtils.isEmpty(courier.getName())) {
					sb.append(courier.getName() + " ");
				}
			}
			courierView.setText(sb.toString());
		}
		
		//contacts
		if (existingContacts != null) {
			if (existingContacts.size() <= 0) {
				addContactRow();
			} else {
				addExistingContactViews();
			}
		}
	}

	private void addExistingContactViews() {
		for (ContactModel contact : existingContacts) {
			// Only the first three contacts get rows; any further contacts in the list are
			// ignored.
			if (contactCount < 3) {
				View v = inflater.inflate(
						R.layout.item_layout_customer_add_contact, contactsLayout, false);
				EditText contactNameEdit = (EditText) v.findViewById(R.id.et_contact_name);
				ClearEditText contactPhoneEdit = 
						(ClearEditText) v.findViewById(R.id.cet_contact_mobile);
				chooseContactButton = (Button) v.findViewById(R.id.btn_choose_contact);
				contactNameEdit.setText(contact.getName());
				contactPhoneEdit.setText(contact.getMobile());
				chooseContactButton.setOnClickListener(new ChooseContactClickListener(this));
				// The tag equals the row's index, which onActivityResult matches against
				// pendingContactIndex to fill a row from the phonebook.
				v.setTag(contactCount);
				contactsLayout.addView(v, contactCount);
				contactsLayout.setVisibility(View.VISIBLE);
				addContactView.setVisibility(View.VISIBLE);
				contactCount++;
				// The "add contact" link is hidden once three rows exist, the cap that
				// hasDuplicateMobile's three-slot array relies on.
				if (contactCount == 3) {
					addContactView.setVisibility(View.GONE);
				}
			}
		}
	}

	private void bindTextWatchers() {
		nameEdit.addTextChangedListener(new NameTextWatcher(this));
		phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
		rateEdit.addTextChangedListener(new RateTextWatcher(this));
	}

	private void setClickListeners() {
		typeView.setOnClickListener(this);
		addContactView.setOnClickListener(this);
		areaView.setOnClickListener(this);
		settlementTypeView.setOnClickListener(this);
		courierView.setOnClickListener(this);
		locateIcon.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.ll_head_right:
			LogUtil.d(TAG, "head_right is run...");
			// Checks run in order: empty name, empty phone, then a phone shorter than 6
			// characters; each failure shows a toast and stops the save.
			if (TextUtils.isEmpty(nameEdit.getText().toString())) {
				ToastUtil.show(context,
						"请输入客户名称");
			} else {
				if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
					ToastUtil.show(context,
							"请输入正确的电话");
				} else {
					boolean flag = true;
					if (!TextUtils.isEmpty(phoneEdit.getText().toString())) {
						if (phoneEdit.getText().toString().length() < 6) {
							ToastUtil.show(context, "请输入正确的电话");
							flag = false;
						}
					}
					if (flag) {
						// New customers first go through the name-existence request, whose
						// callback gets the chance to call submitNewCustomer; edits skip that
						// request.
						if (mode == MODE_ADD || mode == MODE_FROM_PARCEL) {
							checkNameThenSave();
						} else if (mode == MODE_EDIT) {
							submitEditCustomer();
						}
					}
				}
			}
			break;
		case R.id.tv_customer_type:
			showTypeDialog();
			break;
		case R.id.iv_dingwei:
			locateCurrentPosition();
			break;
		case R.id.tv_customer_area:
			showAreaPicker();
			break;
		case R.id.tv_customer_settlement_type:
			showSettleDialog();
			break;
		case R.id.tv_customer_courier:
			launchActivity(ListCourierActivity.class, REQUEST_PICK_CONTACT, true,
					ListCourierActivity.pickRequestCode, null, 0);
			break;
		case R.id.tv_add_contact:
			addContactRow();
			break;
		case R.id.btn_delete_customer:
			showDeleteDialog();
			break;
		}
	}

	private void checkNameThenSave() {
		// The callback receives this activity, which is how it can reach callSubmitNewCustomer
		// after the name check.
		SaveCustomerCallback saveCustomerCallback = 
				new SaveCustomerCallback(AddCustomerActivity.this, context, true);
		String name = nameEdit.getText().toString();
		// The same empty-name check as in onClick, repeated here so the request is never sent with
		// an empty name.
		if (TextUtils.isEmpty(name)) {
			ToastUtil.show(context, "请输入客户名称");
		} else {
			ExpressApi.checkCustomerNameExists(saveCustomerCallback, User.COMP_ID, name);
		}
	}

	private void showTypeDialog() {
		ArrayList<SelectDialog.Item> items = new ArrayList<SelectDialog.Item>();
		// The values 0/1/2 match the codes that the submit methods derive from these same labels.
		items.add(new SelectDialog.Item("电商客户", String.valueOf(0)));
		items.add(new SelectDialog.Item("企业客户", String.valueOf(1)));
		items.add(new SelectDialog.Item("零散客户", String.valueOf(2)));
		typeDialog = new SelectDialog(context, R.style.MyDialog, items, "", new TypeSelectListener(this));
		typeDialog.show();
	}

	private void showSettleDialog() {
		ArrayList<SelectDialog.Item> items = new ArrayList<SelectDialog.Item>();
		// The values 1/2/3 match the codes that the submit methods derive from these same labels.
		items.add(new SelectDialog.Item("月结", String.valueOf(1)));
		items.add(new SelectDialog.Item("到付", String.valueOf(2)));
		items.add(new SelectDialog.Item("现结", String.valueOf(3)));
		settleDialog = new SelectDialog(context, R.style.MyDialog, items, "", new SettleSelectListener(this));
		settleDialog.show();
	}

	private void showDeleteDialog() {
		deleteDialog = new AlertDialog.Builder(context).setTitle("提示")
				.setMessage("确认要删除该客户吗?").setPositiveButton("删除", new DeleteConfirmListener(this))
				.setNegativeButton("取消", new DeleteCancelListener(this)).show();
		// Outside touches don't dismiss it, so only the two buttons close it.
		deleteDialog.setCanceledOnTouchOutside(false);
	}

	private void deleteCustomer() {
		DeleteCustomerCallback deleteCustomerCallback = 
				new DeleteCustomerCallback(AddCustomerActivity.this, context, true);
		// Needs customerModel with an id; the delete button is made visible in edit mode, where
		// customerModel comes from the "customer" extra.
		ExpressApi.deleteCustomer(deleteCustomerCallback, User.COMP_ID,
				customerModel.getCustomerId().longValue());
	}

	private void submitEditCustomer() {
		EditCustomerCallback callback = 
				new EditCustomerCallback(AddCustomerActivity.this, context, true);
		// Label text is mapped back to a code; a label that matches none of the three, such as
		// untouched layout text, leaves -1. Example: "企业客户" gives 1.
		int customerType = -1;
		if (typeView.getText().toString().equals("电商客户")) {
			customerType = 0;
		} else if (typeView.getText().toString().equals("企业客户")) {
			customerType = 1;
		} else if (typeView.getText().toString().equals("零散客户")) {
			customerType = 2;
		}
		int customer_settleType = -1;
		if (settlementTypeView.getText().toString().equals("月结")) {
			customer_settleType = 1;
		} else if (settlementTypeView.getText().toString().equals("到付")) {
			customer_settleType = 2;
		} else if (settlementTypeView.getText().toString().equals("现结")) {
			customer_settleType = 3;
		}
		String expMemberIds = buildCourierJson(couriers);
		contactModels = new ArrayList<ContactModel>();
		// Builds one ContactModel per row; a non-empty phone that PhoneUtil rejects aborts the
		// whole save with a toast, while an empty phone is accepted.
		for (int i = 0; i < contactsLayout.getChildCount(); i++) {
			View contactView = contactsLayout.getChildAt(i);
			EditText contactNameEdit = 
					(EditText) contactView.findViewById(R.id.et_contact_name);
			ClearEditText contactPhoneEdit = 
					(ClearEditText) contactView.findViewById(R.id.cet_contact_mobile);
			ContactModel contactModel = new ContactModel();
			contactModel.setName(contactNameEdit.getText().toString());
			if (!TextUtils.isEmpty(contactPhoneEdit.getText().toString())) {
				if (!PhoneUtil.isPhoneNumber(contactPhoneEdit.getText()
						.toString())) {
					ToastUtil.show(context, "请输入正确的电话");
					return;
				}
			}
			contactModel.setMobile(contactPhoneEdit.getText().toString());
			contactModels.add(contactModel);
		}
		// Repeated mobiles across rows block the save with a toast before anything is sent.
		boolean flag = hasDuplicateMobile(contactModels);
		if (flag) {
			ToastUtil.show(context, "此手机号已在该客户下创建");
		} else {
			String contactMsgs = buildContactJson(contactModels);
			// keep the customer's town when no area was picked
			if (townId == 0 && customerModel.getCustomer_townId() != null) {
				townId = customerModel.getCustomer_townId();
			}
			savingCustomer = new CustomerModel();
			savingCustomer.setCustomerId(customerModel.getCustomerId());
			savingCustomer.setCustomerName(nameEdit.getText().toString());
			savingCustomer.setCustomer_agencyFee(StringUtils.toDouble(rateEdit.getText().toString()));
			savingCustomer.setCustomerTel(phoneEdit.getText().toString());
			savingCustomer.setCustomer_townName(areaView.getText().toString());
			savingCustomer.setCustomer_detailedAddress(addressEdit.getText()
					.toString());
			savingCustomer.setCustomerType(customerType);
			savingCustomer.setCustomer_settleType(customer_settleType);
			savingCustomer.setCustomer_townId(townId);
			savingCustomer.setCustomer_expMemberIds(expMemberIds);
			savingCustomer.setCustomer_contactMsgs(contactMsgs);
			// Sends the customer id together with the form values and the two JSON strings; the
			// fixed 0 after the address is passed the same way by submitNewCustomer.
			ExpressApi.updateCustomer(callback, customerModel
					.getCustomerId().longValue(), User.COMP_ID, nameEdit.getText()
					.toString(), customerType, phoneEdit.getText()
					.toString(), Long.valueOf(townId), areaView.getText().toString(),
					addressEdit.getText().toString(), 0, rateEdit.getText()
							.toString(), customer_settleType, expMemberIds,
					contactMsgs);
		}
	}
	
	private void submitNewCustomer() {
		ParcelCustomerCallback callback = new ParcelCustomerCallback(
				AddCustomerActivity.this, context, true);
		// Same label-to-code mapping as submitEditCustomer, with -1 for an unmatched label.
		int customerType = -1;
		if (typeView.getText().toString().equals("电商客户")) {
			customerType = 0;
		} else if (typeView.getText().toString().equals("企业客户")) {
			customerType = 1;
		} else if (typeView.getText().toString().equals("零散客户")) {
			customerType = 2;
		}
		int customer_settleType = -1;
		if (settlementTypeView.getText().toString().equals("月结")) {
			customer_settleType = 1;
		} else if (settlementTypeView.getText().toString().equals("到付")) {
			customer_settleType = 2;
		} else if (settlementTypeView.getText().toString().equals("现结")) {
			customer_settleType = 3;
		}
		String expMemberIds = buildCourierJson(couriers);
		contactModels = new ArrayList<ContactModel>();
		// Same per-row validation as the edit path: one bad non-empty mobile cancels the whole
		// insert.
		for (int i = 0; i < contactsLayout.getChildCount(); i++) {
			View contactView = contactsLayout.getChildAt(i);
			EditText contactNameEdit = 
					(EditText) contactView.findViewById(R.id.et_contact_name);
			ClearEditText contactPhoneEdit = 
					(ClearEditText) contactView.findViewById(R.id.cet_contact_mobile);
			ContactModel contactModel = new ContactModel();
			contactModel.setName(contactNameEdit.getText().toString());
			if (!TextUtils.isEmpty(contactPhoneEdit.getText().toString())) {
				if (!PhoneUtil.isPhoneNumber(contactPhoneEdit
						.getText().toString())) {
					ToastUtil.show(context, "请输入正确的电话");
					return;
				}
			}
			contactModel.setMobile(contactPhoneEdit.getText()
					.toString());
			contactModels.add(contactModel);
		}
		boolean flag = hasDuplicateMobile(contactModels);
		if (flag) {
			ToastUtil.show(context, "此手机号已在该客户下创建");
		} else {
			String contactMsgs = buildContactJson(contactModels);
			// fall back to the town of the passed-in customer when no area was picked
			if (townId == 0 && customerModel != null) {
				townId = customerModel.getCustomer_townId();
			}
			// Unlike the update, the insert also passes parcelIds and User.ID.
			ExpressApi.insertCustomer(callback, User.COMP_ID, nameEdit
					.getText().toString(), customerType, phoneEdit
					.getText().toString(), Long.valueOf(townId), areaView.getText()
					.toString(), addressEdit.getText().toString(), 0,
					rateEdit.getText().toString(), customer_settleType,
					expMemberIds, contactMsgs, parcelIds, User.ID);
		}
	}

	private boolean hasDuplicateMobile(ArrayList<ContactModel> contactModels) {
		boolean flag = false;
		if(contactModels != null && contactModels.size() > 0) {
			// Three slots match the three-row cap; with fewer rows the unused slots stay null and
			// count as empty.
			String[] contactMobiles = new String[3];
			for(int i = 0;i < contactModels.size(); i ++) {
				if(contactModels.get(i) != null){
					contactMobiles[i] = contactModels.get(i).getMobile();
				}
			}
			// At most one empty slot is skipped: the other two are compared through isSameMobile,
			// which also treats a second empty slot as no match. Example: ["", "555", "555"] gives
			// true, while ["", "", "555"] gives false.
			if(TextUtils.isEmpty(contactMobiles[0])) {
				flag = isSameMobile(contactMobiles[1], contactMobiles[2]);
			} else if(TextUtils.isEmpty(contactMobiles[1])) {
				flag = isSameMobile(contactMobiles[0], contactMobiles[2]);
			} else if(TextUtils.isEmpty(contactMobiles[2])) {
				flag = isSameMobile(contactMobiles[0], contactMobiles[1]);
			} else {
				// All three slots are filled here, so the three pairs are compared directly.
				if(contactMobiles[0].equals(contactMobiles[1]) ||
						contactMobiles[0].equals(contactMobiles[2]) ||
						contactMobiles[1].equals(contactMobiles[2])) {
					flag = true;
				}
			}
		}
		return flag;
	}

	/**
	 * True only when both mobiles are non-empty and equal character for character; empty or null
	 * input gives false.
	 */
	Boolean isSameMobile(String mobile1, String mobile2) {
		if (!TextUtils.isEmpty(mobile1) && !TextUtils.isEmpty(mobile2)) {
			if (mobile1.compareTo(mobile2) == 0) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so the form keeps its current values.
		if (resultCode == RESULT_OK) {
			Bundle extras = data.getExtras();
			if (requestCode == SelectAddrListActivity.requestCode) {
				if (extras != null) {
					townName = extras.getString("name");
					townId = extras.getLong("id");
					areaView.setText(townName);
					// The detailed address is cleared because it was entered for the previous
					// area.
					addressEdit.setText("");
				}
			} else if (requestCode == REQUEST_PICK_CONTACT) { // pick contact
				// The row comes from its index tag, set when it was inflated.
				View view = contactsLayout.findViewWithTag(pendingContactIndex);
				EditText contactNameEdit = (EditText) view.findViewById(R.id.et_contact_name);
				ClearEditText contactPhoneEdit = (ClearEditText) view.findViewById(R.id.cet_contact_mobile);
				PhonebookContactInfo phonebookContactInfo = 
						PhoneUtil.getContactInfo(context, data);
				if (null != phonebookContactInfo) {
					contactNameEdit.setText(phonebookContactInfo
							.getPhoneBookName());
					String raw = phonebookContactInfo.getPhoneBookTel();
					LogUtil.d(TAG, raw);
					String clean = raw;
					// strip country code, spaces and dashes
					if (!TextUtils.isEmpty(clean)) {
						// A leading "+" drops the first three characters, then a leading "86"
						// drops two more, then spaces and dashes go. Example: "+86 131-2345"
						// becomes " 131-2345", then "1312345".
						if (clean.startsWith("+")) {
							clean = clean.substring(3, clean.length());
						}
						if (clean.startsWith("86")) {
							clean = clean.substring(2, clean.length());
						}
						if (clean.contains(" ")) {
							clean = clean.replace(" ", "");
						}
						if (clean.contains("-")) {
							clean = clean.replace("-", "");
						}
					}
					LogUtil.d(TAG, clean);
					contactPhoneEdit.setText(clean);
				}
			} else if (requestCode == ListCourierActivity.pickRequestCode) {
				// Cleared before reading, so the new selection replaces the old one; with no data
				// the list and the view end up empty.
				couriers.clear();
				StringBuilder sb = new StringBuilder();
				if (data != null) {
					Object[] objects = 
							(Object[]) data.getSerializableExtra("courier");
					// Each picked courier is added to the list and its name is appended with a
					// trailing space for display.
					for(int i = 0; i < objects.length; i ++) {
						CourierModel courier = (CourierModel) objects[i];
						couriers.add(courier);
						sb.append(courier.getName() + " ");
					}
				} 
				String couriersStr = sb.toString();
				courierView.setText(couriersStr);
			}
		}
	}

	private void showAreaPicker() {
		Bundle bundle = new Bundle();
		// These three values are handed to the address picker in its bundle; the result comes back
		// through the SelectAddrListActivity.requestCode branch of onActivityResult.
		bundle.putLong("parentId", 10L);
		bundle.putInt("addLevel", 2);
		bundle.putInt("finishLevel", 5);
		launchActivity(SelectAddrListActivity.class, REQUEST_PICK_CONTACT, true,
				SelectAddrListActivity.requestCode, bundle, 0);
	}
	
	private void addContactRow() {
		if (contactCount < 3) {
			View v = inflater.inflate(R.layout.item_layout_customer_add_contact,
					contactsLayout, false);
			EditText contactNameEdit = (EditText) v.findViewById(R.id.et_contact_name);
			ClearEditText contactPhoneEdit = (ClearEditText) v.findViewById(R.id.cet_contact_mobile);
			
			// Only the first row receives the initial contact extras from add mode.
			if (contactCount == 0) {
				if (!TextUtils.isEmpty(initialContactName)) {
					contactNameEdit.setText(initialContactName);
				}
				if (!TextUtils.isEmpty(initialContactMobile)) {
					contactPhoneEdit.setText(initialContactMobile);
				}
			}
			
			chooseContactButton = (Button) v.findViewById(R.id.btn_choose_contact);
			// New rows get AddContactRowClickListener, while rows for existing contacts get
			// ChooseContactClickListener.
			chooseContactButton.setOnClickListener(new AddContactRowClickListener(this));
			v.setTag(contactCount);
			// Inserted at the current count, so rows stay in creation order and each row's tag
			// equals its index.
			contactsLayout.addView(v, contactCount);
			contactsLayout.setVisibility(View.VISIBLE);
			addContactView.setVisibility(View.VISIBLE);
			contactCount++;
			if (contactCount == 3) {
				addContactView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * A null list gives "[]". Each courier becomes {expmemberId, expMemberName, sort}, where sort
	 * is the index of the first equal element found by indexOf. Example: [A, B] gives sort 0 and
	 * 1. Any JSONException discards the whole array and also returns "[]".
	 */
	public String buildCourierJson(ArrayList<CourierModel> couriers) {
		if (couriers == null) {
			return "[]";
		}
		JSONArray json = new JSONArray();
		JSONObject object;
		try {
			for(CourierModel courier : couriers) {
				object = new JSONObject();
				object.put("expmemberId", courier.getMemberId());
				object.put("expMemberName", courier.getName());
				object.put("sort", couriers.indexOf(courier));
				json.put(object);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return "[]";
		}
		return json.toString();
	}
	
	/**
	 * A null list gives "[]". Each contact becomes {name, phone} in row order, and a JSONException
	 * returns "[]" instead of a partial array.
	 */
	public String buildContactJson(ArrayList<ContactModel> contacts) {
		if (contacts == null) {
			return "[]";
		}
		JSONArray json = new JSONArray();
		JSONObject object;
		try {
			for(ContactModel contact : contacts) {
				object = new JSONObject();
				object.put("name", contact.getName());
				object.put("phone", contact.getMobile());
				json.put(object);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return "[]";
		}
		return json.toString();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Showing dialogs are dismissed so none stays attached to the destroyed activity's window.
		if (typeDialog != null) {
			if (typeDialog.isShowing()) {
				typeDialog.dismiss();
			}
		}
		if (settleDialog != null) {
			if (settleDialog.isShowing()) {
				settleDialog.dismiss();
			}
		}
		if (deleteDialog != null) {
			if (deleteDialog.isShowing()) {
				deleteDialog.dismiss();
			}
		}
	}
	
	private void locateCurrentPosition() {
		LocateCallback locateCallback = 
				new LocateCallback(AddCustomerActivity.this, context, true);
		// The coordinates are read from the static AppConstants fields at call time, and
		// LocateCallback receives the parsed address.
		ExpressApi.parseAddressByLatLng(locateCallback, 
				AppConstants.latitude, AppConstants.longitude);
	}

}
