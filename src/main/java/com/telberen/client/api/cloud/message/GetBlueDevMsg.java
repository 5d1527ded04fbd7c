/*
 * Queries one device's alarm messages by type, time range or alarm-id range, with a count. build()
 * serializes RequestData for the cloud.message.GetBlueDevMsg API, and Response maps the reply's
 * name and alarm list onto ResponseData.
 */
package com.telberen.client.api.cloud.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetBlueDevMsg extends SaasApiRequest {
	//
	// constructor
	//
	public GetBlueDevMsg()
	{
	}
	
	//
	// @see com.telberen.client.TelberenRequest#build()
	//
	@Override
	public boolean build() {
		Gson gson = new Gson();
		// Gson always writes the long and int fields, so with only deviceId "d1" set the payload
		// is {"deviceId":"d1","beginAlarmId":0,"endAlarmId":0,"count":0}; unset strings are left
		// out.
		String requestString = gson.toJson(data);

		return this.buildSaasApi("cloud.message.GetBlueDevMsg", requestString, "1377109");
	}

	//
	// @see com.telberen.client.TelberenRequest#createResponse()
	//
	@Override
	public TelberenResponse createResponse() {
		return new GetBlueDevMsg.Response();
	}
	
	public static class Response extends SaasApiResponse {
		public ResponseData data;
		
    	@Override
		public void parseData(JSONObject dataJson) {
    		Gson gson = new Gson();
			try {
				// A failed parse is printed and data stays null.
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
        public String            alarmType;
        public String            beginTime;
        public String            endTime;
        /**
         * These are primitives and cannot be null, so zero is sent for them when unset.
         */
        public long              beginAlarmId;
        public long              endAlarmId;
        public int               count;
    }
    static public class ResponseData {
        static public class AlarmsElement {
            public long    alarmId;
            public String  time;
            public String  type;
            public String  title;
            public String  remark;
            public String  content;
        }
        public String                  name;
        /**
         * Keeps its empty initial list when the reply has no alarms key.
         */
        public List<AlarmsElement>     alarms   = new ArrayList<AlarmsElement>();
    }

    public RequestData data = new RequestData();
    
}
