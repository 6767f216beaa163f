/*
 * Forwards a tap on a parcel row's right panel to the adapter's right-click listener, with the
 * position captured when the row was bound; with no listener set, nothing happens.
 */
package unnamed;

import android.view.View;

class GrabParcelClickListener implements View.OnClickListener {

	final GrabParcelAdapter adapter;
	final int position;

	GrabParcelClickListener(GrabParcelAdapter adapter, int parameterPosition) {
		this.adapter = adapter;
		this.position = parameterPosition;
	}
	
	@Override
	public void onClick(View v) {
		if (adapter.rightClickListener != null) {
			adapter.rightClickListener.onRightClick(position);
		}
	}

}
