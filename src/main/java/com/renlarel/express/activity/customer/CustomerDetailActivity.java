/*
 * Shows one customer, received as the "customer" serializable extra, together with the customer's
 * contacts and couriers fetched from the server by customer id. When the extra is missing,
 * onCreate looks up no views and starts no requests. CustomerContactCallback and
 * CustomerCourierCallback handle the responses and use the static accessors to reach the contact
 * list view, the courier list and the courier view. The header button opens AddCustomerActivity in
 * edit mode and passes it the customer, couriers and contacts. Its result either reloads this
 * screen with the edited customer or, for REQUEST_CODE_EXTRA, closes this screen with RESULT_OK.
 */
package com.renlarel.express.activity.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.activity.BaseActivity;
import com.renlarel.express.ahibernate.model.ContactModel;
import com.renlarel.express.ahibernate.model.CourierModel;
import com.renlarel.express.ahibernate.model.CustomerModel;
import com.renlarel.express.entity.User;

import java.util.ArrayList;
import java.util.List;

import unnamed.CustomerCourierCallback;
import unnamed.CustomerContactCallback;
import unnamed.ContactCallClickListener;
import unnamed.ContactSmsClickListener;
import unnamed.BaseListAdapter;
import unnamed.ContactDao;
import unnamed.CustomerDao;
import unnamed.ExpressApi;
import unnamed.RequestCodes;
import unnamed.PhoneUtil;

public class CustomerDetailActivity extends BaseActivity {
    private TextView nameView;
    private TextView typeView;
    private TextView phoneView;
    private TextView addressView;
    private TextView settlementView;
    private TextView rateView;
    private TextView courierCountView;

    private Button callButton;
    private Button mailButton;

    /**
     * Set from the launching intent and replaced by the "customer_edit" extra after an edit; it
     * can become null at that point.
     */
    private CustomerModel customer;
    /**
     * Sent to the edit screen as an array; the courier callback reaches it through getCouriers.
     */
    private ArrayList<CourierModel> couriers;
    public String statusText = "";
    private ListView contactsListView;
    /**
     * Sent to the edit screen as an array alongside couriers.
     */
    public List<ContactModel> contacts;
    private ContactDao contactService;
    public ContactAdapter contactAdapter;
    private CustomerDao dataService;

    public static final int editRequestCode = RequestCodes.next();
    protected static final String className = CustomerDetailActivity.class.getSimpleName();

    // Accessors used by the request callbacks
    public static ListView getContactsListView(CustomerDetailActivity activity) {
        return activity.contactsListView;
    }

    public static ArrayList<CourierModel> getCouriers(CustomerDetailActivity activity) {
        return activity.couriers;
    }

    public static TextView getCourierView(CustomerDetailActivity activity) {
        return activity.courierCountView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_detail);
        setTitle("详细资料");
        contacts = new ArrayList<ContactModel>();
        couriers = new ArrayList<CourierModel>();
        customer = (CustomerModel) this.getIntent().getSerializableExtra("customer");
        if (customer != null) {
            // The edit label appears only for roles 1 and -1; other roles get no header text.
            if (User.REGISTER_ROLE == 1 || User.REGISTER_ROLE == -1) {
                setHeadRightText("编辑");
            }
            // initViews must run before fillViews, which writes into the views it looks
            // up.
            initViews();
            if (customer != null) {
                // Both requests only start here; their results arrive later through the callbacks,
                // after fillViews has already filled the static fields.
                loadContacts(User.COMP_ID, customer.getCustomerId());
                loadCouriers(User.COMP_ID, customer.getCustomerId());
            }
            fillViews();
        }
    }

    private void fillViews() {
        // Both DAOs are created again on every fillViews call, including the one after each edit
        // result.
        contactService = new ContactDao(context);
        dataService = new CustomerDao(context);
        if (customer != null) {
            nameView.setText(customer.getCustomerName());
            // Types 0, 1 and 2 map to the three group labels; any other value leaves the view's
            // earlier text, which after an edit may be the previous customer's label.
            if (customer.getCustomerType() == 0) {
                typeView.setText("电商组");
            } else if (customer.getCustomerType() == 1) {
                typeView.setText("企业组");
            } else if (customer.getCustomerType() == 2) {
                typeView.setText("零散组");
            }
            phoneView.setText(customer.getCustomerTel());
            // Town name and detailed address are joined with no separator: "X" and "Y" show as
            // "XY".
            addressView.setText(customer.getCustomer_townName() + customer.getCustomer_detailedAddress());
            // Settle types 2, 1 and 3 each have a label; other values keep whatever text the view
            // already holds.
            if (customer.getCustomer_settleType() == 2) {
                settlementView.setText("到付");
            } else if (customer.getCustomer_settleType() == 1) {
                settlementView.setText("月结");
            } else if (customer.getCustomer_settleType() == 3) {
                settlementView.setText("现结");
            }
            // The agency fee is shown with a percent sign appended, so 5 is shown as "5%".
            rateView.setText(customer.getCustomer_agencyFee() + "%");
        }
    }

    /**
     * id is unboxed with longValue, so a non-null customer id is a precondition for both requests.
     */
    private void loadCouriers(long compId, final Long id) {
        ExpressApi.queryExpMembersByCustomer(new CustomerCourierCallback(this, context, true, id), compId, id.longValue());
    }

    private void loadContacts(long compId, final Long id) {
        ExpressApi.queryContactsByCustomer(new CustomerContactCallback(this, context, true, id), compId, id.longValue());
    }

    private void initViews() {
        nameView = (TextView) findViewById(R.id.tv_customer_name);
        typeView = (TextView) findViewById(R.id.tv_customer_type);
        phoneView = (TextView) findViewById(R.id.tv_customer_phone);
        addressView = (TextView) findViewById(R.id.tv_customer_address_detail);
        settlementView = (TextView) findViewById(R.id.tv_customer_settlement_type);
        rateView = (TextView) findViewById(R.id.tv_customer_rate);
        courierCountView = (TextView) findViewById(R.id.tv_customer_courier);
        contactsListView = (ListView) findViewById(R.id.lv_contacts);
        callButton = (Button) findViewById(R.id.btn_call);
        mailButton = (Button) findViewById(R.id.btn_mail);
        // Both buttons route their clicks to this activity's onClick.
        callButton.setOnClickListener(this);
        mailButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_mail:
                // The number is read from phoneView's current text, not from customer, so it is
                // whatever the screen last showed.
                PhoneUtil.sendSms(context, phoneView.getText().toString(), "");
                break;
            case R.id.ll_head_right:
                Intent intent = new Intent();
                intent.putExtra("customer", customer);
                intent.putExtra("list_courier", couriers.toArray());
                intent.putExtra("list_contacts", contacts.toArray());
                intent.setClass(context, AddCustomerActivity.class);
                // setFlags stores MODE_EDIT as the whole flag set of the intent, replacing any
                // flags it already had; the edit mode travels there rather than in an extra.
                intent.setFlags(AddCustomerActivity.MODE_EDIT);
                startActivityForResult(intent,
                        AddCustomerActivity.REQUEST_PICK_CONTACT);

                break;
            case R.id.btn_call:
                PhoneUtil.call(context, phoneView.getText().toString());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == AddCustomerActivity.REQUEST_PICK_CONTACT
                    && data != null) {
                // If the result has no "customer_edit" extra, customer becomes null.
                // fillViews then skips updating the views, so the old values stay on
                // screen.
                customer = null;
                customer = (CustomerModel) data
                        .getSerializableExtra("customer_edit");
                if (customer != null) {
                    loadContacts(User.COMP_ID, customer.getCustomerId());
                    loadCouriers(User.COMP_ID, customer.getCustomerId());
                }
                fillViews();
            }
        } else if (resultCode == AddCustomerActivity.REQUEST_CODE_EXTRA) {
            if (requestCode == AddCustomerActivity.REQUEST_PICK_CONTACT) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Binds one contact per row, hiding the name line when the name is empty and hiding the number
     * and both action buttons when the mobile is empty.
     */
    public class ContactAdapter extends BaseListAdapter<ContactModel> {

        public ContactAdapter(Context context, List<ContactModel> listData) {
            super(context, listData);
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            final ContactModel item = data.get(index);
            final ContactViewHolder viewHolder;
            // A row is inflated and its holder built only when no recycled view is offered;
            // recycled rows reuse the holder stored in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.list_contact_item, null);
                viewHolder = new ContactViewHolder();
                viewHolder.mailButton = (Button) convertView.findViewById(R.id.iv_child_mail);
                viewHolder.callButton = (Button) convertView.findViewById(R.id.iv_child_call);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.mobileView = (TextView) convertView.findViewById(R.id.tv_mobile);
                viewHolder.nameLayout = (LinearLayout) convertView.findViewById(R.id.ll_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ContactViewHolder) convertView.getTag();
            }
            viewHolder.nameText.setText(item.getName());
            viewHolder.mobileView.setText(item.getMobile());
            // Visibility is set in both branches because a recycled row may carry the hidden or
            // shown state of another contact.
            if (TextUtils.isEmpty(item.getName())) {
                viewHolder.nameLayout.setVisibility(View.GONE);
            } else {
                viewHolder.nameLayout.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(item.getMobile())) {
                viewHolder.mobileView.setVisibility(View.GONE);
                viewHolder.callButton.setVisibility(View.GONE);
                viewHolder.mailButton.setVisibility(View.GONE);
            } else {
                viewHolder.mobileView.setVisibility(View.VISIBLE);
                viewHolder.callButton.setVisibility(View.VISIBLE);
                viewHolder.mailButton.setVisibility(View.VISIBLE);
            }
            // New listeners are bound on each call, so a recycled row's buttons act on the contact
            // it now shows.
            viewHolder.callButton.setOnClickListener(new ContactCallClickListener(this, item));
            viewHolder.mailButton.setOnClickListener(new ContactSmsClickListener(this, item));
            return convertView;
        }

        class ContactViewHolder {
            public TextView nameText;
            public TextView mobileView;
            public Button mailButton;
            public Button callButton;
            public LinearLayout nameLayout;
        }

    }
}
