/*
 * Lets the user pick one or more couriers of the current station and return them to the caller.
 * onCreate asks ExpressApi for the station members of User.COMP_ID and User.ID, and
 * CourierListCallback reaches the courier list, the list view and the empty-state step through the
 * static accessors. Search and row swiping are both switched off. The header confirm button
 * gathers every courier whose checked flag is set and returns them as the "courier" array with
 * RESULT_OK, or shows a toast when none is checked. CourierAdapter draws each row, and
 * CourierCheckClickListener handles checkbox taps by row position.
 */
package com.renlarel.express.activity.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.activity.BaseActivity;
import com.renlarel.express.ahibernate.model.CourierModel;
import com.renlarel.express.entity.User;
import com.renlarel.express.view.ClearEditText;
import com.renlarel.express.view.EmptyView;
import com.renlarel.express.view.RoundedImageView;
import com.renlarel.express.view.SwipeListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.CourierItemClickListener;
import unnamed.CourierListCallback;
import unnamed.CourierCheckClickListener;
import unnamed.BaseListAdapter;
import unnamed.CourierDao;
import unnamed.ExpressApi;
import unnamed.HeadImageLoader;
import unnamed.ToastUtil;
import unnamed.RequestCodes;

public class ListCourierActivity extends BaseActivity {

    /**
     * The confirm button reads the checked flag of each model in this list, so it must hold the
     * same objects the adapter shows.
     */
    private List<CourierModel> couriers;
    private CourierDao courierService;

    /**
     * updateEmptyState calls isEmpty on it, so the adapter must exist before that step is reached.
     */
    public CourierAdapter courierAdapter;
    private SwipeListView listView;
    private EmptyView emptyView;

    private RelativeLayout searchLayout;
    private ClearEditText searchInput;

    public int selectedMode = 0;

    public static final int pickRequestCode = RequestCodes.next();
    protected static final String className = ListCourierActivity.class.getSimpleName();

    // Accessors used by the request callback
    public static List<CourierModel> getCouriers(ListCourierActivity activity) {
        return activity.couriers;
    }

    public static SwipeListView getListView(ListCourierActivity activity) {
        return activity.listView;
    }

    public static void callUpdateEmptyState(ListCourierActivity activity) {
        activity.updateEmptyState();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_list_courier_same_station);
        setTitle("选择快递员");
        setHeadRightText("确定");
        initData();
        initViews();
        loadCouriers();
    }

    private void initData() {
        couriers = new ArrayList<CourierModel>();
        courierService = new CourierDao(context);
    }

    private void initViews() {
        searchInput = (ClearEditText) findViewById(R.id.edtSearch);
        listView = (SwipeListView) findViewById(R.id.lv_courier_same_station);
        emptyView = (EmptyView) findViewById(R.id.empty_no);
        searchLayout = (RelativeLayout) findViewById(R.id.rl_search_courier);
        // The search bar starts hidden and no shown code makes it visible again.
        searchLayout.setVisibility(View.GONE);
        listView.setSwipeEnabled(false);

        listView.setOnItemClickListener(new CourierItemClickListener(this));
    }

    private void loadCouriers() {
        // User.ID is unboxed with longValue, so it must be non-null when the screen opens.
        ExpressApi.getStationMembers(new CourierListCallback(this, context, false), User.COMP_ID, User.ID.longValue());
    }

    private void updateEmptyState() {
        // When RELATVAILDFLAG is not 1, any rows already loaded are removed from both the adapter
        // and couriers, so the screen always ends up showing the empty view.
        if (User.RELATVAILDFLAG != 1) {
            if (!courierAdapter.isEmpty()) {
                courierAdapter.clear();
                couriers.clear();
            }
        }
        // The ListView shows this view only while the adapter has no rows, so it is safe to set
        // after a load that returned couriers.
        listView.setEmptyView(emptyView);
        emptyView.setImage(R.drawable.empty_shoupaiyuanguanli);
        emptyView.setTitle("暂无快递员");
        emptyView.setSubtitle("暂无其他快递员归属在此站点下");

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_head_right:
                // Each model's own checked flag decides selection: with three couriers where the
                // first and third are checked, the result holds those two in list order.
                List<CourierModel> selected = new ArrayList<CourierModel>();
                for (CourierModel model : couriers) {
                    if (model.IsChecked()) {
                        selected.add(model);
                    }
                }
                if (selected.size() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("courier", selected.toArray());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // With nothing checked the screen stays open and only the toast appears.
                    ToastUtil.show(context, "请选择指定快递员");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * showContact and showCheckbox are fixed when the adapter is built and apply to every row.
     */
    public class CourierAdapter extends BaseListAdapter<CourierModel> {
        private CourierDao service;
        private boolean showCheckbox;
        private boolean showContact;
        private Context adapterContext;
        private SwipeListView listView;
        private HeadImageLoader headLoader;

        public CourierAdapter(Context context, SwipeListView listView, List<CourierModel> listData, int index, boolean showContact, boolean showCheckbox) {
            super(context, listData);
            // The head loader comes from getInstance with the "courierHead" key, not from a new
            // instance per adapter.
            headLoader = HeadImageLoader.getInstance(context, "courierHead");
            this.listView = listView;
            this.adapterContext = context;
            this.showContact = showContact;
            this.showCheckbox = showCheckbox;
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            final CourierModel item = data.get(index);
            final CourierViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_courier_same_station, null);
                viewHolder = new CourierViewHolder();
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_item_courier_name_same_station);
                viewHolder.mobileView = (TextView) convertView.findViewById(R.id.tv_item_courier_mobile_same_station);
                viewHolder.headView = (RoundedImageView) convertView.findViewById(R.id.iv_courier_head);
                viewHolder.mailIcon = (ImageView) convertView.findViewById(R.id.iv_child_mail);
                viewHolder.callIcon = (ImageView) convertView.findViewById(R.id.iv_child_call);
                viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_choose);
                viewHolder.leftLayout = (LinearLayout) convertView.findViewById(R.id.item_left);
                viewHolder.rightLayout = (LinearLayout) convertView.findViewById(R.id.item_right);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CourierViewHolder) convertView.getTag();
            }
            // Both visibilities are set on every bind because recycled rows may carry another
            // row's state.
            if (!showContact) {
                viewHolder.callIcon.setVisibility(View.GONE);
                viewHolder.mailIcon.setVisibility(View.GONE);
            } else {
                viewHolder.callIcon.setVisibility(View.VISIBLE);
                viewHolder.mailIcon.setVisibility(View.VISIBLE);
            }
            if (!showCheckbox) {
                viewHolder.checkBox.setVisibility(View.GONE);
            } else {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
            }
            // A new listener tied to the current index is set on each bind, so a recycled checkbox
            // refers to the row it now shows.
            viewHolder.checkBox.setOnClickListener(new CourierCheckClickListener(this, index));
            bindItem(viewHolder, item);
            return convertView;
        }

        private void bindItem(final CourierViewHolder holder, final CourierModel model) {
            // The checkbox mirrors the model on each bind, so the model's checked flag, not the
            // widget, holds the selection that confirm reads.
            holder.checkBox.setChecked(model.IsChecked());
            holder.nameView.setText(model.getName());
            holder.mobileView.setText(model.getMobile());
            // The no_image drawable is passed along with the head URL on every bind.
            headLoader.display(holder.headView, model.getHeadUrl(), R.drawable.no_image);
        }

        class CourierViewHolder {
            TextView nameView;
            TextView mobileView;
            RoundedImageView headView;
            public ImageView mailIcon;
            public ImageView callIcon;
            public CheckBox checkBox;
            LinearLayout leftLayout;
            LinearLayout rightLayout;
        }
    }
}
