/*
 * Lets the user pick a customer group and manage custom group names. Tapping one of four fixed
 * rows returns that row's label to the caller under the "groupname" extra with RESULT_OK, then
 * closes the screen. The header's "添加" action opens a dialog whose confirm and cancel listeners
 * come from outside the class. Those listeners reach private behaviour through public static
 * bridges: renaming or deleting the group in groupId, appending groupName to the list, and reading
 * the dialog's edit field. groupName and groupId are public, so whoever triggers these steps must
 * set them first.
 */
package com.renlarel.express.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.entity.User;

import java.util.ArrayList;

import unnamed.AddGroupTagCallback;
import unnamed.UpdateGroupNameCallback;
import unnamed.DeleteGroupCallback;
import unnamed.GroupItemClickListener;
import unnamed.GroupSureClickListener;
import unnamed.GroupCancelClickListener;
import unnamed.GroupAdapter;
import unnamed.ExpressApi;
import unnamed.LogUtil;
import unnamed.RequestCodes;

/**
 * 选择客户分组的界面
 */
public class ChooseCustomerGroupActivity extends BaseActivity {
	
    public static String TAG = ChooseCustomerGroupActivity.class.getSimpleName();
    /**
     * Taken once from RequestCodes.next() when the class is initialised, and fixed for the life of
     * the process.
     */
    public final static int requestCode = RequestCodes.next();
    private SharedPreferences loginPrefs;
    private LinearLayout electricityLayout;
    private LinearLayout enterpriseLayout;
    private LinearLayout personalLayout;
    private LinearLayout otherLayout;
    private ImageView electricitySelected;
    private ImageView enterpriseSelected;
    private ImageView personalSelected;
    private ImageView otherSelected;
    private ListView groupListView;
    private ArrayList<String> groupNames;
    private GroupAdapter groupAdapter;
    private EditText groupNameEdit;
    private TextView sureView;
    private TextView cancelView;
    private LayoutInflater inflater;
    /**
     * Read at call time by addGroupToList (groupName) and by updateGroupName and deleteGroup
     * (groupId), so they must be assigned before those steps run.
     */
    public String groupName;
    public long groupId;

    /**
     * These static bridges let code outside the class run the private rename, delete and
     * list-append steps on a given instance, and fetch the edit field of the dialog opened last.
     */
    public static void callUpdateGroupName(ChooseCustomerGroupActivity activity) {
        activity.updateGroupName();
    }

    public static void callDeleteGroup(ChooseCustomerGroupActivity activity) {
        activity.deleteGroup();
    }

    public static EditText getGroupNameEdit(ChooseCustomerGroupActivity activity) {
        return activity.groupNameEdit;
    }

    public static void callAddGroupToList(ChooseCustomerGroupActivity activity) {
        activity.addGroupToList();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_customer_group);
        setTitle("选择分组");
        setHeadRightText("添加");
        initPreferences();
        // initViews must come before setClickListeners, which attaches this activity to the
        // layouts found there; in the other order those fields would still be null.
        initViews();
        setClickListeners();
    }
    
    /** 添加分组请求参数 */ 
    private void addGroup() {
        // Sends an add-group request for User.ID with a fixed group name; the reply goes to
        // AddGroupTagCallback, which is built with this activity and its context.
        AddGroupTagCallback callback = new AddGroupTagCallback(ChooseCustomerGroupActivity.this, context, true);
        LogUtil.info(TAG, "addGroupTag传参##########" + "memberId="+User.ID+"#groupName=测试hhhh");
        ExpressApi.addContactGroup(
        		callback,
        		User.ID,
        		"测试hhhh");
    }
    
    /** 修改分组名称 */
    private void updateGroupName() {
        UpdateGroupNameCallback callback = new UpdateGroupNameCallback(ChooseCustomerGroupActivity.this, context, true);
        LogUtil.info(TAG, "updateMemberGroupName传参##########" + "memberId=" + User.ID + "#groupId=" + groupId + "#newGroupName=新测试hhhh");
        // The rename request passes groupId as a long, together with a fixed new name.
        ExpressApi.renameContactGroup(
        		callback,
        		User.ID,
        		groupId,
        		"新测试hhhh");
    }
    
    /** 删除一个分组请求参数 */
    private void deleteGroup() {
        DeleteGroupCallback callback = new DeleteGroupCallback(ChooseCustomerGroupActivity.this, context, true);
        LogUtil.info(TAG, "deleteContactGroup传参##########" + "memberId=" + User.ID + "#groupId=" + groupId);
        // groupId is sent as a string made by concatenating it with an empty string; for example,
        // 42 becomes "42".
        ExpressApi.deleteContactGroup(callback, User.ID, "" + groupId);
    }
    
    private void initViews() {
        electricityLayout = (LinearLayout) findViewById(R.id.ll_electricity);
        enterpriseLayout = (LinearLayout) findViewById(R.id.ll_enterprise);
        personalLayout = (LinearLayout) findViewById(R.id.ll_personal);
        otherLayout = (LinearLayout) findViewById(R.id.ll_other);
        electricitySelected = (ImageView) findViewById(R.id.iv_electricity_selected);
        enterpriseSelected = (ImageView) findViewById(R.id.iv_enterprise_selected);
        personalSelected = (ImageView) findViewById(R.id.iv_personal_selected);
        otherSelected = (ImageView) findViewById(R.id.iv_other_selected);
        groupListView = (ListView) findViewById(R.id.lv_group_add);
        
        inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        /** 设置适配器 */
        groupNames = new ArrayList<String>();
        // The adapter wraps the same groupNames list that addGroupToList appends to, so notifying
        // the adapter after an append is enough to show the new name.
        groupAdapter = new GroupAdapter(context, groupNames);
        groupListView.setAdapter(groupAdapter);
        groupListView.setOnItemClickListener(new GroupItemClickListener(this));
		
	}
	
	private void initPreferences() {
        // Opens the private preference file "AutoLoginInfo"; the result of the getIntent() call
        // that follows is discarded.
        loginPrefs = getSharedPreferences("AutoLoginInfo", MODE_PRIVATE);
		getIntent();
		
	}
    
    private void setClickListeners(){
    	electricityLayout.setOnClickListener(this);
    	enterpriseLayout.setOnClickListener(this);
    	personalLayout.setOnClickListener(this);
    	otherLayout.setOnClickListener(this);
    }
    
    @Override
	public void onClick(View v) {
		super.onClick(v);
		Intent mIntent;
	    // Each fixed row flips its check icon between GONE and VISIBLE, then at once puts its
	    // label under "groupname", sets RESULT_OK and finishes, so one tap ends the screen with
	    // that single label.
	    switch (v.getId()) {
	        case R.id.ll_head_right: // 添加分组
	        	showAddGroupDialog();
	        	break;	        	
	        case R.id.ll_electricity: // 电商
	        	if(electricitySelected.getVisibility() == View.GONE) {
	        		electricitySelected.setVisibility(View.VISIBLE);
	        	}else {
	        		electricitySelected.setVisibility(View.GONE);
	        	}
	        	mIntent = new Intent();
	        	mIntent.putExtra("groupname", "电商组");
	    		setResult(RESULT_OK, mIntent);
	    		finish();
	    		break;
	        case R.id.ll_enterprise: // 企业
	        	if(enterpriseSelected.getVisibility() == View.GONE) {
	        		enterpriseSelected.setVisibility(View.VISIBLE);	        		
	        	}else {
	        		enterpriseSelected.setVisibility(View.GONE); 
	        	}
	        	mIntent = new Intent();
	        	mIntent.putExtra("groupname", "企业组");
	    		setResult(RESULT_OK, mIntent);
	    		finish();
	        	break;	     
	        case R.id.ll_personal: // 个人
	        	if(personalSelected.getVisibility() == View.GONE) {
	        		personalSelected.setVisibility(View.VISIBLE);	        		
	        	}else {
	        		personalSelected.setVisibility(View.GONE);	        		
	        	}
	        	mIntent = new Intent();
	        	mIntent.putExtra("groupname", "个人组");
	    		setResult(RESULT_OK, mIntent);
	    		finish();
	        	break;    
	        case R.id.ll_other: // 其他
	        	if(otherSelected.getVisibility() == View.GONE) {
	        		otherSelected.setVisibility(View.VISIBLE);	        		
	        	}else {
	        		otherSelected.setVisibility(View.GONE);
	        	}
	        	mIntent = new Intent();
	        	mIntent.putExtra("groupname", "其他");
	    		setResult(RESULT_OK, mIntent);
	    		finish();
	    		break;
	    }
	}
    
    private void showAddGroupDialog() {
        // Each call builds a fresh Dialog, shows it, and only then sets the window's content. It
        // rebinds groupNameEdit, sureView and cancelView to that dialog's views, so
        // getGroupNameEdit returns the field of the most recently opened dialog.
        Dialog groupAddDialog = new Dialog(this);
        groupAddDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        groupAddDialog.show();
        Window window = groupAddDialog.getWindow();
        window.setContentView(R.layout.layout_alert_group_add);
        groupNameEdit = (EditText) window.findViewById(R.id.et_group_name);
        sureView = (TextView) window.findViewById(R.id.tv_sure);
        cancelView = (TextView) window.findViewById(R.id.tv_cancel);
        // Both listeners receive this activity and the dialog they belong to.
        sureView.setOnClickListener(new GroupSureClickListener(this, groupAddDialog));
        cancelView.setOnClickListener(new GroupCancelClickListener(this, groupAddDialog));
    }
    
    /** 添加分组名到列表 */
    private void addGroupToList() {
        // Appends whatever groupName holds at this moment, null included, and makes the list
        // visible on every append.
        groupNames.add(groupName);
        groupListView.setVisibility(View.VISIBLE);
        
        groupAdapter.notifyDataSetChanged();
    }
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
