/*
 * Creates the single shared HttpClient on first request. The synchronized getter stops two threads
 * from creating two clients, and every later call returns that same instance.
 */
package com.solviro.reader.util;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.HttpClients;

/**
 * The one Apache HttpClient the app shares. Its connections are pooled, so callers must consume each
 * response entity to give the connection back; it takes its TLS and proxy settings from the system.
 */
public class HttpClientHelper {
	private static HttpClient httpClient;

	public static synchronized HttpClient getHttpClient() {
		if (httpClient == null) {
			httpClient = HttpClients.createSystem();
		}
		return httpClient;
	}
}
