/*
 * Lets the user pick a region through SelectAddrListActivity and type a street address, then hands
 * both back to the screen that started it. Tapping tv_address opens the picker with request code
 * 3. onActivityResult stores the picked name and id and shows the name. The header's right "完成"
 * area checks both fields and finishes with RESULT_OK. Header setup and click dispatch come from
 * BaseActivity, whose onCreate must run first.
 */
package com.renlarel.express.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.activity.customer.AddCustomerActivity;

import unnamed.RequestCodes;
import unnamed.ToastUtil;

public class AddressDetailInputActivity extends BaseActivity {


    public static final int addressRequestCode = RequestCodes.nextRequestCode();
    protected static final String TAG = AddCustomerActivity.class.getSimpleName();

    private TextView addressView;
    private EditText addressDetailView;
    private String selectedAddrName;
    private long selectedAddrId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity's setContentView inflates this layout into its llContent container. The
        // views looked up in initViews exist only after this call.
        setContentView(R.layout.activity_address_detail_input);
        setTitle("输入详细地址");
        // BaseActivity's setHeadRightText also forces the right header button visible, so this
        // call is what shows "完成" on this screen.
        setHeadRightText("完成");
        initHeader();
        initViews();
    }

    private void initHeader() {

    }


    /*
     * onClick callback on clicking
     */
    @Override
    public void onClick(View v) {
        // Keeps BaseActivity's handling of the left header button (go back), since this override
        // replaces its onClick.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.tv_address:
            Intent selectAddrIntent = new Intent(this, SelectAddrListActivity.class);
            selectAddrIntent.putExtra("parentId", 10L);
            selectAddrIntent.putExtra("addLevel", 2);
            selectAddrIntent.putExtra("finishLevel", 4);
            // The literal request code 3 must match the check in onActivityResult below, or the
            // picked region is ignored. BaseActivity's override also copies it into the
            // "requestCode" extra.
            startActivityForResult(selectAddrIntent, 3);
            break;
        // BaseActivity registers this activity as the click listener of ll_head_right in its
        // initHeader, which is why the click arrives here.
        case R.id.ll_head_right:
        	//头部右侧文本(完成)
        	if(TextUtils.isEmpty(addressView.getText().toString())){
        		ToastUtil.show(context, "省市区乡镇不能为空");
        	}else if(TextUtils.isEmpty(addressDetailView.getText().toString())){
        		ToastUtil.show(context, "街道地址不能为空");
        	}else{
	    		Intent intent = new Intent();
	    		// The caller receives three extras: "addrName", "addrId" (a long) and "addrDetail"
	    		// with the typed street text.
	    		intent.putExtra("addrName", selectedAddrName);
	    		intent.putExtra("addrId", selectedAddrId);
	    		intent.putExtra("addrDetail", addressDetailView.getText().toString());
	    		setResult(RESULT_OK, intent);
	    		finish();
        	}
        	break;
        }
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { // 回调方法
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 3) {
                Bundle backBundle = data.getExtras();
                if (backBundle != null) {
                    selectedAddrName = backBundle.getString("name");
                    // Bundle.getLong returns 0 when "id" is absent, so a picker result without an
                    // id leaves selectedAddrId at 0.
                    selectedAddrId = backBundle.getLong("id");
                    addressView.setText(selectedAddrName);
                }
            }
        }
    }

    private void initViews() {
        addressView = (TextView) findViewById(R.id.tv_address);
        addressDetailView = (EditText) findViewById(R.id.et_address_detail);

        // Only the address view is wired here; the header's right area is already wired by
        // BaseActivity.
        addressView.setOnClickListener(this);
    }
}
