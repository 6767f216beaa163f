/*
 * Lets the user create or edit a customer contact (a name and a mobile number), fill it from the
 * device phone book, and attach it to a customer. onCreate reads the launching intent first and
 * then builds the views. The intent's flags pick the mode, and its serialized "contact" extra
 * seeds the name, mobile, customer and id fields. The header's right button validates the input
 * and then sends one ExpressApi request: add, update, or a phone-existence check. Each request
 * gets a callback built with this activity. The customer picker and the phone-book picker return
 * through onActivityResult, which overwrites the shared customer, name and mobile fields.
 */
package com.renlarel.express.activity.customer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.activity.BaseActivity;
import com.renlarel.express.ahibernate.model.ContactModel;
import com.renlarel.express.entity.PhonebookContactInfo;
import com.renlarel.express.entity.User;
import com.renlarel.express.view.ClearEditText;

import unnamed.AddContactCallback;
import unnamed.BindContactCallback;
import unnamed.CancelDeleteListener;
import unnamed.ConfirmDeleteListener;
import unnamed.DeleteContactCallback;
import unnamed.ExpressApi;
import unnamed.LoadingDialog3;
import unnamed.PhoneUtil;
import unnamed.StringUtils;
import unnamed.ToastUtil;
import unnamed.UpdateContactCallback;

public class AddContactActivity
  extends BaseActivity
{
  /**
   * Compared against getIntent().getFlags(). initViews shows the edit layout for any value other
   * than ADD_MODE, but onClick only saves for 33 or 34.
   */
  public static final int ADD_MODE = 33;
  public static final int EDIT_MODE = 34;
  /**
   * onClick and onActivityResult use the literals 51 and 52, which equal these two codes.
   */
  public static final int REQUEST_CUSTOMER = 51;
  public static final int REQUEST_PICK_CONTACT = 52;
  private long contactId;
  private String contactMobile;
  private String contactName;
  /**
   * Starts empty so that, in add mode, TextUtils.isEmpty sends a save straight to addContact until
   * a customer is picked or the intent's contact supplies one.
   */
  private String customerId = "";
  private String customerName;
  private TextView editCustomerText;
  private LinearLayout editCustomerLayout;
  private ContactModel contact;
  private Button deleteButton;
  /**
   * The mobile number as loaded from the intent. An edit-mode save compares the typed number
   * against it to decide whether the phone check is needed.
   */
  private String originalMobile;
  private LoadingDialog3 loadingDialog;
  private ClearEditText mobileEdit;
  private EditText nameEdit;
  private int mode;
  private TextView addCustomerText;
  private LinearLayout addCustomerLayout;
  private Button chooseContactButton;

  // Accessors used by the dialog listeners and request callbacks
  public static void requestDelete(AddContactActivity activity)
  {
    activity.deleteContact();
  }

  public static LoadingDialog3 getLoadingDialog(AddContactActivity activity)
  {
    return activity.loadingDialog;
  }

  /**
   * This and the seven getters below it all return the same inherited context field.
   */
  public static Context getContext(AddContactActivity activity)
  {
    return activity.context;
  }

  public static void requestSave(AddContactActivity activity)
  {
    activity.saveContact();
  }

  public static Context getActivityContext(AddContactActivity activity)
  {
    return activity.context;
  }

  public static Context getHostContext(AddContactActivity activity)
  {
    return activity.context;
  }

  public static Context getOwnerContext(AddContactActivity activity)
  {
    return activity.context;
  }

  public static Context getCallerContext(AddContactActivity activity)
  {
    return activity.context;
  }

  public static Context getUiContext(AddContactActivity activity)
  {
    return activity.context;
  }

  public static Context getViewContext(AddContactActivity activity)
  {
    return activity.context;
  }

  public static Context getScreenContext(AddContactActivity activity)
  {
    return activity.context;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_contact);
    // Must come before initViews, which branches on mode and copies contactName, originalMobile
    // and customerName into the widgets.
    readIntent();
    initViews();
  }

  private void readIntent()
  {
    this.loadingDialog = new LoadingDialog3(this.context);
    // The mode travels as intent flags rather than an extra, so 33 means add and 34 means edit.
    this.mode = getIntent().getFlags();
    this.contact = ((ContactModel)getIntent().getSerializableExtra("contact"));
    // With no contact extra, the name, mobile and customer fields stay null, customerId stays "",
    // and contactId stays 0.
    if (this.contact != null)
    {
      this.contactName = this.contact.getName();
      this.originalMobile = this.contact.getMobile();
      this.customerId = this.contact.getCustomerId();
      this.customerName = this.contact.getCustomerName();
      this.contactId = this.contact.getContactId();
    }
  }

  private void initViews()
  {
    setHeadRightText("保存");
    this.addCustomerLayout = ((LinearLayout)findViewById(R.id.ll_add_customer));
    this.editCustomerLayout = ((LinearLayout)findViewById(R.id.ll_edit_customer));
    this.nameEdit = ((EditText)findViewById(R.id.et_name));
    this.mobileEdit = ((ClearEditText)findViewById(R.id.cet_mobile));
    this.editCustomerText = ((TextView)findViewById(R.id.tv_edit_customer));
    this.addCustomerText = ((TextView)findViewById(R.id.tv_add_customer));
    this.deleteButton = ((Button)findViewById(R.id.btn_delete));
    this.chooseContactButton = ((Button)findViewById(R.id.btn_choose_contact));
    this.addCustomerLayout.setOnClickListener(this);
    this.deleteButton.setOnClickListener(this);
    this.chooseContactButton.setOnClickListener(this);
    // Add mode hides the existing-customer row and the delete button and shows the row that opens
    // the customer picker. Edit mode does the reverse and pre-fills the fields.
    if (this.mode == ADD_MODE)
    {
      setTitle("添加联系人");
      this.editCustomerLayout.setVisibility(View.GONE);
      this.addCustomerLayout.setVisibility(View.VISIBLE);
      this.deleteButton.setVisibility(View.GONE);
    }
    else
    {
      setTitle("编辑联系人");
      this.editCustomerLayout.setVisibility(View.VISIBLE);
      this.addCustomerLayout.setVisibility(View.GONE);
      this.deleteButton.setVisibility(View.VISIBLE);
      this.nameEdit.setText(this.contactName);
      this.mobileEdit.setText(this.originalMobile);
      this.editCustomerText.setText(this.customerName);
    }
  }

  @Override
  public void onClick(View v)
  {
    super.onClick(v);
    switch (v.getId())
    {
    default:
      break;
    case R.id.btn_choose_contact:
      // Opens the system contact picker. The chosen contact comes back under code 52.
      Intent intent = new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI);
      startActivityForResult(intent, 52);
      break;
    case R.id.btn_delete:
      confirmDelete();
      break;
    case R.id.ll_add_customer:
      // The values typed so far are handed to the customer list as extras. Request code 51 brings
      // the chosen customer back.
      this.contactName = this.nameEdit.getText().toString().trim();
      this.contactMobile = this.mobileEdit.getText().toString().trim();
      Bundle customerSelect = new Bundle();
      customerSelect.putString("contactName", this.contactName);
      customerSelect.putString("contactMobile", this.contactMobile);
      launchActivity(ListCustomerActivity.class, -1, true, 51, customerSelect);
      break;
    case R.id.ll_head_right:
      // Reads the boxes again, so anything the user typed after a phone-book pick wins over the
      // picked values.
      this.contactName = this.nameEdit.getText().toString().trim();
      this.contactMobile = this.mobileEdit.getText().toString().trim();
      if (validateInput())
      {
        switch (this.mode)
        {
        case 33:
          this.loadingDialog.show();
          // With no customer chosen, the add request goes straight out. Otherwise the mobile is
          // first checked against the chosen customer through bindContactToCustomer.
          if (TextUtils.isEmpty(this.customerId))
            addContact();
          else
            bindContactToCustomer();
          break;
        case 34:
          this.loadingDialog.show();
          // If the number is unchanged (compared ignoring case), only the contact's name and
          // number are updated. A new number goes through the phone check first.
          if (this.contactMobile.equalsIgnoreCase(this.originalMobile))
            updateContact();
          else
            bindContactToCustomer();
          break;
        default:
        }
      }
      break;
    }
  }

  /**
   * Checks run in order: empty name, empty mobile, then the mobile format. Only the first failure
   * is toasted, and the method returns true only when all three pass.
   */
  private boolean validateInput()
  {
    boolean ok = false;
    if (TextUtils.isEmpty(this.contactName))
    {
      ToastUtil.showToast(this.context, "请输入姓名");
    }
    else if (TextUtils.isEmpty(this.contactMobile))
    {
      ToastUtil.showToast(this.context, R.string.please_input_mobile_num);
    }
    else if (!PhoneUtil.isMobileNumber(this.contactMobile))
    {
      ToastUtil.showToast(this.context, R.string.please_input_right_mobile_num);
    }
    else
    {
      ok = true;
    }
    return ok;
  }

  private void confirmDelete()
  {
    // Both buttons get listeners built with this activity. No request is sent until the positive
    // button's listener acts.
    new AlertDialog.Builder(this.context).setTitle("提示").setMessage("确定要删除该联系人吗？").setPositiveButton("删除", new ConfirmDeleteListener(this)).setNegativeButton("取消", new CancelDeleteListener(this)).create().show();
  }

  private void bindContactToCustomer()
  {
    // Sends the company id, the chosen customerId and the typed mobile to the phone-existence
    // check. What follows is left to BindContactCallback.
    ExpressApi.checkPhoneExists(new BindContactCallback(this, this.context, false), User.COMP_ID, this.customerId, this.contactMobile);
  }

  /**
   * Saves by mode without the phone check. It is reached from outside only through requestSave.
   */
  private void saveContact()
  {
    if (this.mode == ADD_MODE)
      addContact();
    else if (this.mode == EDIT_MODE)
      updateContact();
  }

  private void addContact()
  {
    // customerId may still be "" here, because the add branch in onClick calls this exactly when
    // no customer is chosen.
    ExpressApi.addCustomerContact(new AddContactCallback(this, this.context, false), User.COMP_ID, this.customerId, this.contactName, this.contactMobile, User.ID.longValue());
  }

  private void deleteContact()
  {
    // Uses the contactId from the intent's contact. In add mode it is 0, but the delete button is
    // hidden there.
    ExpressApi.deleteCustomerContact(new DeleteContactCallback(this, this.context, true), User.COMP_ID, this.contactId);
  }

  private void updateContact()
  {
    // Relies on contactId from the intent, so it is meaningful only for a contact loaded in edit
    // mode.
    ExpressApi.updateCustomerContact(new UpdateContactCallback(this, this.context, false), User.COMP_ID, this.contactId, this.contactName, this.contactMobile);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled results leave every field untouched. A customer result also needs a non-null data
    // intent.
    if (resultCode == RESULT_OK)
    {
      if (requestCode == 51)
      {
        if (data != null)
        {
          this.customerId = data.getStringExtra("customerId");
          this.customerName = data.getStringExtra("customerName");
          this.addCustomerText.setText(this.customerName);
        }
      }
      else if (requestCode == 52)
      {
        // PhoneUtil.readContact turns the picker's result into a name and number. A null result
        // leaves the form unchanged.
        PhonebookContactInfo info = PhoneUtil.readContact(this.context, data);
        if (info != null)
        {
          this.contactName = info.getPhoneBookName();
          // The phone-book number is normalized before it is stored and shown, so later validation
          // sees the normalized form.
          this.contactMobile = StringUtils.normalizePhone(info.getPhoneBookTel());
          this.nameEdit.setText(this.contactName);
          this.mobileEdit.setText(this.contactMobile);
        }
      }
    }
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
  }
}
