/*
 * Base handler for wallet requests whose subclass names a BaseModel type. onSuccess parses the
 * reply and copies success and message. On success it converts data to the element type found by
 * dataType and hands the model to the typed onSuccess. A false success flag shows a toast and
 * stops, a parse error shows a parse-failure toast, and a finishing activity receives nothing.
 * convert turns JSON values, recursively, into strings, boxed values, lists or objects filled by
 * reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.renlarel.express.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 钱包接口回调：回复解析成子类声明的 BaseModel&lt;X&gt;，data 按 X 转换（String、Object、列表或按字段名填的对象）。
 * success 为 false 时提示 message，不调 onSuccess；页面已关闭时也不调。
 */
public abstract class TypeRef<T> extends AsyncResponseHandler {

	protected final Activity activity;

	public TypeRef(Activity activity, Context context, boolean showProgress) {
		super(context, showProgress);
		this.activity = activity;
	}

	protected abstract void onSuccess(T result);

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		// T must be a BaseModel type, because the value handed on is always a BaseModel and is
		// only cast in deliver.
		BaseModel<Object> model = new BaseModel<Object>();
		try {
			ApiResponse front = new ApiResponse(content);
			model.success = front.optBoolean("success");
			model.message = front.optString("message");
			if (!model.success) {
				// Example: success false with an empty message shows the generic failure text.
				ToastUtil.show(context, model.message.length() > 0 ? model.message : "操作失败");
				return;
			}
			// Conversion runs only for successful replies. A JSONException from convert, including
			// wrapped reflection errors, ends in the parse-failure toast.
			model.data = convert(front.opt("data"), dataType());
		} catch (JSONException e) {
			ToastUtil.show(context, "数据解析失败");
			return;
		}
		// A null activity skips this check and always delivers.
		if (activity != null && activity.isFinishing()) {
			return;
		}
		deliver(model);
	}

	@SuppressWarnings("unchecked")
	private void deliver(Object model) {
		onSuccess((T) model);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		ToastUtil.show(context, R.string.connect_to_server_fail);
	}

	/** 子类声明的 BaseModel&lt;X&gt; 中的 X */
	private Type dataType() {
		// Example: for class X extends TypeRef<BaseModel<List<Item>>>, the superclass argument is
		// BaseModel<List<Item>>, so the result is List<Item>. Only the direct superclass is read,
		// so a raw BaseModel or a non-parameterized superclass yields Object and data stays raw
		// JSON.
		Type superType = getClass().getGenericSuperclass();
		if (superType instanceof ParameterizedType) {
			Type modelType = ((ParameterizedType) superType).getActualTypeArguments()[0];
			if (modelType instanceof ParameterizedType) {
				return ((ParameterizedType) modelType).getActualTypeArguments()[0];
			}
		}
		return Object.class;
	}

	static Object convert(Object value, Type type) throws JSONException {
		if (value == null || value == JSONObject.NULL) {
			return null;
		}
		// Type variables, wildcards and array types resolve to Object, so their values pass
		// through unchanged.
		Class<?> raw = type instanceof ParameterizedType
				? (Class<?>) ((ParameterizedType) type).getRawType()
				: type instanceof Class ? (Class<?>) type : Object.class;
		if (raw == Object.class) {
			return value;
		}
		if (raw == String.class) {
			return value.toString();
		}
		if (raw == boolean.class || raw == Boolean.class) {
			// Boolean.valueOf reads the text, so only "true" in any letter case gives true; a JSON
			// 1 becomes false.
			return Boolean.valueOf(value.toString());
		}
		if (raw == int.class || raw == Integer.class) {
			// Numbers are read from the value's text form, so the JSON string "12" and the number
			// 12 reach the helper identically.
			return StringUtils.toInt(value.toString());
		}
		if (raw == long.class || raw == Long.class) {
			return StringUtils.toLong(value.toString());
		}
		if (raw == double.class || raw == Double.class) {
			return StringUtils.toDouble(value.toString());
		}
		if (List.class.isAssignableFrom(raw)) {
			Type itemType = type instanceof ParameterizedType
					? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
			List<Object> list = new ArrayList<Object>();
			// A value that is not a JSON array gives an empty list, not an error.
			JSONArray array = value instanceof JSONArray ? (JSONArray) value : new JSONArray();
			for (int i = 0; i < array.length(); i++) {
				list.add(convert(array.get(i), itemType));
			}
			return list;
		}
		// Any other target type needs a JSON object; a bare string or number becomes null.
		if (!(value instanceof JSONObject)) {
			return null;
		}
		JSONObject object = (JSONObject) value;
		try {
			// The target class needs a no-argument constructor. Fields are filled from this class
			// up through each superclass, matching JSON keys by field name.
			Object bean = raw.getDeclaredConstructor().newInstance();
			for (Class<?> c = raw; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					// Static fields and keys absent from the object are skipped, so those fields
					// keep their constructor values.
					if (Modifier.isStatic(field.getModifiers()) || !object.has(field.getName())) {
						continue;
					}
					field.setAccessible(true);
					Object fieldValue = convert(object.get(field.getName()), field.getGenericType());
					// A null result is written to reference fields but skipped for primitive ones,
					// where Field.set would reject it.
					if (fieldValue != null || !field.getType().isPrimitive()) {
						field.set(bean, fieldValue);
					}
				}
			}
			return bean;
		} catch (ReflectiveOperationException e) {
			// Reflection failures are rethrown as JSONException, so onSuccess reports them as a
			// parse failure.
			throw new JSONException(e.toString());
		}
	}
}
