/*
 * Contract for a typed SQLite data-access object: delete, insert, existence checks and queries
 * that map rows to T, plus raw execution and access to the underlying open helper.
 */
package unnamed;

import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;
import java.util.Map;

public interface GenericDao<T> {
	void deleteById(int id);
	void deleteByIds(Integer... ids);
	void delete(T modelClass);
	boolean exists(String selection, String[] selectionArgs);
	long insert(T post);
	long insertWithFlag(T post,boolean updateFlag);
	T findById(int id);
	List<T> findAll();
	List<T> query(String sql, String[] selectionArgs);
	/**
	 * Unlike query, each row comes back as a Map of strings instead of a T.
	 */
	List<Map<String, String>> queryMaps(String sql, String[] selectionArgs);
	List<T> queryWithOptions(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit);
	void execute(String sql, Object[] objs);
	SQLiteOpenHelper getHelper();
}
