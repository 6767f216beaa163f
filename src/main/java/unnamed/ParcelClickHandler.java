/*
 * Delivers delayed row-tap messages to the adapter's item click listener, passing the row position
 * from arg2. The no-argument Handler constructor binds it to the looper of the thread that builds
 * it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class ParcelClickHandler extends Handler{
	final ParcelListAdapter adapter;
	
	ParcelClickHandler(ParcelListAdapter parcelListAdapter)
	{
		super();
		this.adapter = parcelListAdapter;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// The listener is read when the message arrives, not when the tap happened.
		if (adapter.itemClickListener != null) {
			adapter.itemClickListener.onItemClick(msg.arg2);
		}
	}
}
