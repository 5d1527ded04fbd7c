/*
 * Sends the common.service.GetH5Pages call and reads back its list of pages: build turns data into
 * JSON with Gson and passes it to buildSaasApi, and parseData fills ResponseData from the reply.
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

public class GetH5Pages extends SaasApiRequest {

	public GetH5Pages() {
	}
	public RequestData data = new RequestData();

	public static class RequestData {
		/**
		 * Placeholder so the body is never empty; a default instance serializes as {"_nouse":0}.
		 */
		public int _nouse;

	}

	@Override
	public boolean build() {
		Gson gson = new Gson();
		String dataStr = gson.toJson(this.data);
		boolean result = buildSaasApi("common.service.GetH5Pages", dataStr, "1417729");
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
				this.data = gson.fromJson(object.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}

	}

	public static class ResponseData {
		public ResponseData() {
			// If the reply has no pages key, this empty list stays in place, because Gson builds
			// the object through this no-arg constructor.
			pages = new ArrayList<ResponseData.PagesElement>();
		}

		public List<PagesElement> pages;

		public static class PagesElement {
			public String type;
			public String updateTime;
			public String url;

		}

	}

}
