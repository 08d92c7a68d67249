/*
 * Sends the given text as the body of a Volley POST and returns the reply as text: Volley calls
 * parseNetworkResponse to decode the reply bytes and build the cache entry, then deliverResponse
 * passes the string to the success listener, while failures reach the error listener given to the
 * base constructor.
 */
package com.obterex.sdk.internal;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

/**
 * Volley request that POSTs a text body and hands the reply on as text.
 */
public class ObterexStringRequest extends Request<String> {

	private Response.Listener<String> listener;
	private String body;

	public ObterexStringRequest(String url, String body,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.POST, url, errorListener);
		this.listener = listener;
		this.body = body;
	}

	@Override
	public byte[] getBody() {
		// No charset is passed, so the body is encoded with the platform default charset.
		return body.getBytes();
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String text;
		try {
			text = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			// An unsupported charset name in the reply headers falls back to the platform default
			// charset rather than failing the request.
			text = new String(response.data);
		}
		return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		this.listener.onResponse(response);
	}
}
