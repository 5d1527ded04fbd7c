/*
 * Posts a message for a device to the cloud.message.BlueDevMsgAdd API, carrying the five
 * RequestData strings under the body's data key. The reply's data maps onto a ResponseData with
 * one int field.
 */
package com.telberen.client.api.cloud.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class BlueDevMsgAdd extends SaasApiRequest {
	//
	// constructor
	//
	public BlueDevMsgAdd()
	{
	}
	
	//
	// @see com.telberen.client.TelberenRequest#build()
	//
	@Override
	public boolean build() {
		Gson gson = new Gson();
		// Gson drops null strings, so a request with only deviceId "d1" set sends
		// {"deviceId":"d1"}.
		String requestString = gson.toJson(data);

		return this.buildSaasApi("cloud.message.BlueDevMsgAdd", requestString, "1377098");
	}

	//
	// @see com.telberen.client.TelberenRequest#createResponse()
	//
	@Override
	public TelberenResponse createResponse() {
		return new BlueDevMsgAdd.Response();
	}
	
	public static class Response extends SaasApiResponse {
		public ResponseData data;
		
    	@Override
		public void parseData(JSONObject dataJson) {
    		Gson gson = new Gson();
			try {
				// Gson skips reply keys that have no matching field; on a parse error data stays
				// null.
				data = gson.fromJson(dataJson.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
		
		public Response() {
		}
    }
	
    static public class RequestData {
        public String            deviceId;
        public String            msgType;
        public String            title;
        public String            content;
        public String            channelId;
    }
    static public class ResponseData {
        public int _nouse;
    }

    /**
     * Callers fill this before build(); changes made after build() do not reach the stored body.
     */
    public RequestData data = new RequestData();
    
}
