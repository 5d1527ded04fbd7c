/*
 * Fetches introduction texts and images for a language and device model. build() serializes
 * RequestData with Gson into the SaaS request, and the matching Response fills ResponseData from
 * the reply's data object.
 */
package com.telberen.client.api.client.config;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class IntroductionInfosGetByLanguageModel extends SaasApiRequest {
	//
	// constructor
	//
	public IntroductionInfosGetByLanguageModel()
	{
	}
	
	//
	// @see com.telberen.client.TelberenRequest#build()
	//
	@Override
	public boolean build() {
		Gson gson = new Gson();
		// Gson omits null fields but writes empty lists, so with only language "en" set the
		// payload is {"language":"en","wifiConfigMode":[]}.
		String requestString = gson.toJson(data);

		// The second argument names the API appended to the SaaS URI; the third becomes the
		// x-pcs-apiver header.
		return this.buildSaasApi("client.config.IntroductionInfosGetByLanguageModel", requestString, "1408047");
	}

	//
	// @see com.telberen.client.TelberenRequest#createResponse()
	//
	@Override
	public TelberenResponse createResponse() {
		return new IntroductionInfosGetByLanguageModel.Response();
	}
	
	public static class Response extends SaasApiResponse {
		public ResponseData data;
		
    	@Override
		public void parseData(JSONObject dataJson) {
    		Gson gson = new Gson();
			try {
				// A parse failure is printed and leaves data null.
				data = gson.fromJson(dataJson.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
		
		public Response() {
		}
    }
	
    static public class RequestData {
        public String            language;
        public String            deviceModelName;
        /**
         * Starts empty, so the request carries the wifiConfigMode key even when no mode is added,
         * unless the field is set to null.
         */
        public List<String>      wifiConfigMode   = new ArrayList<String>();
    }
    static public class ResponseData {
        static public class ImagesElement {
            public String  imageURI;
            public String  imageName;
        }
        static public class IntroductionsElement {
            public String  introductionContent;
            public String  introductionName;
        }
        /**
         * updateTime is kept as the reply's text; no date parsing happens here.
         */
        public String                             updateTime;
        public List<IntroductionsElement>         introductions   = new ArrayList<IntroductionsElement>();
        public List<ImagesElement>                images          = new ArrayList<ImagesElement>();
    }

    public RequestData data = new RequestData();
    
}
