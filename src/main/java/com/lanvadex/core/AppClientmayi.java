/*
 * Posts a URL-encoded form on a new background thread and reports the outcome as one Message to
 * the given Handler, so the caller's Handler decides which thread handles the result. The
 * message's what is 1 with the UTF-8 response body in obj. It is TIMEOUT with the exception
 * message on a socket timeout. It is -1 with the exception message for any other failure,
 * including any status other than 200.
 */
package com.lanvadex.core;

import android.os.Handler;
import android.os.Message;

import com.lanvadex.msdk.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * 在子线程POST表单，结果以消息发给handler：1 为返回内容，-1 为网络错误，TIMEOUT 为超时
 */
public class AppClientmayi {

	/**
	 * The value 2 keeps the timeout code apart from success (1) and general failure (-1), which
	 * RequestManager's switch relies on.
	 */
	public static final int TIMEOUT = 2;

	public static void postAbsoluterUrl(final String url, final RequestParams params, final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The message is taken before the request starts, so every branch below fills the
				// same object and the single send at the end covers all outcomes.
				Message msg = handler.obtainMessage();
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// Connecting may take up to 10 s and each read may wait up to 15 s; either
					// limit expiring surfaces as SocketTimeoutException and becomes TIMEOUT.
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(15000);
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = conn.getOutputStream();
					// The body is the already-encoded key=value&key=value text from RequestParams,
					// sent as UTF-8 bytes; the stream is closed before the response code is read.
					out.write(params.toString().getBytes("UTF-8"));
					out.close();
					// Any status other than 200, other 2xx codes included, is thrown as an
					// IOException so it ends in the -1 branch with "HTTP <code>" as the message.
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new IOException("HTTP " + conn.getResponseCode());
					}
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					// Copies the response in 4096-byte chunks until read returns -1 at the end of
					// the stream.
					for (int n; (n = in.read(buf)) != -1;) {
						body.write(buf, 0, n);
					}
					in.close();
					msg.what = 1;
					msg.obj = body.toString("UTF-8");
				} catch (SocketTimeoutException e) {
					msg.what = TIMEOUT;
					msg.obj = e.getMessage();
				} catch (Exception e) {
					msg.what = -1;
					msg.obj = e.getMessage();
				}
				handler.sendMessage(msg);
			}
		}).start();
	}
}
