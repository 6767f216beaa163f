/*
 * Gives CustomerModel rows a DAO by handing BaseDao a fresh DatabaseHelper for the given context
 * and the model class.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.ahibernate.model.CustomerModel;

/**
 * 客户本地数据（CUSTOMER_INFO）
 */
public class CustomerDao extends BaseDao<CustomerModel> {
	public CustomerDao(Context context) {
		super(new DatabaseHelper(context), CustomerModel.class);
	}
}
