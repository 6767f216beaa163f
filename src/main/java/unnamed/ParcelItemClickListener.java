package unnamed;

import android.os.Message;
import android.view.View;

class ParcelItemClickListener implements View.OnClickListener{
	final ParcelListAdapter adapter;
	final int position;
	
	ParcelItemClickListener(ParcelListAdapter adapter,int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.handler != null) {
			//给Handler发送数据
			Message msg = adapter.handler.obtainMessage();
			msg.arg1 = 0;
			msg.arg2 = position;
			// Delivered 600 ms later. ParcelClickHandler reads only arg2, the row position.
			adapter.handler.sendMessageDelayed(msg, 600);
		}
	}

}
