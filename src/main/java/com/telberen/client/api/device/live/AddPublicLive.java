/*
 * Adds a public live entry through the "device.live.AddPublicLive" call. The caller fills the
 * nested RequestData tree, and build() turns it into JSON with Gson and passes it to buildSaasApi
 * with the call name and a fixed id string. createResponse() supplies the Response, whose
 * parseData maps the reply's page, token and streams onto ResponseData. Neither side checks any
 * field.
 */
package com.telberen.client.api.device.live;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddPublicLive extends SaasApiRequest{
	/**
	 * The caller fills this in before build(). Gson drops null strings, while ownerId and
	 * coverUpdate are always written, as 0 if unset.
	 */
	public RequestData data = new RequestData();
	
	public AddPublicLive() {}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject paramJSONObject) {
			Gson mGson = new Gson();
			try {
				// If the JSON does not fit ResponseData, Gson throws, the trace is printed and
				// data stays null, so readers must null-check it.
				data = mGson.fromJson(paramJSONObject.toString(),ResponseData.class);
			} catch (JsonParseException ex) {
				ex.printStackTrace();
			}
		}

	}
	
	public static class ResponseData {
		public String page;
		public String token;
		public List<StreamsElement> streams = new ArrayList<StreamsElement>();
		
		public static class StreamsElement {
			public int streamId;
			public String url;
			public String urlHttps;
			public String coverUrl;
			public StreamsElement() {}
		}
		
		public ResponseData() {}
	}
	
	
	public static class RequestData {
		public long ownerId;
		public String pid;
		public String type;
		
		public int coverUpdate;
		public String beginTime;
		public String endTime;
		public String mode;
		
		/**
		 * Device, Stream and Record are created up front, so an untouched source still serializes
		 * as {"device":{"streamId":0},"stream":{},"record":{}}.
		 */
		public Source source = new Source();
		
		public static class Source {
			public Device device = new Device();
			public Stream stream = new Stream();
			public Record record = new Record();
			
			public static class Stream {
				public String url;
				public Stream() {}
			}
			
			public static class Device {
				public String deviceId;
				public String channelId;
				public int streamId;
				public Device(){}
			}
			
			public static class Record {
				public String begin;
				public String deviceId;
				public String end;
				public String channelId;
				public String type;
				public Record() {}
			}
			public Source(){}
		}
		
		public RequestData(){}
	}
	
	@Override
	public boolean build() {
		return buildSaasApi("device.live.AddPublicLive", new Gson().toJson(this.data), "1398836");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
