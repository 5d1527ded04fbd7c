/*
 * Asks for the newest alarm messages of several devices at once. build() sends the deviceList as
 * the SaaS data payload. Response maps the reply into one AlarmListElement per device, each
 * holding its per-channel alarms.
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

public class GetBlueDevLatestMsg extends SaasApiRequest {
	//
	// constructor
	//
	public GetBlueDevLatestMsg()
	{
	}
	
	//
	// @see com.telberen.client.TelberenRequest#build()
	//
	@Override
	public boolean build() {
		Gson gson = new Gson();
		// With devices a and b the payload is {"deviceList":[{"deviceId":"a"},{"deviceId":"b"}]};
		// an empty list still sends {"deviceList":[]}.
		String requestString = gson.toJson(data);

		// Uses the same revision value as GetBlueDevMsg.
		return this.buildSaasApi("cloud.message.GetBlueDevLatestMsg", requestString, "1377109");
	}

	//
	// @see com.telberen.client.TelberenRequest#createResponse()
	//
	@Override
	public TelberenResponse createResponse() {
		return new GetBlueDevLatestMsg.Response();
	}
	
	public static class Response extends SaasApiResponse {
		public ResponseData data;
		
    	@Override
		public void parseData(JSONObject dataJson) {
    		Gson gson = new Gson();
			try {
				// On a parse error data stays null; a reply missing alarmList keeps the empty
				// list.
				data = gson.fromJson(dataJson.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
		
		public Response() {
		}
    }
	
    static public class RequestData {
        static public class DeviceListElement {
            public String  deviceId;
        }
        public List<DeviceListElement>   deviceList   = new ArrayList<DeviceListElement>();
    }
    static public class ResponseData {
        static public class AlarmListElement {
            static public class ChnAlarmsElement {
                public String  channelId;
                public long    alarmId;
                public String  time;
                public String  type;
                public String  title;
                public String  remark;
                public String  name;
            }
            public String                          deviceId;
            /**
             * Alarms are grouped per device into channel entries, and each ChnAlarmsElement
             * carries its own channelId.
             */
            public List<ChnAlarmsElement>          chnAlarms   = new ArrayList<ChnAlarmsElement>();
        }
        public List<AlarmListElement>   alarmList   = new ArrayList<AlarmListElement>();
    }

    public RequestData data = new RequestData();
    
}
