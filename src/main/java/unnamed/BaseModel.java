package unnamed;

/**
 * 钱包接口的回复：success / message / data，data 按调用处声明的类型解析（见 TypeRef）
 */
public class BaseModel<T> {

	boolean success;
	String message;
	T data;

	public T getData() {
		return data;
	}
}
