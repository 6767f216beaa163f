/*
 * Opens the app's SQLite database, creates a table for each model in TABLES from BaseDao's create
 * SQL, and fills the address dictionary from a CSV when the database is first created. Every DAO
 * builds its own helper, but getReadableDatabase and getWritableDatabase go through owner(), so
 * the instance that first took the static shared slot for the current application context does the
 * real opening. A version bump drops every listed table and recreates it, which also reloads the
 * addresses.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.renlarel.express.ahibernate.model.AddressModle;
import com.renlarel.express.ahibernate.model.BuildTakeModel;
import com.renlarel.express.ahibernate.model.CompModel;
import com.renlarel.express.ahibernate.model.ContactModel;
import com.renlarel.express.ahibernate.model.CourierModel;
import com.renlarel.express.ahibernate.model.CustomerModel;
import com.renlarel.express.ahibernate.model.MobileModel;
import com.renlarel.express.ahibernate.model.NetModel;
import com.renlarel.express.ahibernate.model.ParcelModel;
import com.renlarel.express.ahibernate.model.Task;
import com.renlarel.express.ahibernate.model.UserModel;
import com.renlarel.express.entity.SmsTemplate;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 本地数据库：按各Model的注解建表，并从assets/dic_address.csv装入地址字典dic_address
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String TAG = "DatabaseHelper";
	public static final String DB_NAME = "express.db";
	/**
	 * Raising this makes onUpgrade drop and rebuild every listed table, which loses the data
	 * stored in them.
	 */
	public static final int DB_VERSION = 1;
	/**
	 * 地址字典数据文件（assets下），每行：add_id,add_code,add_name,parent_id,add_level
	 */
	public static final String ADDRESS_FILE = "dic_address.csv";

	/**
	 * 需要建表的Model
	 */
	private static final Class<?>[] TABLES = {
			AddressModle.class, BuildTakeModel.class, CompModel.class, ContactModel.class,
			CourierModel.class, CustomerModel.class, MobileModel.class, NetModel.class,
			ParcelModel.class, Task.class, UserModel.class, SmsTemplate.class
	};

	/**
	 * 实际打开数据库的实例：各DAO各自new出的DatabaseHelper共用它的连接
	 */
	private static DatabaseHelper shared;

	/**
	 * Stored as the application context when there is one, so that owner() can compare helpers
	 * built from different screens.
	 */
	private Context context;

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		// The application context is one object per process, so helpers from different activities
		// compare as equal contexts in owner().
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/**
	 * 共用的实例；应用Context变化（如测试之间）时关闭旧连接
	 */
	private DatabaseHelper owner() {
		// Locking on the class stops two threads from both installing themselves as the shared
		// owner.
		synchronized (DatabaseHelper.class) {
			// Example: helpers created during one app run find the first one already installed and
			// defer to it; a helper carrying a different context closes the old owner and takes
			// its place.
			if (shared == null || shared.context != context) {
				if (shared != null) {
					shared.close();
				}
				shared = this;
			}
			return shared;
		}
	}

	@Override
	public SQLiteDatabase getWritableDatabase() {
		DatabaseHelper owner = owner();
		// A non-owner delegates so only one helper holds the connection; the owner calls super,
		// because calling its own override again would recurse.
		return owner == this ? super.getWritableDatabase() : owner.getWritableDatabase();
	}

	@Override
	public SQLiteDatabase getReadableDatabase() {
		DatabaseHelper owner = owner();
		return owner == this ? super.getReadableDatabase() : owner.getReadableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Tables are created in TABLES order, each from the statement BaseDao.getCreateSql builds
		// for that class.
		for (Class<?> table : TABLES) {
			db.execSQL(BaseDao.getCreateSql(table));
		}
		// Addresses load after every table exists, inside the transaction SQLiteOpenHelper opens
		// around onCreate.
		loadAddresses(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (Class<?> table : TABLES) {
			db.execSQL("DROP TABLE IF EXISTS " + BaseDao.getTableName(table));
		}
		// Recreating reruns loadAddresses on an empty table, so the dictionary is reloaded rather
		// than appended to.
		onCreate(db);
	}

	/**
	 * 装入地址字典；#开头的行与首行表头跳过
	 */
	private void loadAddresses(SQLiteDatabase db) {
		// The table name comes from AddressModle, so rows land in the same table onCreate just
		// built for it.
		String table = BaseDao.getTableName(AddressModle.class);
		InputStream in = null;
		try {
			in = openAddressFile();
			// Read as UTF-8 so that non-ASCII address names decode correctly.
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				// Lines are trimmed first, so an indented comment or header is still caught; a
				// line starting with add_id is treated as the header.
				if (line.length() == 0 || line.startsWith("#") || line.startsWith("add_id")) {
					continue;
				}
				// Each row needs five fields, with the first, fourth and fifth numeric; a name
				// cannot contain a comma, since split breaks on every one. Example: 1,A01,Name,0,1
				// inserts add_id 1, add_code A01, add_name Name, parent_id 0, add_level 1.
				String[] cols = line.split(",");
				ContentValues values = new ContentValues();
				values.put("add_id", Long.parseLong(cols[0].trim()));
				values.put("add_code", cols[1].trim());
				values.put("add_name", cols[2].trim());
				values.put("parent_id", Integer.parseInt(cols[3].trim()));
				values.put("add_level", Integer.parseInt(cols[4].trim()));
				// insert returns -1 instead of throwing when a row fails, so that row is skipped
				// without notice.
				db.insert(table, null, values);
			}
		} catch (IOException e) {
			// Only read errors are caught here; the tables still exist but hold no addresses.
			Log.e(TAG, "地址字典装入失败", e);
		} finally {
			// in stays null when openAddressFile threw, and then there is nothing to close.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// 忽略
				}
			}
		}
	}

	/**
	 * 先读assets；取不到时读类路径上的assets/dic_address.csv
	 */
	private InputStream openAddressFile() throws IOException {
		try {
			return context.getAssets().open(ADDRESS_FILE);
		} catch (IOException e) {
			// As a fallback, assets/dic_address.csv is looked up as a class-path resource when the
			// AssetManager cannot open it.
			InputStream in = DatabaseHelper.class.getClassLoader().getResourceAsStream("assets/" + ADDRESS_FILE);
			if (in == null) {
				// Rethrowing the asset error keeps its cause for the log in loadAddresses.
				throw e;
			}
			return in;
		}
	}
}
