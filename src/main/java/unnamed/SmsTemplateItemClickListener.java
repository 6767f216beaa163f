/*
 * Returns the tapped template's content to the calling screen with RESULT_OK and closes the
 * template list.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renlarel.express.activity.SmsTemplateActivity;
import com.renlarel.express.entity.SmsTemplate;

import java.util.List;

/**
 * 点选模板：把模板内容（"sms_content"）交回打开模板页的界面
 */
public class SmsTemplateItemClickListener implements AdapterView.OnItemClickListener {

	public SmsTemplateItemClickListener(SmsTemplateActivity act) {
		activity = act;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		List<SmsTemplate> templates = SmsTemplateActivity.getSmsTemplates(activity);
		// The list position counts header rows, so they are subtracted. For example, with one
		// header, position 3 picks templates.get(2). Header taps and out-of-range positions are
		// ignored.
		int index = position - ((android.widget.ListView) parent).getHeaderViewsCount();
		if (templates == null || index < 0 || index >= templates.size()) {
			return;
		}
		Intent data = new Intent();
		data.putExtra("sms_content", templates.get(index).getSmsContent());
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}

	final SmsTemplateActivity activity;
}
