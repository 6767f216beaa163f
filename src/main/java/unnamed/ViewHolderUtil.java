/*
 * Caches a row's child views in a SparseArray stored as the row's tag, so each id is looked up
 * with findViewById only once per row. This requires that the tag holds nothing else.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;

public class ViewHolderUtil {
    public static <T extends View> T findView(View convertView, int id){
        SparseArray<View> viewHolder = (SparseArray<View>)convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            convertView.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        // A lookup that returns null is cached as null, so the next call for that id looks it up
        // again.
        if (childView == null) {
            childView = convertView.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
