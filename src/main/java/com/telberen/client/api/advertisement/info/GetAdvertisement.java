/*
 * Requests the advertisement list from the SaaS service. build() serializes the one-field
 * RequestData with Gson and hands it to buildSaasApi. createResponse() supplies a Response whose
 * parseData maps the reply's data object onto ResponseData.
 */
package com.telberen.client.api.advertisement.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetAdvertisement extends SaasApiRequest {
	//
	// constructor
	//
	public GetAdvertisement()
	{
	}
	
	//
	// @see com.telberen.client.TelberenRequest#build()
	//
	@Override
	public boolean build() {
		Gson gson = new Gson();
		// Gson writes the int field even when unset, so the payload is {"_nouse":0} and the body
		// becomes {"data":{"_nouse":0}}.
		String requestString = gson.toJson(data);

		// The third argument is sent as the x-pcs-apiver header when signing.
		return this.buildSaasApi("advertisement.info.GetAdvertisement", requestString, "1410997");
	}

	//
	// @see com.telberen.client.TelberenRequest#createResponse()
	//
	@Override
	public TelberenResponse createResponse() {
		return new GetAdvertisement.Response();
	}
	
	public static class Response extends SaasApiResponse {
		public ResponseData data;
		
    	@Override
		public void parseData(JSONObject dataJson) {
    		Gson gson = new Gson();
			try {
				// If the reply does not fit ResponseData, the error is printed and data stays
				// null, so callers must check it.
				data = gson.fromJson(dataJson.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
		
		public Response() {
		}
    }
	
    static public class RequestData {
        public int _nouse;
    }
    static public class ResponseData {
        static public class AdvertisementElement {
            public long    advertisementId;
            public String  title;
            public String  url;
            public String  picUrl;
        }
        static public class Bounced {
            public long    bouncedAdvertId;
            public String  title;
            public String  url;
            public String  picUrl;
        }
        /**
         * JSON keys must match these field names exactly, e.g. advertisementId here but
         * bouncedAdvertId in Bounced. Keys missing from the reply leave these initial values in
         * place.
         */
        public List<AdvertisementElement>   advertisement   = new ArrayList<AdvertisementElement>();
        public Bounced                      bounced         = new Bounced();
    }

    public RequestData data = new RequestData();
    
}
