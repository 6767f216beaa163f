/*
 * Adds typed parsing to the base network callback. onSuccess checks the response's success flag,
 * converts its data field to the type argument declared by the concrete subclass, and calls
 * success with a Response built from the body. A false flag or a parse error shows a toast
 * instead. onFailure shows a toast and then calls success with backGroundProcess's value when that
 * value is non-null. Both paths let super dismiss the loading dialog first.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.mime.TypedString;

/**
 * 带类型的网络回调：把返回的 data 解析成子类声明的类型 T 后交给 success。
 * T 可为 Integer/Long/Double/Boolean/String、带 parseJSON(String) 的模型或这种模型的 List。
 * 请求失败时若 backGroundProcess 给出本地数据，则以本地数据回调 success（response 为 null）。
 */
public abstract class BaseAbstractTask<T> extends AsyncResponseHandler {

	public BaseAbstractTask(Context context, boolean showProgress) {
		super(context, showProgress);
	}

	public BaseAbstractTask(Context context, boolean showProgress, String message) {
		super(context, showProgress, message);
	}

	/** 主线程回调，t 为解析后的 data */
	public abstract void success(T t, Response response);

	/** 请求失败时的本地数据，默认没有 */
	protected T backGroundProcess() {
		return null;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		T result;
		try {
			ApiResponse front = new ApiResponse(content);
			// A false or missing success flag shows the server message, or the default text when
			// the message is empty, and success is not called.
			if (!front.optBoolean("success")) {
				showFailure(front.optString("message"));
				return;
			}
			// The target type is resolved again for each response.
			result = parse(front.opt("data"), resultType());
		} catch (Exception e) {
			e.printStackTrace();
			showFailure(null);
			return;
		}
		// The synthetic Response has an empty URL, status 200 and the raw body; success on the
		// local-data path receives null instead.
		success(result, new Response("", 200, "OK", Collections.<Header>emptyList(), new TypedString(content)));
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		showFailure(null);
		// The failure toast is shown even when local data follows.
		T local = backGroundProcess();
		if (local != null) {
			success(local, null);
		}
	}

	private void showFailure(String message) {
		if (context != null) {
			// An empty message maps to the fixed network-error text.
			ToastUtil.show(context, TextUtils.isEmpty(message) ? "网络连接失败，请稍后重试" : message);
		}
	}

	/** 子类（通常是匿名类）声明的 T */
	private Type resultType() {
		// Walks up from the runtime class to the class that directly extends BaseAbstractTask;
		// e.g. for new BaseAbstractTask<List<Foo>>(ctx, true){...} that is the anonymous class and
		// the result is List<Foo>. If that class declares T only as a type variable, convert's
		// cast to Class throws and the generic error toast shows.
		Class<?> clazz = getClass();
		while (clazz.getSuperclass() != BaseAbstractTask.class) {
			clazz = clazz.getSuperclass();
		}
		Type type = clazz.getGenericSuperclass();
		if (type instanceof ParameterizedType) {
			return ((ParameterizedType) type).getActualTypeArguments()[0];
		}
		// A raw subclass yields Object, so data is delivered as its string form.
		return Object.class;
	}

	@SuppressWarnings("unchecked")
	private T parse(Object data, Type type) throws Exception {
		return (T) convert(data, type);
	}

	private static Object convert(Object data, Type type) throws Exception {
		// Absent or JSON-null data gives a null result, which is still passed to success.
		if (data == null || data == JSONObject.NULL) {
			return null;
		}
		if (type instanceof ParameterizedType) {
			ParameterizedType pt = (ParameterizedType) type;
			Class<?> raw = (Class<?>) pt.getRawType();
			if (List.class.isAssignableFrom(raw)) {
				List<Object> list = new ArrayList<Object>();
				// A list type accepts a JSONArray or text that parses as one. Each element is
				// converted with the element type, recursing for nested lists.
				JSONArray array = data instanceof JSONArray ? (JSONArray) data : new JSONArray(data.toString());
				for (int i = 0; i < array.length(); i++) {
					list.add(convert(array.get(i), pt.getActualTypeArguments()[0]));
				}
				return list;
			}
			// Non-list generic types fall through to their raw class.
			type = raw;
		}
		Class<?> clazz = (Class<?>) type;
		String text = data.toString();
		if (clazz == Integer.class) {
			return StringUtils.toInt(text);
		} else if (clazz == Long.class) {
			return StringUtils.toLong(text);
		} else if (clazz == Double.class) {
			return StringUtils.toDouble(text);
		} else if (clazz == Boolean.class) {
			return Boolean.valueOf(text);
		} else if (clazz == String.class || clazz == Object.class) {
			return text;
		}
		// Any other class needs a public parseJSON(String) and a public no-arg constructor; e.g.
		// data {"id":1} with T = Foo calls new Foo().parseJSON("{\"id\":1}") and returns what that
		// method returns.
		Method parse = clazz.getMethod("parseJSON", String.class);
		return parse.invoke(clazz.newInstance(), text);
	}
}
