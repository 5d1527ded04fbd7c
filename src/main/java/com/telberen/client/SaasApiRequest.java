/*
 * Prepares SaaS API calls as JSON POST requests and signs them with x-pcs headers. A subclass's
 * build() calls buildSaasApi, which wraps the payload under a "data" key, sets method, URI, body
 * and content type, and stores the revision in mSvnRev. Either sign overload then feeds that body,
 * the revision and the client environment's UA fields into an HttpHsSignature. One overload
 * returns the headers as a CRLF-joined text block; the other adds them to an HttpURLConnection.
 * build must run before sign, because the body's MD5 and the apiver header both come from what it
 * stored.
 */
package com.telberen.client;

import com.telberen.signature.HttpHsSignature;
import com.telberen.utils.Base64;
import com.telberen.utils.Utils;

import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SaasApiRequest extends TelberenRequest {
	/**
	 * Revision sent as the x-pcs-apiver header; it keeps its initial value until a buildSaasApi
	 * overload runs.
	 */
	private String mSvnRev = "";

	/**
	 * Parses data as a JSON object and wraps it, so data {"deviceId":"d1"} gives body
	 * {"data":{"deviceId":"d1"}}. Malformed JSON returns false before any request field is set,
	 * leaving method, URI, body and revision as they were.
	 */
	public boolean buildSaasApi(String apiName, String data, String revision) {
		JSONObject request = new JSONObject();
		
		JSONObject dataObj = null;
		try {
			dataObj = new JSONObject(data);
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		
		try {
			request.put("data", dataObj);
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		
		setMethod(Method.POST);
		// The API name is appended to the environment's SaaS prefix, so the name alone selects the
		// endpoint.
		setUri(TelberenClientEnvironment.getSaasPrefixUri() + apiName);
		setBody(request.toString());
		setContentType("application/json");
		mSvnRev = revision;

		return true;
	}
	
	/**
	 * A null payload becomes an empty object, giving body {"data":{}}. The object is turned back
	 * into text and re-parsed by the String overload.
	 */
	public boolean buildSaasApi(String apiName, JSONObject data, String revision) {
		if (data == null)
			data = new JSONObject();

		mSvnRev = revision;
		
		return buildSaasApi(apiName, data.toString(), mSvnRev);
	}
	
	/**
	 * Builds the same headers as the connection overload but returns them as "Name: value" lines
	 * joined by CRLF, with no query string in the signed URI. Returns an empty string if building
	 * the UA JSON or signing fails.
	 */
	@Override
	public String sign(String uriPath, String method, String mUsername, String mJwtTonken, String mTimestamp, String mSessionid, String mRequestid) {
		HttpHsSignature sign = new HttpHsSignature();
		sign.setMethod(method);
		sign.setUriPath(uriPath);
		sign.setUriQuery(null);
		JSONObject ua = new JSONObject();
		try {
			ua.put("clientType", TelberenClientEnvironment.getClientUaClientType());
			ua.put("clientVersion", TelberenClientEnvironment.getClientUaClientVersion());
			ua.put("clientOV", TelberenClientEnvironment.getClientUaClientOV());
			ua.put("clientOS", TelberenClientEnvironment.getClientUaClientOS());
			ua.put("terminalModel", TelberenClientEnvironment.getClientUaTerminalModel());
			ua.put("terminalId", TelberenClientEnvironment.getClientUaTerminalId());
			ua.put("appid", TelberenClientEnvironment.getClientUaAppid());
			ua.put("project", TelberenClientEnvironment.getClientUaProject());
			ua.put("language", TelberenClientEnvironment.getClientUaLanguage());
			ua.put("clientProtocolVersion", TelberenClientEnvironment.getClientUaClientProtocolVersion());
			ua.put("timezoneOffset", TelberenClientEnvironment.getClientUaTimezoneOffset());
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
		// The UA fields travel as Base64 of their JSON text; getBytes() encodes that text with the
		// platform default charset.
		String clientUa = Base64.encode(ua.toString().getBytes());
		
		sign.setClientUaInfo(clientUa);
		sign.setVersion(TelberenClientEnvironment.getApiVersion());
		// The MD5 covers the body stored by buildSaasApi, so the body must not change between
		// signing and sending.
		sign.setContentMd5(Utils.base64Md5(getBody()));
		sign.setUsername(mUsername);
		// Each call draws a fresh 32-character nonce, so two sign calls on the same request give
		// different headers.
		sign.setNonceCode(Utils.randomString(32));
		// A null timestamp signs with the current time; a given one is used verbatim as the date
		// string.
		if (mTimestamp == null) {
			sign.setDate(new Date());
			sign.getDateString();
		} else {
			sign.setDateString(mTimestamp);
		}
		if (mSessionid != null) {
			sign.setSessionId(mSessionid);
		}
		// An empty request id is treated like null and is not passed to the signer.
		if (mRequestid != null && (!mRequestid.equals(""))) {
			sign.setRequestId(mRequestid);
		}
		sign.setSvnRev(mSvnRev);
		sign.setContentType(getContentType());

		try {
			String signature = sign.signSaas(mJwtTonken);
			String cmd5 = "";
			cmd5 += "Content-MD5: ";
			cmd5 += sign.getContentMd5();
			cmd5 += "\r\n";
			cmd5 += "x-pcs-username: ";
			cmd5 += sign.getUsername();
			cmd5 += "\r\n";
			cmd5 += "x-pcs-apiver: ";
			cmd5 += sign.getSvnRev();
			cmd5 += "\r\n";
			cmd5 += "x-pcs-nonce: ";
			cmd5 += sign.getNonceCode();
			cmd5 += "\r\n";
			cmd5 += "x-pcs-date: ";
			cmd5 += sign.getDateString();
			cmd5 += "\r\n";
			if (sign.getSessionId() != null) {
				cmd5 += "x-pcs-session-id: ";
				cmd5 += sign.getSessionId();
				cmd5 += "\r\n";
			}
			cmd5 += "x-pcs-signature: ";
			cmd5 += signature;
			cmd5 += "\r\n";

			// The client-ua line has no trailing CRLF, and the request-id line, when present,
			// brings its own leading CRLF, so the block never ends with a line break.
			cmd5 += "x-pcs-client-ua: ";
			cmd5 += sign.getClientUaInfo();
			 
			if (!sign.getRequestId().equals("")) {
				cmd5 += "\r\n";
				cmd5 += "x-pcs-request-id: ";
				cmd5 += sign.getRequestId();
			}

			return cmd5;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Signs over the connection's method, raw path and raw query, then adds the headers to the
	 * connection. addRequestProperty appends rather than replaces, so signing one connection twice
	 * repeats the headers. Returns false on a bad URI, a UA JSON failure or any signing error.
	 */
	@Override
	public boolean sign(HttpURLConnection conn, String mUsername, String mJwtTonken, String mTimestamp, String mSessionid, String mRequestid) {
		HttpHsSignature sign = new HttpHsSignature();
		sign.setMethod(conn.getRequestMethod());
		try {
			sign.setUriPath(conn.getURL().toURI().getRawPath());
			sign.setUriQuery(conn.getURL().toURI().getRawQuery());
		} catch (URISyntaxException e) {
			e.printStackTrace();
			return false;
		}
		
		JSONObject ua = new JSONObject();
		try {
			ua.put("clientType", TelberenClientEnvironment.getClientUaClientType());
			ua.put("clientVersion", TelberenClientEnvironment.getClientUaClientVersion());
			ua.put("clientOV", TelberenClientEnvironment.getClientUaClientOV());
			ua.put("clientOS", TelberenClientEnvironment.getClientUaClientOS());
			ua.put("terminalModel", TelberenClientEnvironment.getClientUaTerminalModel());
			ua.put("terminalId", TelberenClientEnvironment.getClientUaTerminalId());
			ua.put("appid", TelberenClientEnvironment.getClientUaAppid());
			ua.put("project", TelberenClientEnvironment.getClientUaProject());
			ua.put("language", TelberenClientEnvironment.getClientUaLanguage());
			ua.put("clientProtocolVersion", TelberenClientEnvironment.getClientUaClientProtocolVersion());
			ua.put("timezoneOffset", TelberenClientEnvironment.getClientUaTimezoneOffset());
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		String clientUa = Base64.encode(ua.toString().getBytes());
		
		sign.setClientUaInfo(clientUa);
		sign.setVersion(TelberenClientEnvironment.getApiVersion());
		sign.setContentMd5(Utils.base64Md5(getBody()));
		sign.setUsername(mUsername);
		sign.setNonceCode(Utils.randomString(32));
		if (mTimestamp == null) {
			sign.setDate(new Date());
			sign.getDateString();
		} else {
			sign.setDateString(mTimestamp);
		}
		if (mSessionid != null) {
			sign.setSessionId(mSessionid);
		}
		if (mRequestid != null && (!mRequestid.equals(""))) {
			sign.setRequestId(mRequestid);
		}
		sign.setSvnRev(mSvnRev);
		sign.setContentType(getContentType());

		try {
			String signature = sign.signSaas(mJwtTonken);
			// Header names and order here mirror the string overload; keep the two in step when
			// changing either.
			conn.addRequestProperty("Content-MD5", sign.getContentMd5());
			conn.addRequestProperty("x-pcs-username", sign.getUsername());
			conn.addRequestProperty("x-pcs-apiver", sign.getSvnRev());
			conn.addRequestProperty("x-pcs-nonce", sign.getNonceCode());
			conn.addRequestProperty("x-pcs-date", sign.getDateString());
			if (sign.getSessionId() != null)
				conn.addRequestProperty("x-pcs-session-id", sign.getSessionId());
			conn.addRequestProperty("x-pcs-signature", signature);
			conn.addRequestProperty("x-pcs-client-ua", sign.getClientUaInfo());
			if (!sign.getRequestId().equals("")) {
				conn.addRequestProperty("x-pcs-request-id", sign.getRequestId());
			}
			
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
