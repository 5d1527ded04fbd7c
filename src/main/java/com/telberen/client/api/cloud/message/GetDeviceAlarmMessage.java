/*
 * Queries a device's alarm messages by type, time window, alarm-id range, count and optionally
 * channel. build() sends RequestData through the cloud.message.GetDeviceAlarmMessage SaaS API.
 * Response maps the reply's name and alarms, with their pictures and detection results, onto
 * ResponseData.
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

public class GetDeviceAlarmMessage extends SaasApiRequest {
	//
	// constructor
	//
	public GetDeviceAlarmMessage()
	{
	}
	
	//
	// @see com.telberen.client.TelberenRequest#build()
	//
	@Override
	public boolean build() {
		Gson gson = new Gson();
		// The alarm-id range goes out in two forms. The long fields are always written as numbers,
		// 0 when unset; the Str fields are written only when non-null. With only deviceId "d1"
		// set: {"deviceId":"d1","beginAlarmId":0,"endAlarmId":0,"count":0}.
		String requestString = gson.toJson(data);

		return this.buildSaasApi("cloud.message.GetDeviceAlarmMessage", requestString, "1421585");
	}

	//
	// @see com.telberen.client.TelberenRequest#createResponse()
	//
	@Override
	public TelberenResponse createResponse() {
		return new GetDeviceAlarmMessage.Response();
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
        public String            alarmType;
        public String            beginTime;
        public String            endTime;
        public long              beginAlarmId;
        public long              endAlarmId;
        /**
         * String counterparts of the long range fields; when both are set, both are sent side by
         * side.
         */
        public String            beginAlarmIdStr;
        public String            endAlarmIdStr;
        public int               count;
        public String            channelId;
    }
    static public class ResponseData {
        static public class AlarmsElement {
        	/**
        	 * One detection result per entry, each a pair of type and result strings.
        	 */
        	static public class DetectElement {
        		public String  type;
        		public String  result;
        	}
        	
            public long    alarmId;
            public String  time;
            public String  type;
            public String  typeInt;
            public String  title;
            public String  remark;
            public String  labelType;
            /**
             * Both lists start empty and keep that value when the reply omits the key.
             */
            public List<String>             picUrl  = new ArrayList<String>();
            public List<DetectElement>      detect  = new ArrayList<DetectElement>();
            public String                   faceNum;
            public String                   alarmIdStr;
            public String                   lrecordStopTime;
            public String  subType;
            /**
             * Defaults to false when the reply has no hasLinkage key.
             */
            public boolean hasLinkage;
            public String  token;
            public String  thumbUrl;
        }
        public String                  name;
        public List<AlarmsElement>     alarms   = new ArrayList<AlarmsElement>();
    }

    /**
     * Fill before build(), which reads it once to build the stored body.
     */
    public RequestData data = new RequestData();
    
}
