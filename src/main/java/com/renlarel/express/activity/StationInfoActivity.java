/*
 * Shows one station's or division's details, fetched by company id, and lets the user pick it or
 * report it. The id and a source flag come from the launching intent. The flag decides the title,
 * and the id is sent to ExpressApi.getCompanyInfo with a CompInfoCallback that is handed this
 * activity. The static bindCompInfo fills the views from a CompModel, resolving the network name
 * and area name through local NetDao and AddressDao lookups. Confirming returns the id, name and
 * address to the caller, while reporting opens the report screen and closes this one.
 */
package com.renlarel.express.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.ahibernate.model.AddressModle;
import com.renlarel.express.ahibernate.model.CompModel;
import com.renlarel.express.ahibernate.model.NetModel;
import com.renlarel.express.view.MyTextView;

import unnamed.AddressDao;
import unnamed.CompDao;
import unnamed.CompInfoCallback;
import unnamed.ExpressApi;
import unnamed.LogUtil;
import unnamed.NetDao;
import unnamed.RequestCodes;
import unnamed.StringUtils;

/**
 * @desc: 站点信息及点击事件
 */
public class StationInfoActivity extends BaseActivity {
    public final static String TAG = StationInfoActivity.class.getSimpleName();
    public static final int REQUEST_SELECT_STATION = RequestCodes.next();
    private TextView nameView;
    private TextView expressView;
    private TextView areasView;
    private MyTextView addressView;
    private TextView phoneView;
    private Button okButton;
    private long compId;
    private int sourceFlag;

    /**
     * This static entry point lets code outside the class, given the activity, push a fetched
     * CompModel into its views.
     */
    public static void bindCompInfo(StationInfoActivity activity, CompModel compModel) {
        activity.fillStationInfo(compModel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_info);
        setHeadRightText("举报");
        readIntent();
        initViews();
        // The views must be bound before the request starts, because the result is written into
        // them.
        loadCompInfo(compId);
    }

    /**
     * 读取启动参数
     */
    private void readIntent() {
        Intent intent = getIntent();
        sourceFlag = intent.getFlags();
        // A missing extra gives 0, which is still sent to the API as "0".
        compId = intent.getLongExtra("compID", 0L);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        nameView = (TextView) findViewById(R.id.stationinfo_name);
        expressView = (TextView) findViewById(R.id.stationinfo_express);
        areasView = (TextView) findViewById(R.id.stationinfo_areas);
        addressView = (MyTextView) findViewById(R.id.stationinfo_address);
        phoneView = (TextView) findViewById(R.id.stationinfo_phone);
        okButton = (Button) findViewById(R.id.stationinfo_ok);
        okButton.setOnClickListener(this);
        // A flag that matches neither picker leaves the title unset here.
        if (sourceFlag == SelectCompByAddrListActivity.intentFlags) {
            setTitle("站点信息");
        } else if (sourceFlag == SelectDivisionByAddrListActivity.intentFlags) {
            setTitle("营业分部信息");
        }
    }

    /**
     * 获取站点信息
     *
     * @param compId
     */
    private void loadCompInfo(long compId) {
        CompDao compDao = new CompDao(context);
        CompInfoCallback compInfoCallback = new CompInfoCallback(this, context, true, compDao);
        LogUtil.debug(TAG, "getCompInfo传参###loginCompId=" + compId);
        ExpressApi.getCompanyInfo(compInfoCallback, String.valueOf(compId));
    }

    /**
     * 绑定站点信息
     *
     * @param compModel
     */
    private void fillStationInfo(CompModel compModel) {
        // A null model leaves every view as it was.
        if (compModel != null) {
            NetDao netDao = new NetDao(context);
            // findById takes an int, so the long net id is narrowed with intValue.
            NetModel netModel = netDao.findById(new Long(compModel.getNetId()).intValue());
            AddressDao addressDao = new AddressDao(context);
            AddressModle addressModle = addressDao.findByAddId(compModel.getAddrId());
            nameView.setText(compModel.getCompName());
            // A net id or address id with no row in the local tables leaves its view empty.
            expressView.setText(netModel == null ? "" : netModel.getNetName());
            areasView.setText(addressModle == null ? "" : addressModle.getAddName());
            addressView.setText(compModel.getCompAddr());
            phoneView.setText(compModel.getCompTel());
            if (!StringUtils.isEmpty(compModel.getCompTel())) {
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.stationinfo_ok:
                Intent it = new Intent();
                // The name and address returned are read back from the views, so they are empty
                // strings if no info has been bound yet.
                it.putExtra("stationID", compId);
                it.putExtra("stationName", nameView.getText().toString());
                it.putExtra("address", addressView.getText().toString());
                setResult(RESULT_OK, it);
                finish();
                break;
            case R.id.ll_head_right:
                // The report screen receives the id and name. This activity finishes without
                // setting a result, so a caller waiting for one receives RESULT_CANCELED.
                Intent intent = new Intent(this, ReportStationActivity.class);
                intent.putExtra("stationID", compId);
                intent.putExtra("stationName", nameView.getText().toString());
                startActivity(intent);
                finish();
                break;
        }
    }
}
