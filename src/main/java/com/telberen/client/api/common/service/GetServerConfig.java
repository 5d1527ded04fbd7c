/*
 * Asks the common.service.GetServerConfig call for server settings: build sends data as JSON
 * through buildSaasApi, and the Response created by createResponse maps the reply onto
 * ResponseData, a list of host, port and type entries plus p2p and push fields.
 */
package com.telberen.client.api.common.service;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetServerConfig extends SaasApiRequest {

	public GetServerConfig() {
	}
	public RequestData data = new RequestData();

	public static class RequestData {
		/**
		 * Gson leaves this key out while it is null, so an unset type sends {}.
		 */
		public String type;

	}

	@Override
	public boolean build() {
		Gson gson = new Gson();
		String dataStr = gson.toJson(this.data);
		boolean result = buildSaasApi("common.service.GetServerConfig", dataStr, "1382713");
		return result;
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject object) {
			Gson gson = new Gson();
			try {
				// A JsonParseException is only printed, which leaves data null, so callers need a
				// null check before reading it.
				this.data = gson.fromJson(object.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}

	}

	public static class ResponseData {
		public ResponseData() {
			services = new ArrayList<ResponseData.ServicesElement>();
		}

		public List<ServicesElement> services;

		public static class ServicesElement {
			public String host;
			public int port;
			public String type;

		}

        public String p2pAk;
		public String resetPwdHost;
		public int pushType;
        public String p2pKey;
        public String p2pSk;

	}

}
