/*
 * Reads phone numbers from the system contacts provider and normalises each one. It keeps the
 * mobile numbers once each and returns them as MobileModel entries with an empty bill number. A
 * runtime failure is logged, the numbers collected so far are returned, and the cursor is closed
 * on every path.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.renlarel.express.ahibernate.model.MobileModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取通讯录中的手机号码（去掉空格、横线和 +86），供免费短信输入时联想
 */
public class ContactLoader {

	private final Context context;

	public ContactLoader(Context context) {
		this.context = context;
	}

	/**
	 * 通讯录中的手机号码，重复的只留一个；读不到时返回空表
	 */
	public List<MobileModel> loadMobiles() {
		List<MobileModel> mobiles = new ArrayList<MobileModel>();
		List<String> seen = new ArrayList<String>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
			// query may return null, which ends the loop at once and yields an empty list.
			while (cursor != null && cursor.moveToNext()) {
				String number = cursor.getString(0);
				if (number == null) {
					continue;
				}
				// Example: "+86 138-0000-0000" becomes "+8613800000000" here and then
				// "13800000000" once the prefix is cut.
				number = number.replace(" ", "").replace("-", "");
				if (number.startsWith("+86")) {
					number = number.substring(3);
				}
				// seen is a plain list, so each duplicate check scans it. Numbers keep the order
				// in which they first appear.
				if (PhoneUtil.isMobile(number) && !seen.contains(number)) {
					seen.add(number);
					MobileModel model = new MobileModel();
					model.setMobile(number);
					model.setBillNum("");
					mobiles.add(model);
				}
			}
		} catch (RuntimeException e) {
			// 无通讯录权限或没有通讯录
			LogUtil.e("ContactLoader", String.valueOf(e));
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return mobiles;
	}
}
