/*
 * Scan button on a phone-number row: it stores the row position on the fragment and starts the
 * capture page for a result, so the scanned bill number can go into that row.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renlarel.express.activity.fragment.FreeSendSmsFragment;
import com.renlarel.express.zbar.CaptureActivityNew;

/**
 * 号码行的扫描按钮：记下行号，扫码后运单号（"billNum"）回到免费短信页的这一行
 */
public class ScanClickListener implements View.OnClickListener {

	/** FreeSendSmsFragment 中 REQUEST_BILL_NUM 的值 */
	static final int REQUEST_BILL_NUM = 0x33;

	public ScanClickListener(FreeSendSmsFragment.MobileListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		FreeSendSmsFragment fragment = adapter.getFragment();
		// The position is stored before the scan starts, because the result arrives later in the
		// fragment without it.
		FreeSendSmsFragment.setCurrentPosition(fragment, position);
		Intent intent = new Intent(adapter.context, CaptureActivityNew.class);
		intent.putExtra("type", CaptureActivityNew.TYPE_RESULT_ONLY);
		intent.putExtra("isForR", true);
		// Starting from the fragment means the fragment's onActivityResult receives this request
		// code.
		fragment.startActivityForResult(intent, REQUEST_BILL_NUM);
	}

	final FreeSendSmsFragment.MobileListAdapter adapter;
	final int position;
}
