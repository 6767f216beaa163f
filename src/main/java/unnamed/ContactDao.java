/*
 * Typed BaseDao for contact rows; each instance creates its own DatabaseHelper on the given
 * context.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.ahibernate.model.ContactModel;

/**
 * 联系人本地数据（CONTACT_INFO）
 */
public class ContactDao extends BaseDao<ContactModel> {
	public ContactDao(Context context) {
		super(new DatabaseHelper(context), ContactModel.class);
	}
}
