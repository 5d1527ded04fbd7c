/*
 * Fetches one order by orderNo through the "strategy.order.CloudStorageOrderDetailGet" call. The
 * reply is mapped onto status, payment, amount and goods fields. build() serializes the single
 * orderNo with Gson, and createResponse() hands back the Response that parses the reply.
 */
package com.telberen.client.api.strategy.order;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CloudStorageOrderDetailGet extends SaasApiRequest{
	
	public RequestData data = new RequestData();
	
	public CloudStorageOrderDetailGet() {}
	
	public static class Response extends SaasApiResponse {
		public ResponseData data;
		
		@Override
		public void parseData(JSONObject paramJSONObject) {
			Gson mGson = new Gson();
			try {
				// If mapping fails, for example on a non-numeric value in an int field, the trace
				// is printed and data stays null.
				data = mGson.fromJson(paramJSONObject.toString(), ResponseData.class);
			} catch (JsonParseException ex) {
				ex.printStackTrace();
			}
		}
		
	}
	
	public static class ResponseData {
		public String payName;
		public String createTime;
		/**
		 * Int fields such as orderStatus, isLatestOrder and isFailBalance read as 0 when the reply
		 * omits them, which cannot be told apart from a sent 0.
		 */
		public int orderStatus;
		public int payAppId;
		public List<GoodListElement> goodList = new ArrayList<GoodListElement>();
		public String currencySymbol;
		public int isLatestOrder;
		public String orderNo;
		public String channelId;
		public String autoRenewalStatus;
		public String currency;
		public int isFailBalance;
		public String deviceId;
		public String autoCancelTime;
		public double orderAmount;
		
		public static class GoodListElement {
			public int goodId;
			public int goodNum;
			public int remainDay;
			/**
			 * salePrice is a String while goodAmount and mktPrice are doubles, so a numeric
			 * salePrice arrives as its text form, for example "9.9".
			 */
			public String salePrice;
			public String goodName;
			public int goodTypeId;
			public String labelImg;
			public double goodAmount;
			public int serviceTime;
			public double mktPrice;
			public String mainImg;
			
			public GoodListElement() {}
			
		}
		
		public ResponseData() {}
		
	}
	
	
	public static class RequestData {
		public String orderNo;
		
		
		public RequestData() {}
	}
	
	@Override
	public boolean build() {
		return buildSaasApi("strategy.order.CloudStorageOrderDetailGet", new Gson().toJson(this.data), "1349661");
	}
	
	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
