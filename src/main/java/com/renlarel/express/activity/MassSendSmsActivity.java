/*
 * Lets the user send an SMS to one or more recipients passed in the launching intent. onCreate
 * sets defaults, replaces them from the "ccb", "srp", "sendType" and "smsBody" extras, then shows
 * the recipient names and an editable body. Tapping the header's right button checks the fields
 * and rejects bodies flagged by StringUtils.containsSpecialChars. It then either sends straight to
 * the first recipient behind a loading dialog (SINGLE) or starts a MassSmsSendTask thread with the
 * conversation thread id (MASS). sendMessages sends to a set of numbers and records each sent part
 * in the SMS provider. sentReceiver listens for sent-status broadcasts between onResume and
 * onDestroy.
 */
package com.renlarel.express.activity;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.entity.CustomerChildBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import unnamed.MassSmsSendTask;
import unnamed.MassSendSmsHandler;
import unnamed.SendSmsCallback;
import unnamed.SmsSentReceiver;
import unnamed.ToastUtil;
import unnamed.RequestCodes;
import unnamed.StringUtils;
import unnamed.SmsThreadUtil;
import unnamed.LoadingDialog2;

public class MassSendSmsActivity
  extends BaseActivity
{
  /**
   * Broadcast action attached to each sent-status PendingIntent; the same literal is also written
   * inline where the intents and filter are built, so all copies must change together.
   */
  private static final String SENT_SMS_ACTION_NAME = "SENT_SMS_ACTION";
  /**
   * Broadcast action for delivery reports; no receiver for it is registered in this class.
   */
  private static final String DELIVERED_SMS_ACTION_NAME = "DELIVERED_SMS_ACTION";
  public static final int REQUEST_CODE = RequestCodes.next();
  /**
   * Content URI of the system SMS provider, where sendMessages inserts one row per sent part.
   */
  private static final Uri SMS_URI = Uri.parse("content://sms/");
  private TextView phoneNumbersView;
  private EditText bodyEditText;
  private String smsBody;
  private RecipientList recipients;
  private CustomerChildBean customer;
  private SendType sendType;
  private LoadingDialog2 progressDialog;
  
  /**
   * Built with this activity, so messages it handles can reach the activity's state through the
   * static getters below.
   */
  public Handler handler = new MassSendSmsHandler(this);
  BroadcastReceiver sentReceiver = new SmsSentReceiver(this);

  /**
   * Static getters give helper classes built with this activity read access to its private
   * recipients, body and dialog.
   */
  public static RecipientList getRecipients(MassSendSmsActivity activity)
  {
    return activity.recipients;
  }

  public static String getSmsBody(MassSendSmsActivity activity)
  {
    return activity.smsBody;
  }

  public static LoadingDialog2 getProgressDialog(MassSendSmsActivity activity)
  {
    return activity.progressDialog;
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_mass_sendsms);
    initData();
    readIntent();
    initViews();
  }
  
  /**
   * Gives every field a non-null default, but readIntent runs next and may replace customer and
   * smsBody with null when their extras are missing.
   */
  private void initData()
  {
    this.smsBody = "";
    this.recipients = RecipientList.create();
    this.customer = new CustomerChildBean();
    this.sendType = SendType.SINGLE;
    this.progressDialog = new LoadingDialog2(this);
  }
  
  private void readIntent()
  {
    this.customer = ((CustomerChildBean)getIntent().getSerializableExtra("ccb"));
    // Recipients travel as a serialized RecipientList; a missing extra falls back to an empty list
    // so later calls on it don't hit null.
    this.recipients = ((RecipientList)getIntent().getSerializableExtra("srp"));
    if (this.recipients == null) {
      this.recipients = RecipientList.create();
    }
    if (getIntent().getStringExtra("sendType") == null) {
      this.sendType = SendType.SINGLE;
    } else {
      // Enum valueOf throws IllegalArgumentException for any string other than "SINGLE" or "MASS".
      this.sendType = SendType.valueOf(getIntent().getStringExtra("sendType"));
    }
    // May leave smsBody null; fillViews replaces null or empty with the default invitation text.
    this.smsBody = getIntent().getStringExtra("smsBody");
  }
  
  private void initViews()
  {
    if (this.sendType == SendType.MASS) {
      setTitle(R.string.massSms_title_massSendSms);
    } else {
      setTitle(R.string.massSms_title_sendSms);
    }
    this.phoneNumbersView = ((TextView)findViewById(R.id.phonenumbers));
    this.bodyEditText = ((EditText)findViewById(R.id.body));
    fillViews();
  }
  
  private void fillViews()
  {
    if ((this.smsBody == null) || (this.smsBody.length() == 0)) {
      this.smsBody = "亲，我正在使用速达客户端，快来体验吧，点击 http://www.download.example 下载";
    }
    // The receiver label is followed by getDisplayNames, so recipients ("Ann", x) and ("", "555")
    // give the label plus "Ann 555".
    SpannableString msp = new SpannableString(getString(R.string.massSms_common_receiver) + this.recipients.getDisplayNames());
    // Colors only characters 0 to 4 of the combined text; 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
    // so text typed at either edge does not pick up the color.
    msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.invite_detail_phone)), 0, 4, 33);
    
    this.phoneNumbersView.setText(msp);
    this.bodyEditText.setText(this.smsBody);
    // Places the cursor after the last character so the user can keep typing at the end.
    this.bodyEditText.setSelection(this.smsBody.length());
    setHeadRightText("发送");
  }
  
  @Override
  public void onClick(View v)
  {
    super.onClick(v);
    switch (v.getId())
    {
    case R.id.ll_head_right: 
      if (validateInput())
      {
        // Re-reads the editor because the user may have changed the prefilled body; the mass
        // thread later reads this field through getSmsBody.
        this.smsBody = this.bodyEditText.getText().toString();
        if (!StringUtils.containsSpecialChars(this.smsBody))
        {
          if (this.sendType.equals(SendType.SINGLE))
          {
            try {
              // Sends before the dialog is shown. With an empty recipient list, getFirstNumber
              // throws, the catch below logs it, and no dialog appears.
              sendSingleSms(this.recipients.getFirstNumber(), this.smsBody);
              if (this.progressDialog == null) {
                this.progressDialog = new LoadingDialog2(this.context);
              }
              this.progressDialog.setCanceledOnTouchOutside(false);
              if (!this.progressDialog.isShowing()) {
                this.progressDialog.show();
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
          else
          {
            // The thread id for the whole number set is looked up on the UI thread and handed to
            // the task, which runs the sending off the UI thread.
            long receiverBdates = SmsThreadUtil.getThreadId(this, this.recipients.getNumbers());
            new Thread(new MassSmsSendTask(this, receiverBdates)).start();
          }
        }
        else {
            ToastUtil.show(this, "短信内容中含有特殊字符，无法发送！");
        }
      }
      break;
    }
  }
  
  /**
   * 判断是否此页面正确填写参数
   *
   */
  private boolean validateInput()
  {
    // Checks the recipients view, whose text always begins with the receiver label, then the body
    // editor; only the first failing check shows a toast.
    if (this.phoneNumbersView.getText().toString().length() == 0) {
      ToastUtil.show(this, "收件人电话不能为空");
    } else if (this.bodyEditText.getText().toString().length() == 0) {
      ToastUtil.show(this, "发送的内容不能为空");
    } else {return true;}
    return false;
  }
  
  /**
   * For each distinct number, sends the body (split into parts when longer than 70 characters)
   * with the shared sent and delivered PendingIntents. Each sent part is also inserted into the
   * provider with the given thread id, the current time, read=0 and type=2 (a sent message). Two
   * numbers and a body split into three parts give six sends and six inserted rows.
   */
  public void sendMessages(Set<String> recs, String smsBody, long receiverBdates)
  {
    SmsManager smsManager = SmsManager.getDefault();
    // Request code 0 and flags 0 with a fixed action mean every call resolves to the same
    // PendingIntent, so all parts report through one broadcast identity.
    PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent("SENT_SMS_ACTION"), 0);
    
    PendingIntent backPendingIntent = PendingIntent.getBroadcast(this, 0, new Intent("DELIVERED_SMS_ACTION"), 0);
    
    // One ContentValues is reused; every key is put again before each insert, so each row carries
    // the current number and part.
    ContentValues values = new ContentValues();
    for (String number : recs) {
      // 70 characters is the limit of a single SMS in UCS-2 encoding; longer bodies go through
      // divideMessage, which returns the parts in order.
      if (smsBody.length() > 70)
      {
        for (String msg : smsManager.divideMessage(smsBody))
        {
          smsManager.sendTextMessage(number, null, msg, pendingIntent, backPendingIntent);
          values.put("thread_id", Long.valueOf(receiverBdates));
          values.put("date", Long.valueOf(System.currentTimeMillis()));
          values.put("body", msg);
          values.put("read", Integer.valueOf(0));
          values.put("type", Integer.valueOf(2));
          values.put("address", number);
          getContentResolver().insert(SMS_URI, values);
        }
      }
      else
      {
        smsManager.sendTextMessage(number, null, smsBody, pendingIntent, backPendingIntent);
        values.put("thread_id", Long.valueOf(receiverBdates));
        values.put("date", Long.valueOf(System.currentTimeMillis()));
        values.put("body", smsBody);
        values.put("read", Integer.valueOf(0));
        values.put("type", Integer.valueOf(2));
        values.put("address", number);
        getContentResolver().insert(SMS_URI, values);
      }
    }
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    
    // Registered on every resume but unregistered only in onDestroy; it listens only for the sent
    // action.
    registerReceiver(this.sentReceiver, new IntentFilter("SENT_SMS_ACTION"));
  }
  
  private void startSendTask(String phones, long receiverBdates)
  {
    new SendSmsCallback(this, this.context, false);
  }
  
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    if (this.sentReceiver != null) {
      unregisterReceiver(this.sentReceiver);
    }
  }
  
  /**
   * Same send logic as sendMessages but for one number, and nothing is written to the SMS
   * provider. Any SmsManager exception propagates to onClick's catch.
   */
  private void sendSingleSms(String phone, String smsBody)
    throws Exception
  {
    SmsManager smsManager = SmsManager.getDefault();
    Intent sentIntent = new Intent();
    sentIntent.setAction("SENT_SMS_ACTION");
    PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, sentIntent, 0);
    
    Intent deliveryIntent = new Intent();
    deliveryIntent.setAction("DELIVERED_SMS_ACTION");
    PendingIntent deliverPI = PendingIntent.getBroadcast(this, 0, deliveryIntent, 0);
    
    if (smsBody.length() > 70) {
      for (String msg : smsManager.divideMessage(smsBody)) {
        smsManager.sendTextMessage(phone, null, msg, pendingIntent, deliverPI);
      }
    } else {
      smsManager.sendTextMessage(phone, null, smsBody, pendingIntent, deliverPI);
    }
  }
  
  /**
   * Serializable so it can be passed as the "srp" intent extra; its Recipient entries are
   * serializable for the same reason.
   */
  public static class RecipientList
    implements Serializable
  {
    private static final long serialVersionUID = 309762676598373381L;
    private ArrayList<Recipient> recipientList = new ArrayList();
    
    public static class Recipient
      implements Serializable
    {
      private static final long serialVersionUID = -6090926871797035954L;
      private String name;
      private String number;
      
      public Recipient(String name, String number)
      {
        this.name = name;
        this.number = number;
      }
    }
    
    private RecipientList() {}
    
    private RecipientList(String name, String phone)
    {
      this.recipientList.add(new Recipient(name, phone));
    }
    
    public static RecipientList create()
    {
      return new RecipientList();
    }
    
    public static RecipientList of(String name, String phone)
    {
      return new RecipientList(name, phone);
    }
    
    public RecipientList add(String name, String phone)
    {
      this.recipientList.add(new Recipient(name, phone));
      return this;
    }
    
    /**
     * A null argument is ignored and keeps the current list. Otherwise the given list object
     * becomes this instance's list, so later changes to it show up here.
     */
    public RecipientList setRecipientList(ArrayList<Recipient> recipientList)
    {
      if (recipientList != null) {
        this.recipientList = recipientList;
      }
      return this;
    }
    
    /**
     * Requires at least one recipient; an empty list makes ArrayList.get throw
     * IndexOutOfBoundsException.
     */
    public String getFirstNumber()
    {
      return ((Recipient)this.recipientList.get(0)).number;
    }
    
    /**
     * Each recipient adds a space and then its name, or its number when the name is null or empty.
     * For ("Ann", "1") and ("", "2") the builder holds " Ann 2".
     */
    public String getDisplayNames()
    {
      String names = "";
      if (size() == 0)
      {
        names = "";
      }
      else
      {
        StringBuilder sb = new StringBuilder();
        for (Recipient recipient : this.recipientList)
        {
          sb.append(" ");
          if (TextUtils.isEmpty(recipient.name)) {
            sb.append(recipient.number);
          } else {
            sb.append(recipient.name);
          }
        }
        // Drops the leading space added before the first entry, giving "Ann 2" in the example
        // above.
        names = sb.substring(1).toString();
      }
      return names;
    }
    
    /**
     * Returns null rather than an empty set when there are no recipients. The set drops duplicate
     * numbers, so two entries sharing one number get one message.
     */
    public HashSet<String> getNumbers()
    {
      HashSet<String> numbers = new HashSet();
      if (size() == 0)
      {
        numbers = null;
      }
      else
      {
        for (Recipient recipient : this.recipientList) {
          numbers.add(recipient.number);
        }
      }
      return numbers;
    }
    
    public int size()
    {
      return this.recipientList.size();
    }
    
    private void checkIndex(int index)
    {
      if (index > this.recipientList.size()) {
        throw new IllegalArgumentException("Beyond range when acces recParas");
      }
    }
  }
  
  /**
   * Chooses between the direct single-recipient send and the background mass send; readIntent
   * parses it from the "sendType" extra by constant name.
   */
  public static enum SendType
  {
    SINGLE,  MASS;
    
    private SendType() {}
  }
}
