/*
 * Shows a pickup task passed as the "buildModel" extra: sender name, mobile, address, parcel count
 * and cash total above a parcel list. onCreate copies the model into fields, binds and fills the
 * views, then calls ExpressApi.queryTakeByWaybill with the current user id and the task's receipt
 * id. A TakeTaskDetailResponseHandler built with this activity is passed as the callback. The
 * static accessors expose the parcel list, the model and an adapter setter to classes built with
 * this activity. The mail and call buttons contact the sender's mobile.
 */
package com.renlarel.express.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.ahibernate.model.BuildTakeModel;
import com.renlarel.express.ahibernate.model.ParcelModel;
import com.renlarel.express.entity.User;
import com.renlarel.express.view.SwipeListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ParcelItemClickListener;
import unnamed.TakeTaskDetailResponseHandler;
import unnamed.ParcelListAdapter;
import unnamed.TaskManager;
import unnamed.ExpressApi;
import unnamed.PhoneUtil;

public class MyTakeTaskDetailsActivity
  extends BaseActivity
{
  /**
   * Created in readIntent with the activity context before any view is bound.
   */
  private TaskManager parcelListHelper;
  /**
   * Starts as an empty list in readIntent; other classes reach it through getParcels.
   */
  private List<ParcelModel> parcels;
  private BuildTakeModel takeModel;
  private ParcelListAdapter parcelAdapter;
  private LinearLayout personInfoLayout;
  private LinearLayout singleButtonsLayout;
  private LinearLayout bottomButtonsLayout;
  private LinearLayout memoLayout;
  private TextView nameView;
  private TextView mobileView;
  private TextView addressView;
  private TextView parcelCountView;
  private TextView moneyView;
  private TextView shouldView;
  private Button mailButton;
  private Button callButton;
  private SwipeListView parcelsListView;

  private String senderName;
  private String senderMobile;
  private String senderAddress;
  private int takeCount;
  private String totalAmount;

  // Accessors used by the listener and callback classes
  public static List<ParcelModel> getParcels(MyTakeTaskDetailsActivity activity) {
    return activity.parcels;
  }

  public static BuildTakeModel getTakeModel(MyTakeTaskDetailsActivity activity) {
    return activity.takeModel;
  }

  /**
   * Stores the adapter and attaches it to the list view in one step, so it must not run before
   * initViews has found parcelsListView. It returns the same adapter to the caller.
   */
  public static ParcelListAdapter setParcelAdapter(MyTakeTaskDetailsActivity activity, ParcelListAdapter adapter) {
    activity.parcelAdapter = adapter;
    activity.parcelsListView.setAdapter(adapter);
    return adapter;
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.take_task_details_activity);
    readIntent();
    initViews();
    loadDetail();
  }
  
  private void readIntent()
  {
    this.parcelListHelper = new TaskManager(this.context);
    this.parcels = new ArrayList();
    
    // loadDetail later calls getReceiptId on this model, so the activity depends on the
    // "buildModel" extra being present.
    this.takeModel = ((BuildTakeModel)getIntent().getSerializableExtra("buildModel"));

    // Without the model, the sender fields stay null and takeCount stays 0, which fillViews then
    // displays.
    if (this.takeModel != null) {
        this.senderName = takeModel.getSendName();
        this.senderMobile = takeModel.getSendMobile();
        // The shown address is the base address directly followed by the detail address, with no
        // separator.
        this.senderAddress = (takeModel.getSendAddress() + takeModel.getSendDetailAddr());
        this.takeCount = takeModel.getTakeCount();
        this.totalAmount = takeModel.getTotalAmount();
    }
    
  }
  
  private void initViews()
  {
      setTitle("取件详情");
    
    this.personInfoLayout = ((LinearLayout)findViewById(R.id.ll_show_person_info_less));
    this.singleButtonsLayout = ((LinearLayout)findViewById(R.id.ll_bottom_button_single));
    this.bottomButtonsLayout = ((LinearLayout)findViewById(R.id.ll_bottom_button));
    this.memoLayout = ((LinearLayout)findViewById(R.id.ll_task_memo));
    
    this.nameView = ((TextView)findViewById(R.id.tv_show_name));
    this.mobileView = ((TextView)findViewById(R.id.tv_show_mobile));
    this.addressView = ((TextView)findViewById(R.id.tv_show_address));
    this.parcelCountView = ((TextView)findViewById(R.id.tv_task_par_count));
    this.shouldView = ((TextView)findViewById(R.id.tv_should));
    this.moneyView = ((TextView)findViewById(R.id.tv_task_should_money));
    
    this.parcelsListView = ((SwipeListView)findViewById(R.id.slv_parcels));
    // Swiping is turned off because this screen only displays parcels.
    this.parcelsListView.setSwipeEnabled(false);
    
    this.mailButton = ((Button)findViewById(R.id.btn_mail));
    this.callButton = ((Button)findViewById(R.id.btn_call));
    
    // All three layouts are hidden on this screen, leaving only the sender info, the parcel list
    // and the mail and call buttons.
    this.singleButtonsLayout.setVisibility(View.GONE);
    this.bottomButtonsLayout.setVisibility(View.GONE);
    this.memoLayout.setVisibility(View.GONE);
    
    this.personInfoLayout.setOnClickListener(this);
    this.callButton.setOnClickListener(this);
    this.mailButton.setOnClickListener(this);
    
    // Runs after every view is looked up because it writes into them.
    fillViews();
    
    this.parcelsListView.setOnItemClickListener(new ParcelItemClickListener(this));
  }
  
  private void fillViews()
  {
    this.nameView.setText(this.senderName);
    this.addressView.setText(this.senderAddress);
    this.mobileView.setText(this.senderMobile);
    // The int count is converted explicitly; an int passed straight to setText would be treated as
    // a string resource id.
    this.parcelCountView.setText(String.valueOf(this.takeCount));
    this.shouldView.setText("实收总现金：");
    // A null or empty total shows "0元"; a total of "12.5" shows "12.5元".
    if (TextUtils.isEmpty(totalAmount)) 
    {
      this.moneyView.setText("0元");
    } 
    else 
    {
      this.moneyView.setText(totalAmount + "元");
    }
  }
  
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
  }
  
  @Override
  public void onClick(View v)
  {
    super.onClick(v);
    switch (v.getId())
    {
    case R.id.btn_mail: 
      // Opens an SMS to the sender's mobile with an empty body.
      PhoneUtil.sendSms(this.context, this.senderMobile, "");
      
      break;
    case R.id.btn_call: 
      PhoneUtil.call(this.context, this.senderMobile);
      
      break;
    }
  }
  
  private void loadDetail()
  {
    // Uses User.ID unboxed, so it must be set before this screen opens. The handler is given the
    // loading string from resources to show while the request runs.
    ExpressApi.queryTakeByWaybill(new TakeTaskDetailResponseHandler(this, this.context, true, getResources().getString(R.string.attempt_to_loading)), User.ID.longValue(), this.takeModel.getReceiptId());
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
  }
}
