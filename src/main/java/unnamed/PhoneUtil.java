/*
 * Static helpers with no shared state. All four mobile checks end in isMobileNumber, which trims
 * the text and then matches MOBILE; isPhoneNumber also accepts the landline pattern. The dial,
 * call and SMS helpers build a tel: or smsto: URI from the trimmed number and launch it through
 * start. getContactInfo runs two queries: the picked contact row for the name and id, then the
 * phone table for that id's first number.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.renlarel.express.entity.PhonebookContactInfo;

import java.util.regex.Pattern;

/**
 * 电话工具：号码校验、拨号、发短信、读通讯录、版本号
 */
public class PhoneUtil {

	/** 11 位手机号 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/** 固定电话：区号 3-4 位（可带横线）加 7-8 位号码 */
	private static final Pattern TEL = Pattern.compile("^0\\d{2,3}-?\\d{7,8}$");

	/**
	 * 当前应用的 versionCode，取不到时为 0
	 */
	public static int getVersionCode(Context context) {
		try {
			// Looks up this app's own package. NameNotFoundException falls back to 0, so a result
			// of 0 can mean either case.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/** 是否 11 位手机号 */
	public static boolean isMobileNumber(String phone) {
		// The text is trimmed first, so an 11-digit number starting with 13 still passes with
		// spaces around it. A 12-digit number, or one starting with 12, fails. Null returns false
		// instead of throwing.
		return phone != null && MOBILE.matcher(phone.trim()).matches();
	}

	/** 同 isMobileNumber */
	public static boolean isMobile(String phone) {
		return isMobileNumber(phone);
	}

	/** 同 isMobileNumber */
	public static boolean isValidMobile(String phone) {
		return isMobileNumber(phone);
	}

	/** 同 isMobileNumber */
	public static boolean isValidPhone(String phone) {
		return isMobileNumber(phone);
	}

	/** 是否手机号或固定电话 */
	public static boolean isPhoneNumber(String phone) {
		// The landline pattern is also matched on the trimmed text. A leading 0, a 2-3 digit rest
		// of area code, an optional dash and 7-8 digits match, so the dash may be left out.
		return isMobileNumber(phone) || (phone != null && TEL.matcher(phone.trim()).matches());
	}

	/**
	 * 回到桌面
	 */
	public static void goHome(Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		// The new-task flag is set here for every context, because the home intent may be started
		// from a non-Activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 打开拨号盘并填好号码
	 */
	public static void call(Context context, String phone) {
		// A null or empty number becomes "" through trim, giving the bare "tel:" URI.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + trim(phone)));
		start(context, intent);
	}

	/**
	 * 直接拨打；没有拨号权限时改为打开拨号盘
	 */
	public static void callPhone(Context context, String phone) {
		// ACTION_CALL needs CALL_PHONE granted at run time. Without it, the dialer is opened with
		// the number instead, so no call is placed without the permission.
		String action = context.checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
				? Intent.ACTION_CALL : Intent.ACTION_DIAL;
		start(context, new Intent(action, Uri.parse("tel:" + trim(phone))));
	}

	/**
	 * 打开系统短信编辑界面，填好号码与内容
	 */
	public static void sendSms(Context context, String phone, String body) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + trim(phone)));
		// A null body is sent as an empty extra.
		intent.putExtra("sms_body", body == null ? "" : body);
		start(context, intent);
	}

	/** 同 sendSms */
	public static void sendMessage(Context context, String phone, String body) {
		sendSms(context, phone, body);
	}

	/**
	 * 读取通讯录选择结果（ACTION_PICK 返回的联系人）的姓名和第一个号码；读不到时为 null
	 */
	public static PhonebookContactInfo getContactInfo(Context context, Intent data) {
		// Any missing input gives null instead of an exception.
		if (context == null || data == null || data.getData() == null) {
			return null;
		}
		ContentResolver resolver = context.getContentResolver();
		String name = null;
		String contactId = null;
		Cursor cursor = null;
		try {
			cursor = resolver.query(data.getData(), null, null, null, null);
			// A null cursor or a result with no row counts as no contact.
			if (cursor == null || !cursor.moveToFirst()) {
				return null;
			}
			// getColumnIndex returns -1 for a column that is absent, so each value is read only
			// when its column exists and otherwise stays null.
			int nameIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
			int idIndex = cursor.getColumnIndex(ContactsContract.Contacts._ID);
			if (nameIndex >= 0) {
				name = cursor.getString(nameIndex);
			}
			if (idIndex >= 0) {
				contactId = cursor.getString(idIndex);
			}
		} catch (RuntimeException e) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		String tel = null;
		if (contactId != null) {
			Cursor phones = null;
			try {
				// Asks only for the NUMBER column, filtered by the contact id as a bound argument.
				// When the contact has several numbers, only the first row returned is used.
				phones = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER },
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
						new String[] { contactId }, null);
				if (phones != null && phones.moveToFirst()) {
					tel = phones.getString(0);
				}
			} catch (RuntimeException e) {
				tel = null;
			} finally {
				if (phones != null) {
					phones.close();
				}
			}
		}
		// A result is returned when either the name or the number was found, so callers must
		// handle one of them being null.
		if (name == null && tel == null) {
			return null;
		}
		return new PhonebookContactInfo(name, tel);
	}

	/** 同 getContactInfo */
	public static PhonebookContactInfo readContact(Context context, Intent data) {
		return getContactInfo(context, data);
	}

	/**
	 * Null or empty becomes "", so the URI concatenation never embeds the text "null".
	 */
	private static String trim(String phone) {
		return TextUtils.isEmpty(phone) ? "" : phone.trim();
	}

	private static void start(Context context, Intent intent) {
		// An Activity needs no extra flag. Starting an activity from any other Context requires
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
