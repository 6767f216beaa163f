/*
 * A form that adds either a site or a business division under a network; which one depends on the
 * Intent flags matching SelectCompByAddrListActivity's or SelectDivisionByAddrListActivity's
 * intentFlags. The network and address come from the Intent extras. The header save button
 * validates the name and phone, then asks the server whether the name already exists, and
 * SameCompNameCallback reads the entered values through the static getters. The name, phone,
 * address and country id are saved with the instance state.
 */
package com.renlarel.express.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.ahibernate.model.CompModel;
import com.renlarel.express.view.ClearEditText;

import unnamed.ExpressApi;
import unnamed.LogUtil;
import unnamed.PhoneUtil;
import unnamed.RequestCodes;
import unnamed.SameCompNameCallback;
import unnamed.StringUtils;
import unnamed.ToastUtil;

public class AddSiteActivity extends BaseActivity {
    public static final int requestId = RequestCodes.newCode();
    public static final String TAG = AddSiteActivity.class.getSimpleName();
    private ClearEditText siteNameEdit, phoneEdit;
    private TextView netNameText, addrText;
    private String compName, compTel, addrName, netName;
    /**
     * 国家ID
     */
    private long countryId = -1, netId = -1;
    private int mode;
    private CompModel comp;

    public static String getCompName(AddSiteActivity activity) {
        return activity.compName;
    }

    public static String getCompTel(AddSiteActivity activity) {
        return activity.compTel;
    }

    public static long getCountryId(AddSiteActivity activity) {
        return activity.countryId;
    }

    public static String getAddrName(AddSiteActivity activity) {
        return activity.addrName;
    }

    public static long getNetId(AddSiteActivity activity) {
        return activity.netId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_site);
        // Restored before readIntent, which then overwrites addrName and countryId from the
        // extras, so only compName and compTel actually come back from the saved state.
        if (savedInstanceState != null) {
            compName = savedInstanceState.getString("compName");
            compTel = savedInstanceState.getString("compTel");
            addrName = savedInstanceState.getString("addrName");
            countryId = savedInstanceState.getLong("countryId");
        }
        readIntent();
        initViews();
    }

    /**
     * 读取启动参数
     */
    private void readIntent() {
        Intent intent = getIntent();
        // The mode comes from the Intent flags and must equal one of the two intentFlags constants
        // for initViews to bind any views.
        mode = intent.getFlags();
        if (intent != null) {
            // getExtras() must return a bundle, so the launcher has to supply extras.
            addrName = intent.getExtras().getString("addrName");
            // getLong returns 0 for a missing key, replacing the -1 initializer.
            netId = intent.getExtras().getLong("netId");
            netName = intent.getExtras().getString("netName");
            // The country id is read from the "addrId" key.
            countryId = intent.getExtras().getLong("addrId");
            LogUtil.log("addr:" + addrName);
            LogUtil.log("netId:" + netId);
            LogUtil.log("countryId:" + countryId);
        }
    }

    /**
     * 初始化标题设置
     */
    private void initViews() {
        // Both branches bind the same views and differ only in title; any other mode leaves
        // siteNameEdit and phoneEdit unbound, so validateInput could not read them.
        if (mode == SelectCompByAddrListActivity.intentFlags) {
            setTitle("添加站点");
            setHeadRightText("保存");
            siteNameEdit = (ClearEditText) findViewById(R.id.edt_add_site_name);
            phoneEdit = (ClearEditText) findViewById(R.id.edt_add_site_phone);
            netNameText = (TextView) findViewById(R.id.tvNetName);
            netNameText.setText(netName);
            addrText = (TextView) findViewById(R.id.tvAddr);
            addrText.setText(addrName);
        } else if (mode == SelectDivisionByAddrListActivity.intentFlags) {
            setTitle("添加营业分部");
            setHeadRightText("保存");
            siteNameEdit = (ClearEditText) findViewById(R.id.edt_add_site_name);
            phoneEdit = (ClearEditText) findViewById(R.id.edt_add_site_phone);
            netNameText = (TextView) findViewById(R.id.tvNetName);
            netNameText.setText(netName);
            addrText = (TextView) findViewById(R.id.tvAddr);
            addrText.setText(addrName);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("compName", compName);
        outState.putString("compTel", compTel);
        outState.putString("addrName", addrName);
        outState.putLong("countryId", countryId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_head_right:
                // The duplicate-name query is sent only when every local check passes.
                if (validateInput()) {
                    checkCompNameExists();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 查询站点名称是否重名
     */
    private void checkCompNameExists() {
        SameCompNameCallback mobileParam = new SameCompNameCallback(this, context, true);

        // netId is sent as a string; it is "0" when the extras lacked netId.
        LogUtil.logWithTag(TAG, "getSameCompNameForMobile传参###netId=" + netId + "#compName=" + compName);

        ExpressApi.checkCompanyNameExists(mobileParam, "" + netId, compName);
    }

    /**
     * 验证输入
     */
    private boolean validateInput() {
        boolean result = false;
        // Not trimmed, so a name of only spaces passes the emptiness check and reaches the
        // special-character test.
        compName = siteNameEdit.getText().toString();
        compTel = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(compName)) {
            ToastUtil.show(context, "请输入站点名称");
        } else if (TextUtils.isEmpty(compTel)) {
            ToastUtil.show(context, R.string.please_input_mobile_num);
        } else if (!PhoneUtil.isMobileNumber(compTel)) {
            ToastUtil.show(context, R.string.please_input_right_mobile_num);
        } else if (StringUtils.containsSpecialChars(compName)) {
            ToastUtil.show(this, "站点名称中含有特殊字符，无法保存！");
        } else if (StringUtils.containsSpecialChars(addrName)) {
            ToastUtil.show(this, "站点地址中含有特殊字符，无法保存！");
        } else {
            result = true;
        }
        return result;
    }

}
