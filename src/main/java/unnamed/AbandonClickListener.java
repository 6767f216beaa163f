/*
 * On the dialog's confirm button, closes the dialog, empties the parcel list shared through
 * ParcelsData, finishes the send form and plays its exit animation.
 */
package unnamed;

import android.content.DialogInterface;

import com.renlarel.express.R;
import com.renlarel.express.activity.AddSendTaskActivity;
import com.renlarel.express.entity.ParcelsData;

/**
 * “放弃当前添加的包裹?” 选“放弃”：丢掉还没上传的包裹，关闭界面
 */
public class AbandonClickListener implements DialogInterface.OnClickListener {

	final AddSendTaskActivity activity;

	public AbandonClickListener(AddSendTaskActivity act) {
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The list is shared state, so it must be cleared here or the abandoned parcels would
		// still be there the next time the form opens.
		ParcelsData.getInstance().getParList().clear();
		activity.finish();
		activity.overridePendingTransition(R.anim.out_to_up, R.anim.out_to_down);
	}
}
