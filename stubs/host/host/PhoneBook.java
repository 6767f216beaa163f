package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the phone's contacts provider (com.android.contacts), which the app reads after a
 * contact pick: the picked contact's name, then its number by contact id; and every number, which
 * free SMS suggests as the user types.
 */
public class PhoneBook extends ContentProvider {

	private static final List<String[]> CONTACTS = new ArrayList<>();

	/** Puts a contact in the phone book; returns the reply of a contact pick that chose it. */
	public static Intent pick(String name, String number) {
		CONTACTS.add(new String[] { name, number });
		Robolectric.buildContentProvider(PhoneBook.class).create(ContactsContract.AUTHORITY);
		return new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, CONTACTS.size()));
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
			// one contact's number (CONTACT_ID = ?), or every number in the book
			MatrixCursor phones = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER });
			for (int i = 0; i < CONTACTS.size(); i++) {
				if (args == null || Integer.parseInt(args[0]) == i + 1) {
					phones.addRow(new Object[] { CONTACTS.get(i)[1] });
				}
			}
			return phones;
		}
		long id = ContentUris.parseId(uri);
		MatrixCursor contact = new MatrixCursor(new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME });
		contact.addRow(new Object[] { id, CONTACTS.get((int) id - 1)[0] });
		return contact;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
