/*
 * Requests the order list through the "strategy.order.CloudStorageOrderListGet" call and maps each
 * order, with its goods, into nested elements. The request carries only an int field. build()
 * serializes it with Gson, and createResponse() supplies the Response that parses the reply.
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

public class CloudStorageOrderListGet extends SaasApiRequest{
	
	public RequestData data = new RequestData();
	
	public CloudStorageOrderListGet() {}
	
	public static class Response extends SaasApiResponse {
		public ResponseData data;
		
		@Override
		public void parseData(JSONObject paramJSONObject) {
			Gson mGson = new Gson();
			try {
				data = mGson.fromJson(paramJSONObject.toString(), ResponseData.class);
			} catch (JsonParseException ex) {
				ex.printStackTrace();
			}
		}
		
	}
	
	public static class ResponseData {
		
		/**
		 * An empty list after parsing means either that no orders were sent or that there was no
		 * orderList key. A JSON null there replaces the list with null.
		 */
		public List<OrderListElement> orderList = new ArrayList<OrderListElement>();
		
		public static class OrderListElement {
			public int orderStatus;
			public String createTime;
			public String autoRenewalStatus;
			public String channelId;
			public String orderNo;
			public List<GoodListElement> goodList = new ArrayList<GoodListElement>();
			public String currency;
			public double orderAmount;
			public int payAppId;
			public String payName;
			public String currencySymbol;
			public String deviceId;
			
			public static class GoodListElement {
				public double goodAmount;
				public int goodNum;
				/**
				 * salePrice is a double here, so Gson still accepts a quoted numeric string, but a
				 * non-numeric one fails the whole parse and leaves data null.
				 */
				public double salePrice;
				public int goodId;
				public String goodName;
				public String mainImg;
				public String labelImg;
				public int goodTypeId;
				public int remainDay;
				public double mktPrice;
				public int serviceTime;
				
				public GoodListElement() {}
				
			}
			
			public OrderListElement() {}
			
		}
		
		public ResponseData() {}
		
	}
	
	
	public static class RequestData {
		/**
		 * Being a primitive int, it is always sent, so the body that build() produces is
		 * {"_nouse":0}.
		 */
		public int _nouse;
		
		
		public RequestData() {}
	}
	
	@Override
	public boolean build() {
		return buildSaasApi("strategy.order.CloudStorageOrderListGet", new Gson().toJson(this.data), "1349633");
	}
	
	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
