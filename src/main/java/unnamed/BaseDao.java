/*
 * Maps one model class to one SQLite table through reflection over its Column-annotated fields,
 * including fields declared in superclasses. The constructor resolves the table name, the ordered
 * field list, the AutoIncrement field and the key field once. Write methods turn an entity into
 * ContentValues with toValues, and read methods turn each cursor row back with toEntity.
 * getCreateSql builds the CREATE TABLE statement from the same field list, so column names and
 * types agree on both sides. The helper passed in owns the database; each call asks it for a
 * database, and every cursor opened here is closed in a finally block.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通用DAO：按Model上的注解（Table/Column/PrimaryKey/AutoIncrement）用反射读写一张表，
 * 父类（如BaseModle）中标注的字段一并映射，未标注Column的字段不入库
 */
public class BaseDao<T> implements GenericDao<T> {

	protected SQLiteOpenHelper dbHelper;
	protected String tableName;
	protected Class<T> clazz;
	/**
	 * 本地自增字段（BaseModle.id），可为null
	 */
	protected Field autoField;
	/**
	 * 主键字段：有PrimaryKey取之，否则取自增字段，可为null
	 */
	protected Field keyField;
	/**
	 * Fields in table order, superclass fields first, one per column name; toEntity and toValues
	 * both iterate this list.
	 */
	private List<Field> fields;

	public BaseDao(SQLiteOpenHelper dbHelper, Class<T> clazz) {
		this.dbHelper = dbHelper;
		this.clazz = clazz;
		this.tableName = getTableName(clazz);
		this.fields = getColumnFields(clazz);
		Field primary = null;
		// If several fields carry AutoIncrement the last one seen wins, while the first PrimaryKey
		// wins.
		for (Field field : fields) {
			if (field.isAnnotationPresent(AutoIncrement.class)) {
				autoField = field;
			}
			if (primary == null && field.isAnnotationPresent(PrimaryKey.class)) {
				primary = field;
			}
		}
		// With neither annotation keyField is null: id and entity lookups and deletes do nothing
		// or return null, and insertWithFlag always inserts.
		keyField = primary != null ? primary : autoField;
	}

	/**
	 * 表名：Table注解的name，无注解时取类名
	 */
	static String getTableName(Class<?> clazz) {
		Table table = clazz.getAnnotation(Table.class);
		// Without a Table annotation the simple class name is used as the table name.
		return table != null ? table.name() : clazz.getSimpleName();
	}

	/**
	 * 标注了Column的字段，父类字段在前
	 */
	static List<Field> getColumnFields(Class<?> clazz) {
		List<Class<?>> chain = new ArrayList<Class<?>>();
		// add(0, c) puts the root class first, e.g. Task extends BaseModle gives [BaseModle,
		// Task]; Object is left out.
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			chain.add(0, c);
		}
		List<Field> list = new ArrayList<Field>();
		List<String> names = new ArrayList<String>();
		for (Class<?> c : chain) {
			for (Field field : c.getDeclaredFields()) {
				Column column = field.getAnnotation(Column.class);
				// Static fields are never columns, even when annotated.
				if (column == null || Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				// 同名列只保留一次
				if (names.contains(column.name())) {
					continue;
				}
				// Lets the later field.get and field.set calls reach private fields.
				field.setAccessible(true);
				names.add(column.name());
				list.add(field);
			}
		}
		return list;
	}

	static String columnName(Field field) {
		return field.getAnnotation(Column.class).name();
	}

	/**
	 * 建表语句
	 */
	static String getCreateSql(Class<?> clazz) {
		// E.g. an int id with AutoIncrement and a String code with PrimaryKey give CREATE TABLE IF
		// NOT EXISTS T (id INTEGER PRIMARY KEY AUTOINCREMENT, code TEXT UNIQUE). IF NOT EXISTS
		// keeps an existing table as it is, so this statement adds no new columns to it.
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
		sql.append(getTableName(clazz)).append(" (");
		List<Field> list = getColumnFields(clazz);
		for (int i = 0; i < list.size(); i++) {
			Field field = list.get(i);
			if (i > 0) {
				sql.append(", ");
			}
			sql.append(columnName(field)).append(' ').append(sqlType(field.getType()));
			// Each column gets one constraint, checked in this order: AutoIncrement, then
			// PrimaryKey, then Ignore.
			if (field.isAnnotationPresent(AutoIncrement.class)) {
				sql.append(" PRIMARY KEY AUTOINCREMENT");
			} else if (field.isAnnotationPresent(PrimaryKey.class)) {
				sql.append(" UNIQUE");
			} else if (field.isAnnotationPresent(Ignore.class)) {
				// With ON CONFLICT IGNORE, SQLite skips an insert that duplicates this column
				// instead of raising an error.
				sql.append(" UNIQUE ON CONFLICT IGNORE");
			}
		}
		sql.append(")");
		return sql.toString();
	}

	private static String sqlType(Class<?> type) {
		// Booleans are stored as 0/1 integers, matching toValues and toEntity.
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == short.class || type == Short.class || type == byte.class || type == Byte.class
				|| type == boolean.class || type == Boolean.class) {
			return "INTEGER";
		}
		if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return "REAL";
		}
		if (type == byte[].class) {
			return "BLOB";
		}
		// Any type not listed above, String included, becomes TEXT.
		return "TEXT";
	}

	@Override
	public SQLiteOpenHelper getHelper() {
		return dbHelper;
	}

	// ---------------------------------------------------------------- 写

	@Override
	public long insert(T entity) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// db.insert returns -1 on failure, and only a real row id is copied into the AutoIncrement
		// field. For an INTEGER PRIMARY KEY column SQLite's rowid is that column's value, so the
		// entity ends up holding its new id.
		long rowId = db.insert(tableName, null, toValues(entity));
		if (rowId != -1 && autoField != null) {
			setValue(entity, autoField, rowId);
		}
		return rowId;
	}

	/**
	 * 插入；updateFlag为true且主键相同的行已存在时改为更新该行，返回本地行Id
	 */
	@Override
	public long insertWithFlag(T entity, boolean updateFlag) {
		// Looks up the rowid of a row with the same key value. If one is found the row is
		// overwritten, otherwise the method falls through to insert; e.g. key "A1" matching rowid
		// 7 updates row 7 and returns 7. A null key or updateFlag false always inserts.
		if (updateFlag && keyField != null) {
			Object key = getValue(entity, keyField);
			if (key != null) {
				String keyColumn = columnName(keyField);
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				Cursor cursor = db.rawQuery("select rowid from " + tableName + " where " + keyColumn + " = ?",
						new String[]{toArg(key)});
				long rowId = -1;
				try {
					if (cursor.moveToFirst()) {
						rowId = cursor.getLong(0);
					}
				} finally {
					cursor.close();
				}
				if (rowId != -1) {
					// Every mapped column except the AutoIncrement one is written, so null fields
					// overwrite stored values with NULL.
					db.update(tableName, toValues(entity), "rowid = " + rowId, null);
					if (autoField != null) {
						// Copies the found rowid into the entity, as insert does.
						setValue(entity, autoField, rowId);
					}
					return rowId;
				}
			}
		}
		return insert(entity);
	}

	/**
	 * 保存：主键已存在则更新，否则插入
	 */
	public long save(T entity) {
		return insertWithFlag(entity, true);
	}

	@Override
	public void deleteById(int id) {
		if (keyField == null) {
			return;
		}
		dbHelper.getWritableDatabase().delete(tableName, columnName(keyField) + " = ?", new String[]{id + ""});
	}

	@Override
	public void deleteByIds(Integer... ids) {
		// Null or empty ids delete nothing instead of running an empty IN clause.
		if (keyField == null || ids == null || ids.length == 0) {
			return;
		}
		// Builds one placeholder per id, e.g. ids 3 and 5 give "in (?,?)" with args ["3", "5"].
		StringBuilder in = new StringBuilder();
		String[] args = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			in.append(i == 0 ? "?" : ",?");
			args[i] = ids[i] + "";
		}
		dbHelper.getWritableDatabase().delete(tableName, columnName(keyField) + " in (" + in + ")", args);
	}

	@Override
	public void delete(T entity) {
		if (keyField == null || entity == null) {
			return;
		}
		// The key goes through toArg, so a boolean key matches its stored 0/1.
		Object key = getValue(entity, keyField);
		dbHelper.getWritableDatabase().delete(tableName, columnName(keyField) + " = ?", new String[]{toArg(key)});
	}

	@Override
	public void execute(String sql, Object[] objs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// execSQL is called without bind arguments when objs is null.
		if (objs == null) {
			db.execSQL(sql);
		} else {
			db.execSQL(sql, objs);
		}
	}

	// ---------------------------------------------------------------- 读

	@Override
	public boolean exists(String selection, String[] selectionArgs) {
		// A null or empty selection counts the whole table, so exists(null, null) is true whenever
		// the table has any row.
		String sql = "select count(*) from " + tableName
				+ (selection == null || selection.length() == 0 ? "" : " where " + selection);
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(sql, selectionArgs);
		try {
			return cursor.moveToFirst() && cursor.getLong(0) > 0;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 按主键（无PrimaryKey时为本地自增Id）查找，无则返回null
	 */
	@Override
	public T findById(int id) {
		if (keyField == null) {
			return null;
		}
		// The int id is bound as a string argument whatever the key field's type, and only the
		// first matching row is returned.
		List<T> list = query("select * from " + tableName + " where " + columnName(keyField) + " = ?",
				new String[]{id + ""});
		return list.isEmpty() ? null : list.get(0);
	}

	@Override
	public List<T> findAll() {
		return query("select * from " + tableName, null);
	}

	/**
	 * 查询全部，同findAll
	 */
	public List<T> queryAll() {
		return findAll();
	}

	@Override
	public List<T> query(String sql, String[] selectionArgs) {
		// Any SQL may be passed; toEntity fills only the fields whose columns appear in the
		// result.
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(sql, selectionArgs);
		try {
			return toList(cursor);
		} finally {
			cursor.close();
		}
	}

	@Override
	public List<Map<String, String>> queryMaps(String sql, String[] selectionArgs) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(sql, selectionArgs);
		try {
			String[] names = cursor.getColumnNames();
			while (cursor.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < names.length; i++) {
					// Blob columns come back as null; every other value is read with getString.
					map.put(names[i], cursor.getType(i) == Cursor.FIELD_TYPE_BLOB ? null : cursor.getString(i));
				}
				list.add(map);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	@Override
	public List<T> queryWithOptions(String[] columns, String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy, String limit) {
		// Delegates to SQLiteDatabase.query on this table; null columns selects all.
		Cursor cursor = dbHelper.getReadableDatabase().query(tableName, columns, selection, selectionArgs, groupBy,
				having, orderBy, limit);
		try {
			return toList(cursor);
		} finally {
			cursor.close();
		}
	}

	// ---------------------------------------------------------------- 映射

	private List<T> toList(Cursor cursor) {
		List<T> list = new ArrayList<T>();
		while (cursor.moveToNext()) {
			list.add(toEntity(cursor));
		}
		return list;
	}

	/**
	 * 当前行转为对象：按列名填字段，查询结果中没有的列保持默认值
	 */
	protected T toEntity(Cursor cursor) {
		// Each row becomes a new instance, so the returned objects are never the ones passed to
		// insert.
		T entity = newInstance();
		for (Field field : fields) {
			int index = cursor.getColumnIndex(columnName(field));
			// Columns missing from the result leave the field at its constructor value.
			if (index < 0) {
				continue;
			}
			Class<?> type = field.getType();
			try {
				// SQL NULL sets boxed fields to null and leaves primitive fields at their
				// constructor value.
				if (cursor.isNull(index)) {
					if (!type.isPrimitive()) {
						field.set(entity, null);
					}
				} else if (type == int.class || type == Integer.class) {
					field.set(entity, cursor.getInt(index));
				} else if (type == long.class || type == Long.class) {
					field.set(entity, cursor.getLong(index));
				} else if (type == short.class || type == Short.class) {
					field.set(entity, cursor.getShort(index));
				} else if (type == byte.class || type == Byte.class) {
					field.set(entity, (byte) cursor.getInt(index));
				} else if (type == boolean.class || type == Boolean.class) {
					// Any non-zero integer reads as true.
					field.set(entity, cursor.getInt(index) != 0);
				} else if (type == double.class || type == Double.class) {
					field.set(entity, cursor.getDouble(index));
				} else if (type == float.class || type == Float.class) {
					field.set(entity, cursor.getFloat(index));
				} else if (type == byte[].class) {
					field.set(entity, cursor.getBlob(index));
				} else if (type == String.class) {
					// Fields of any other type are not filled.
					field.set(entity, cursor.getString(index));
				}
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		return entity;
	}

	/**
	 * 对象转为ContentValues，自增列不写（由数据库生成）
	 */
	protected ContentValues toValues(T entity) {
		ContentValues values = new ContentValues();
		for (Field field : fields) {
			// The AutoIncrement column is left out, so SQLite assigns it on insert and an update
			// leaves it unchanged.
			if (field == autoField) {
				continue;
			}
			String name = columnName(field);
			Object value = getValue(entity, field);
			if (value == null) {
				values.putNull(name);
			} else if (value instanceof Boolean) {
				// Booleans become 1/0, the form sqlType and toEntity expect.
				values.put(name, ((Boolean) value) ? 1 : 0);
			} else if (value instanceof Long) {
				values.put(name, (Long) value);
			} else if (value instanceof Integer) {
				values.put(name, (Integer) value);
			} else if (value instanceof Short) {
				values.put(name, (Short) value);
			} else if (value instanceof Byte) {
				values.put(name, (Byte) value);
			} else if (value instanceof Double) {
				values.put(name, (Double) value);
			} else if (value instanceof Float) {
				values.put(name, (Float) value);
			} else if (value instanceof byte[]) {
				values.put(name, (byte[]) value);
			} else {
				// Any other object is stored as its toString text.
				values.put(name, value.toString());
			}
		}
		return values;
	}

	private T newInstance() {
		try {
			// Needs a no-argument constructor, which may be private because access is forced; any
			// failure is wrapped in IllegalStateException.
			Constructor<T> constructor = clazz.getDeclaredConstructor();
			constructor.setAccessible(true);
			return constructor.newInstance();
		} catch (Exception e) {
			throw new IllegalStateException("Cannot create " + clazz.getName(), e);
		}
	}

	private static Object getValue(Object entity, Field field) {
		try {
			return field.get(entity);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void setValue(Object entity, Field field, long value) {
		try {
			Class<?> type = field.getType();
			// Only int/Integer and long/Long fields receive the row id, and an int field takes the
			// low 32 bits of the long. Fields of other types are left as they are.
			if (type == int.class || type == Integer.class) {
				field.set(entity, (int) value);
			} else if (type == long.class || type == Long.class) {
				field.set(entity, value);
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Booleans become "1"/"0" to match the stored integers; other values go through
	 * String.valueOf.
	 */
	private static String toArg(Object value) {
		if (value instanceof Boolean) {
			return ((Boolean) value) ? "1" : "0";
		}
		return String.valueOf(value);
	}
}
