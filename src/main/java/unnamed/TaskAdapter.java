/*
 * Adapter that shows each Task as a row of list_alltasks_new, with an address, a creation time, a
 * phone number and a type icon. getView inflates a row and attaches a TaskViewHolder only on first
 * use. bindView then reads that holder from the tag and fills every field again, so recycled rows
 * never keep stale text or icons.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.ahibernate.model.Task;

import java.util.Date;
import java.util.List;

public class TaskAdapter extends BaseListAdapter<Task> {

    public TaskAdapter(Context context, List<Task> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Task t = data.get(position);
        // The holder is created only with a fresh view; recycled views already carry one in their
        // tag, which bindView relies on.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_alltasks_new, parent, false);
            TaskViewHolder wrapper = new TaskViewHolder();
            wrapper.icon = (ImageView) convertView.findViewById(R.id.imageview_list_alltasks_type);
            wrapper.timeView = (TextView) convertView.findViewById(R.id.textview_list_time);
            wrapper.addressView = (TextView) convertView.findViewById(R.id.textview_list_address);
            wrapper.mobileView=(TextView)convertView.findViewById(R.id.tv_mobile_num);
            convertView.setTag(wrapper);
        }
        bindView(convertView, position, t);
        return convertView;
    }

    private void bindView(View v, int position, Task t) {
        TaskViewHolder wrapper = (TaskViewHolder) v.getTag();
        // The detail address wins over linkman_address, and "未填写地址" is shown when both are empty.
        if (!TextUtils.isEmpty(t.getDetailAddress())) {
            wrapper.addressView.setText(t.getDetailAddress());
        } else if (!TextUtils.isEmpty(t.getLinkman_address())) {
            wrapper.addressView.setText(t.getLinkman_address());
        } else {
            wrapper.addressView.setText("未填写地址");
        }
        // create_time is treated as epoch milliseconds for Date.
        wrapper.timeView.setText(DateFormatter.formatDate(new Date(t.getCreate_time())));
        // The mobile number wins over the landline, and "未填写电话" is shown when both are empty.
        if(!TextUtils.isEmpty(t.getLinkman_mobile())){
            wrapper.mobileView.setText(t.getLinkman_mobile());
        }else if(!TextUtils.isEmpty(t.getLinkman_tel())){
            wrapper.mobileView.setText(t.getLinkman_tel());
        }else{
            wrapper.mobileView.setText("未填写电话");
        }

        // A non-zero task_flag takes priority over task_type, so a flagged task of type 1 still
        // gets qiang; among unflagged tasks, type 1 gets pai and every other type gets qu.
        if (t.getTask_flag() != 0) {
            wrapper.icon.setBackgroundResource(R.drawable.qiang);
        } else if (t.getTask_type() == 1) {
            wrapper.icon.setBackgroundResource(R.drawable.pai);
        } else {
            wrapper.icon.setBackgroundResource(R.drawable.qu);
        }
    }
    /**
     * Caches the four child views of one row, so bindView needs no lookups.
     */
    class TaskViewHolder{
        ImageView icon;//任务类型标示
        TextView timeView;//创建时间
        TextView addressView;//地址
        TextView mobileView;//电话号码
    }
}
