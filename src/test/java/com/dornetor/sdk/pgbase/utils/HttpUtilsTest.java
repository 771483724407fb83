/*
 * Checks HttpUtils.entityToString, which decodes an entity as UTF-8 and unzips it first when it
 * holds gzip data, whether a gzip content encoding or a zip content type marks it.
 */
package com.dornetor.sdk.pgbase.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.entity.ByteArrayEntity;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.AppRunner;

@RunWith(AppRunner.class)
public class HttpUtilsTest {

	/**
	 * Compresses the UTF-8 bytes of s; close must come before toByteArray so that the gzip trailer
	 * is written.
	 */
	private static byte[] gzip(String s) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream z = new GZIPOutputStream(out);
		z.write(s.getBytes("UTF-8"));
		z.close();
		return out.toByteArray();
	}

	@Test
	public void bodiesAreReadAsUtf8AndUnzippedWhenGzipped() throws Exception {
		String body = "{\"code\":1,\"message\":\"Đăng nhập 成功\"}";
		ByteArrayEntity zipped = new ByteArrayEntity(gzip(body));
		zipped.setContentEncoding("gzip");
		assertEquals(body, HttpUtils.entityToString(zipped));

		ByteArrayEntity zipType = new ByteArrayEntity(gzip(body));
		zipType.setContentType("application/zip");
		// No content encoding is set here, so the application/zip content type alone must trigger
		// unzipping.
		assertEquals(body, HttpUtils.entityToString(zipType));

		// A plain entity is decoded as UTF-8, so the non-ASCII characters in the message come
		// through intact.
		assertEquals(body, HttpUtils.entityToString(new ByteArrayEntity(body.getBytes("UTF-8"))));
		// A null entity gives null, not an exception.
		assertNull(HttpUtils.entityToString(null));
	}
}
