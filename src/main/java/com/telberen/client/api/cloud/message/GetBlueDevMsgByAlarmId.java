/*
 * Fetches a single alarm message by device and alarm id. build() posts the two RequestData fields
 * under the data key, and Response maps the reply's alarm object onto ResponseData.Alarm.
 */
package com.telberen.client.api.cloud.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetBlueDevMsgByAlarmId extends SaasApiRequest {
	//
	// constructor
	//
	public GetBlueDevMsgByAlarmId()
	{
	}
	
	//
	// @see com.telberen.client.TelberenRequest#build()
	//
	@Override
	public boolean build() {
		Gson gson = new Gson();
		// alarmId is always written, so an unset id goes out as 0, e.g.
		// {"deviceId":"d1","alarmId":0}.
		String requestString = gson.toJson(data);

		return this.buildSaasApi("cloud.message.GetBlueDevMsgByAlarmId", requestString, "1377110");
	}

	//
	// @see com.telberen.client.TelberenRequest#createResponse()
	//
	@Override
	public TelberenResponse createResponse() {
		return new GetBlueDevMsgByAlarmId.Response();
	}
	
	public static class Response extends SaasApiResponse {
		public ResponseData data;
		
    	@Override
		public void parseData(JSONObject dataJson) {
    		Gson gson = new Gson();
			try {
				// On a parse error data stays null.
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
        public long              alarmId;
    }
    static public class ResponseData {
        static public class Alarm {
            public long    alarmId;
            public String  time;
            public String  type;
            public String  title;
            public String  remark;
            public String  content;
        }
        /**
         * Created up front, so a reply without an alarm key still leaves a non-null Alarm with a
         * zero id and null strings.
         */
        public Alarm     alarm   = new Alarm();
    }

    public RequestData data = new RequestData();
    
}
