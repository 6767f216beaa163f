/*
 * Shared base for the list adapters below. It holds a replaceable List<T> plus the Context and the
 * LayoutInflater made from it, and answers getCount, getItem and getItemId from that list, with a
 * null list counted as empty. Of the methods that change the list, only clear and replaceData also
 * notify the view. After setData, appendData or removeItem the caller has to call refresh itself.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected LayoutInflater inflater;
	protected List<T> data;
	protected Context context;

	public BaseListAdapter(Context context, List<T> data) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.data = data;
	}

	/*
	 * 基类只支持一种数据类型
	 */
	public void setData(List<T> data) {
		this.data = data;
	}

	public void clear() {
		if (this.data != null)
			this.data.clear();
		// The list shows the emptied data at once.
		this.notifyDataSetChanged();
	}

	public void refresh() {
		this.notifyDataSetChanged();
	}

	public void invalidateData() {
		this.notifyDataSetInvalidated();
	}

	public void appendData(List<T> data) {
		if (this.data == null) {
			// appendData needs a list to be set first, because it adds into the existing list and
			// does not create one.
			throw new NullPointerException("DataSet is NULL, call 'update' first !");
		}

		this.data.addAll(data);

	}

	public void removeItem(int position) {
		if (this.data != null)
			this.data.remove(position);
	}

	public int getCount() {
		return this.data == null ? 0 : this.data.size();
	}

	public T getItem(int position) {
		return this.data == null ? null : this.data.get(position);
	}

	public long getItemId(int id) {
		// The row position doubles as the id, so an id follows the position and not the item.
		return id;
	}
	
	public void replaceData(List<T> datas) {
		this.data = datas;
		this.notifyDataSetChanged();
	}

}
