/*
 * Wraps the Apache HttpClient for form POSTs and GETs with gzip support. Each request builds its
 * own DefaultHttpClient with a ten-second connect and read timeout. It always asks for gzip,
 * applies caller headers afterwards and turns off automatic redirects. The raw HttpResponse is
 * returned unread; entityToString later decodes its body as UTF-8, unzipping it first when
 * isGzipEntity matches.
 */
package com.dornetor.sdk.pgbase.utils;

import android.util.Pair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpUtils {
	private static final String HTTP_ACCEPT_ENCODING = "Accept-Encoding";
	private static final String	TAG				= HttpUtils.class.getSimpleName();
	public static final String	DEFAULT_ENCODE	= "UTF-8";
	/**
	 * Milliseconds, used as both the connection timeout and the socket read timeout.
	 */
	public static final int		DEFAULT_TIMEOUT	= 10000;

	/**
	 * Only shutdown touches this shared client; requests use a fresh client per call, so shutting
	 * this one down leaves them unaffected.
	 */
	private static DefaultHttpClient	client	= new DefaultHttpClient();
	public static HttpResponse doRawGet(String url, List<Pair<String, String>> headers) throws Exception{
		return doRawGet(url, headers, false, DEFAULT_TIMEOUT);
	}
	
	private static HttpResponse doRawGet(String url, List<Pair<String, String>> headers, boolean allowRedirect, int timeout)
			throws Exception {
		System.currentTimeMillis();
		HttpResponse resp = null;

		try {
			HttpGet http_req = new HttpGet(url);
			// Caller headers are set after this, so a caller-supplied Accept-Encoding replaces
			// gzip.
			http_req.setHeader(HTTP_ACCEPT_ENCODING, "gzip");
			if (headers != null && !headers.isEmpty()) {
				for (Pair<String, String> header : headers) {
					http_req.setHeader(header.first, header.second);
				}
			}
			// Disables redirect following on the request itself, so a 3xx response is handed back
			// to the caller as is.
			http_req.getParams().setBooleanParameter("http.protocol.handle-redirects", allowRedirect);

			HttpParams http_params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(http_params, timeout);
			HttpConnectionParams.setSoTimeout(http_params, timeout);
			HttpClient httpClient = new DefaultHttpClient(http_params);

			resp = httpClient.execute(http_req);

		} finally {
			System.currentTimeMillis();
		}

		return resp;
	}
	public static HttpResponse doRawPost(String url,List<Pair<String,String>> params) throws Exception{
		return doRawPost(url, null, params);
	}
	
	public static HttpResponse doRawPost(String url, List<Pair<String, String>> headers ,
			List<Pair<String, String>> params) throws Exception {
		HttpEntity entity = null;
		// With null or empty params the entity stays null and the POST is sent with no body.
		if (params != null && !params.isEmpty()) {
			List<NameValuePair> parameters = convert(params);
			// The pairs become URL-encoded form fields in UTF-8, in list order.
			entity = new UrlEncodedFormEntity(parameters,DEFAULT_ENCODE);
		}
		
		return doRawPost(url,headers, entity, false, DEFAULT_TIMEOUT);
	}
	/**
	 * Copies each Pair into a BasicNameValuePair, keeping order and duplicate names; pairs must
	 * not be null, which the public caller checks first.
	 */
	private static List<NameValuePair> convert(List<Pair<String,String>> pairs){
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		for(int i=0;i<pairs.size();i++){
			Pair<String,String> p = pairs.get(i);
			list.add(new BasicNameValuePair(p.first,p.second));
		}
		return list;
	}
	
	private static HttpResponse doRawPost(String url, List<Pair<String, String>> headers , HttpEntity entity,
			boolean allowRedirect, int timeout) throws Exception {
		System.currentTimeMillis();
		HttpResponse resp = null;
		try {
			HttpPost http_req = new HttpPost(url);
			http_req.setHeader(HTTP_ACCEPT_ENCODING, "gzip");
			if (headers != null && !headers.isEmpty()) {
				for (Pair<String, String> header : headers) {
					http_req.setHeader(header.first, header.second);
				}
			}
			http_req.getParams().setBooleanParameter("http.protocol.handle-redirects", allowRedirect);
			if (entity != null) {
				http_req.setEntity(entity);
				LogUtils.d(TAG, "Entity Not Null");
			} else {
				LogUtils.d(TAG, "Entity Null");
			}
			HttpParams http_params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(http_params, timeout);
			HttpConnectionParams.setSoTimeout(http_params, timeout);
			HttpClient httpClient = new DefaultHttpClient(http_params);

			resp = httpClient.execute(http_req);
			resp.getStatusLine().getStatusCode();

		} finally {
			System.currentTimeMillis();
		}

		return resp;
	}

	public static void shutdown() {
		client.getConnectionManager().shutdown();
	}

	public static String entityToString(HttpEntity entity) throws IOException {
		// A null entity yields null rather than an empty string.
		if (entity == null)
			return null;

		String result = null;

		if (isGzipEntity(entity)) {
			GZIPInputStream gzipStream = new GZIPInputStream(entity.getContent());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				IOUtils.copy(gzipStream, out);
			} finally {
				// Closing a ByteArrayOutputStream keeps its bytes, so reading them after the
				// finally block still works.
				IOUtils.closeQuietly(out);
				IOUtils.closeQuietly(gzipStream);
			}
			result = new String(out.toByteArray(), "UTF-8");
		} else {
			// Non-gzip bodies are read with UTF-8 as the fallback charset when the entity declares
			// none.
			result = EntityUtils.toString(entity, "UTF-8");
		}


		return result;
	}

	private static boolean isGzipEntity(HttpEntity entity) {
		// Matches a Content-Encoding that contains gzip, or a Content-Type that is exactly
		// application/zip; a type with parameters such as a charset suffix does not match.
		if ((entity.getContentEncoding() != null && entity.getContentEncoding().getValue().contains("gzip"))
				|| (entity.getContentType() != null && "application/zip".equals(entity.getContentType().getValue()))) {
			return true;
		}

		return false;
	}
}
