/*
 * Sends form POST requests on a shared pool of three daemon threads and hands each result back on
 * the main thread. post copies the timeout and runs onStart on the main thread, then queues
 * execute. execute builds a url-encoded or multipart body in memory, sends it with a fixed length,
 * and folds every outcome into a Response. Delivery then calls onSuccess or onFailure and, in
 * every case, onFinish.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 表单 POST 请求，后台线程发送，主线程回调
 */
public class HttpClient {

	/** 默认超时（毫秒） */
	static final int DEFAULT_TIMEOUT = 15000;

	/** 所有请求共用的后台线程池 */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		// Daemon threads do not keep the process alive. A request arriving while all three threads
		// are busy waits in the pool's queue.
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "HttpClient");
			thread.setDaemon(true);
			return thread;
		}
	});

	private int timeout = DEFAULT_TIMEOUT;

	public HttpClient() {
	}

	/** 设置连接和读取超时（毫秒） */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * 发送表单；含 InputStream 时用 multipart/form-data，否则用 application/x-www-form-urlencoded
	 */
	public void post(final String url, RequestParams params, final AsyncResponseHandler responseHandler) {
		final RequestParams fields = params == null ? new RequestParams() : params;
		// The timeout is copied now, so a later setTimeout changes only later posts, not requests
		// already queued.
		final int requestTimeout = timeout;
		// The handler is bound to the main looper, so every result and any onStart coming from a
		// background caller run on the UI thread.
		final Handler mainHandler = new Handler(Looper.getMainLooper());

		if (responseHandler != null) {
			// On the main thread onStart runs before post returns. From another thread it is
			// posted, and it may run after the request has already started.
			if (Looper.myLooper() == Looper.getMainLooper()) {
				responseHandler.onStart();
			} else {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						responseHandler.onStart();
					}
				});
			}
		}

		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				// execute never throws, because any failure comes back inside the Response.
				Response response = execute(url, fields, requestTimeout);
				// Without a handler the request still runs, and its result is dropped.
				if (responseHandler != null) {
					mainHandler.post(new Delivery(responseHandler, response));
				}
			}
		});
	}

	/** 同步发送请求，在后台线程调用 */
	static Response execute(String url, RequestParams params, int timeout) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setUseCaches(false);

			byte[] body;
			// Any stream in the params switches the whole request to multipart. The boundary is
			// random, so it is unlikely to appear inside the body.
			if (params.hasStreams()) {
				String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
				connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				body = multipartBody(params, boundary);
			} else {
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				body = formBody(params);
			}
			// The body is fully built in memory first, so its exact length can be declared and the
			// request is sent without chunking.
			connection.setFixedLengthStreamingMode(body.length);
			OutputStream out = connection.getOutputStream();
			try {
				out.write(body);
			} finally {
				out.close();
			}

			int code = connection.getResponseCode();
			// Only 2xx counts as success. Any other code returns the error stream text as the body
			// together with an IOException; for example, a 404 gives "HTTP 404 " followed by the
			// URL.
			if (code >= 200 && code < 300) {
				return new Response(readText(connection.getInputStream()), null);
			}
			String errorBody = readText(connection.getErrorStream());
			return new Response(errorBody, new IOException("HTTP " + code + " " + url));
		} catch (Throwable e) {
			return new Response(null, e);
		} finally {
			// The connection is released on success, on an HTTP error and on an exception.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static byte[] formBody(RequestParams params) throws IOException {
		StringBuilder builder = new StringBuilder();
		// Keys and values are URL-encoded as UTF-8 and joined with '&'; for example, a=1 and b="x
		// y" give a=1&b=x+y. A null value becomes the text "null", and the order follows the field
		// map's iteration.
		for (Map.Entry<String, Object> entry : params.fields.entrySet()) {
			if (builder.length() > 0) {
				builder.append('&');
			}
			builder.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
			builder.append('=');
			builder.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
		}
		return builder.toString().getBytes(StandardCharsets.UTF_8);
	}

	private static byte[] multipartBody(RequestParams params, String boundary) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Map.Entry<String, Object> entry : params.fields.entrySet()) {
			String name = entry.getKey();
			Object value = entry.getValue();
			write(out, "--" + boundary + "\r\n");
			// A stream part uses its field name as the file name and is read to the end, but it is
			// not closed here. Other values are sent as text through String.valueOf.
			if (value instanceof InputStream) {
				write(out, "Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + name + "\"\r\n");
				write(out, "Content-Type: application/octet-stream\r\n\r\n");
				copy((InputStream) value, out);
			} else {
				write(out, "Content-Disposition: form-data; name=\"" + name + "\"\r\n");
				write(out, "Content-Type: text/plain; charset=UTF-8\r\n\r\n");
				write(out, String.valueOf(value));
			}
			write(out, "\r\n");
		}
		// The closing boundary ends with two extra dashes, which marks the end of the multipart
		// body.
		write(out, "--" + boundary + "--\r\n");
		return out.toByteArray();
	}

	private static void write(OutputStream out, String text) throws IOException {
		out.write(text.getBytes(StandardCharsets.UTF_8));
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
	}

	private static String readText(InputStream in) throws IOException {
		// getErrorStream can return null, and in that case the body is null instead of an
		// exception.
		if (in == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(in, out);
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}

	/** 请求结果：error 为空即成功 */
	static final class Response {
		final String body;
		final Throwable error;

		Response(String body, Throwable error) {
			this.body = body;
			this.error = error;
		}
	}

	/** 在主线程交付结果 */
	private static final class Delivery implements Runnable {
		private final AsyncResponseHandler handler;
		private final Response response;

		Delivery(AsyncResponseHandler handler, Response response) {
			this.handler = handler;
			this.response = response;
		}

		@Override
		public void run() {
			try {
				// A null error means success, even when the body itself is null.
				if (response.error == null) {
					handler.onSuccess(response.body);
				} else {
					handler.onFailure(response.error, response.body);
				}
			} finally {
				// onFinish runs after onSuccess or onFailure, even when that callback throws.
				handler.onFinish();
			}
		}
	}
}
