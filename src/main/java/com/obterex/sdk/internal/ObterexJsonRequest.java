/*
 * A Volley request that sends its parameters as a form-encoded body and delivers the reply as a
 * JSONObject. The constructors store the listener and parameters and start an empty header map.
 * setAuth fills that map, and getHeaders returns it when Volley sends the request. Volley calls
 * getBody to send, parseNetworkResponse on its worker thread to turn raw bytes into JSON, and
 * deliverResponse with the parsed object on success.
 */
package com.obterex.sdk.internal;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ObterexJsonRequest extends Request<JSONObject> {

	private Response.Listener<JSONObject> listener;
	private Map<String, String> parameters;
	private Map<String, String> headers;
	
	public ObterexJsonRequest(String url, Map<String, String> parameters,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// This constructor always uses POST; the other one takes the method explicitly.
		super(Method.POST, url, errorListener);
		this.listener = listener;
		this.parameters = parameters;
		this.headers = new HashMap<String, String>();
	}

	public ObterexJsonRequest(int method, String url, Map<String, String> parameters,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.listener = listener;
		this.parameters = parameters;
		this.headers = new HashMap<String, String>();
	}
	
	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// Returns the caller's map itself, the same one getBody reads.
		return parameters;
	}
	
	@Override
	public byte[] getBody() throws AuthFailureError {
		// Keys and values are form-encoded in UTF-8; {a=1, b="x&y"} gives "a=1&b=x%26y" in map order.
		String data = "";
		try {
			// A null parameter map throws NullPointerException here. Null values become the text
			// "null" through String.valueOf.
			for (String key : parameters.keySet()) {
				data += String.format("&%s=%s", URLEncoder.encode(key, "UTF-8"),
						URLEncoder.encode(String.valueOf(parameters.get(key)), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new AuthFailureError("UTF-8 is not supported", e);
		}
		// drop the leading '&'; an empty parameter map gives an empty body
		return data.isEmpty() ? new byte[0] : data.substring(1).getBytes();
	}
	
	@Override
    protected Response<JSONObject> parseNetworkResponse( NetworkResponse response )
    {
		Response<JSONObject> result = null;
		try
        {
            // The charset comes from the Content-Type header, which Volley's parser defaults to
            // ISO-8859-1 when none is given.
            String jsonString = new String( response.data, HttpHeaderParser.parseCharset(response.headers) );
            JSONObject data = new JSONObject(jsonString);
            // Cache headers are kept so Volley's cache can store this parsed result.
            result = Response.success( data, HttpHeaderParser.parseCacheHeaders(response) );
        }
        catch ( UnsupportedEncodingException | JSONException e )
        {
            // An undecodable or non-JSON body becomes a ParseError, which Volley routes to the
            // error listener instead of deliverResponse.
            result = Response.error( new ParseError(e) );
        }
		return result;
    }

	@Override
	protected void deliverResponse(JSONObject response) {
		this.listener.onResponse(response);
	}
	
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return headers;
	}
	
	public void setAuth(String authString) {
		// Repeated calls replace the previous Authorization value.
		this.headers.put("Authorization", authString);
	}
}
