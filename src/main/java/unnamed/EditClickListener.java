/*
 * Opens the template editor for a tapped row. It first closes the swiped row, then puts that row's
 * template into the intent as a Serializable extra under "SmS". It starts the editor for a result
 * from the adapter's context, which must be a SmsTemplateActivity because of the cast.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renlarel.express.activity.EditSmsActivity;
import com.renlarel.express.activity.SmsTemplateActivity;

class EditClickListener implements View.OnClickListener {

	final SmsTemplateAdapter adapter;
	final int position;

	EditClickListener(SmsTemplateAdapter adapter,
			int parameterPosition) {
		this.adapter = adapter;
		this.position = parameterPosition;
	}

	@Override
	public void onClick(View v) {
		// Closes the open row before leaving, so it is not still swiped when the list is shown
		// again.
		adapter.swipeListView.hideRight(adapter.swipeListView.swipedView);
		Intent intent = new Intent(adapter.context, EditSmsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("SmS",adapter.data.get(position));
		intent.putExtras(bundle);
		// The same REQUEST_CODE constant is passed to addFlags here and as the request code in the
		// next call.
		intent.addFlags(EditSmsActivity.REQUEST_CODE);
		((SmsTemplateActivity) adapter.context).startActivityForResult(intent, EditSmsActivity.REQUEST_CODE);
	}

}
