/*
 * Renders SMS templates with highlighted content and a right panel holding delete and edit
 * buttons. Each bind attaches a new DeleteClickListener and EditClickListener that carry this
 * adapter and the row position. They reach back into data, hostContext, context and swipeListView.
 * The four-argument constructor supplies the SwipeListView and the panel width; the two-argument
 * one leaves swipeListView null and the width at 0.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.entity.SmsTemplate;
import com.renlarel.express.view.SwipeListView;

import java.util.List;

public class SmsTemplateAdapter extends BaseListAdapter<SmsTemplate>{

	private LayoutInflater layoutInflater;
	private int rightWidth = 0;
	// context used by the delete dialog and the template DAO
	Context hostContext;
	/**
	 * Used by the delete and edit listeners to close the row that is currently swiped open.
	 */
	SwipeListView swipeListView;

	public SmsTemplateAdapter(Context context, List<SmsTemplate> data) {
		super(context, data);
		layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.data = data;
		this.hostContext=context;
	}

	public SmsTemplateAdapter(Context context, List<SmsTemplate> data,SwipeListView swipeListView,int rightWidth) {
		super(context, data);
		layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.data = data;
		this.hostContext=context;
		this.rightWidth = rightWidth;
		this.swipeListView=swipeListView;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against the parent without attaching, so the row gets its layout params
			// from the list.
			convertView = layoutInflater.inflate(R.layout.item_list_sms_template, parent, false);
		}
		
		TextView smsContentView=ViewHolderUtil.findView(convertView, R.id.tv_item_sms_template);
		TextView deleteView=ViewHolderUtil.findView(convertView, R.id.item_right_txt);
		TextView editView=ViewHolderUtil.findView(convertView, R.id.item_right_txt1);
		LinearLayout leftLayout=ViewHolderUtil.findView(convertView, R.id.item_left);
		LinearLayout rightLayout=ViewHolderUtil.findView(convertView, R.id.item_right);
		// The content is wrapped in a SpannableStringBuilder and passed through
		// StringUtils.highlightText with the context.
		smsContentView.setText(StringUtils.highlightText(context, new SpannableStringBuilder(data.get(position).getSmsContent())));
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		leftLayout.setLayoutParams(lp1);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(rightWidth, LayoutParams.MATCH_PARENT);
		// The right panel is rightWidth pixels wide, or 0 wide when built with the two-argument
		// constructor.
		rightLayout.setLayoutParams(lp2);
		// New listeners on every bind, so the captured position follows the row's current template
		// after recycling.
		deleteView.setOnClickListener(new DeleteClickListener(this,position));
		editView.setOnClickListener(new EditClickListener(this, position));
		return convertView;
	}

}
