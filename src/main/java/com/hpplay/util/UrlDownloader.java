/*
 * Fetches a URL with a GET and reads the whole body into memory. A non-200 status or any exception
 * yields null, and exceptions are logged as warnings.
 */
package com.hpplay.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs a whole body; null on any failure.
 */
public class UrlDownloader {
	public static byte[] download(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// 5 s to connect and 10 s for each read, so a slow but steady body is not cut off.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(10000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			CastLogger.warn("UrlDownloader", e.toString());
			return null;
		} finally {
			// Runs on each return path, including the non-200 and exception ones, so the
			// connection is released.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
