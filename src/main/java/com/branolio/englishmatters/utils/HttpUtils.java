package com.branolio.englishmatters.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.http.Header;
import org.apache.http.NameValuePair;

@Singleton
public class HttpUtils {
	private final NetworkUtils _networkUtils;

	@Inject
	public HttpUtils(NetworkUtils networkUtils) {
		_networkUtils = networkUtils;
	}

	/**
	 * Opens a connection to the url with the query appended and the headers set; a payload is written
	 * as the request body with the content type. Returns null when the device is offline. A timeout of
	 * 0 keeps the default.
	 */
	public HttpURLConnection createConnection(String url, List<NameValuePair> query, String payload, List<Header> headers,
			String contentType, String method, int timeout) throws IOException {
		if (!_networkUtils.isOnline()) {
			return null;
		}
		StringBuilder address = new StringBuilder(url);
		if (query != null) {
			for (NameValuePair pair : query) {
				address.append(address.indexOf("?") < 0 ? '?' : '&')
						.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
			}
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(address.toString()).openConnection();
		connection.setRequestMethod(method);
		if (timeout > 0) {
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
		}
		if (headers != null) {
			for (Header header : headers) {
				connection.setRequestProperty(header.getName(), header.getValue());
			}
		}
		if (payload != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", contentType);
			OutputStream body = connection.getOutputStream();
			try {
				body.write(payload.getBytes("UTF-8"));
			} finally {
				body.close();
			}
		}
		return connection;
	}

	public static boolean isHttpSuccessful(int responseCode) {
		return responseCode >= 200 && responseCode < 300;
	}
}
