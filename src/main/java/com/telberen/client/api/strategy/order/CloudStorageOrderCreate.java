/*
 * Creates an order through the "strategy.order.CloudStorageOrderCreate" call and reads the
 * resulting orderNo. The caller fills RequestData with device, channel, amount, currency,
 * customer, payment and goods fields. build() turns it into JSON with Gson, and createResponse()
 * returns the Response that parses the reply. No field is checked or required here.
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

public class CloudStorageOrderCreate extends SaasApiRequest{
	
	public RequestData data = new RequestData();
	
	public CloudStorageOrderCreate() {}
	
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
		public String orderNo;
		
		
		public ResponseData() {}
		
	}
	
	
	public static class RequestData {
		public String stripeToken;
		public String autoRenewalStatus;
		public String returnUrl;
		public String failBalanceOrderNo;
		public String encryptedExpiryMonth;
		public String currencySymbol;
		public String customerPhoneNumber;
		public String cancelUrl;
		
		/**
		 * The card fields are sent exactly as the caller set them, since this class transforms
		 * none of them.
		 */
		public String encryptedCardNumber;
		public String localOrderTime;
		public String customerState;
		public String deviceId;
		public String customerFullName;
		public String customerCity;
		public String customerComplement;
		/**
		 * payAppId is a primitive int, so Gson always writes it, as 0 if unset, whereas unset
		 * String fields such as the customer ones are left out.
		 */
		public int payAppId;
		public String language;
		public String encryptedSecurityCode;
		public String itemName;
		public String customerCPF;
		public String customerNeighborhood;
		public String encryptedExpiryYear;
		public String currency;
		public String receiptEmail;
		public String customerEmail;
		public String customerCountry;
		public String billAddress;
		public String customerAddress;
		/**
		 * A double, so it is always written as a JSON number, for example 9.99, or 0.0 when unset.
		 */
		public double orderAmount;
		public String orderTimestamp;
		public String channelId;
		public String customerNumber;
		/**
		 * Starts empty. Each GoodListElement added becomes one object, with goodNum and goodId
		 * written even when 0.
		 */
		public List<GoodListElement> goodList = new ArrayList<GoodListElement>();
		
		public static class GoodListElement {
			
			public int goodNum;
			public int goodId;
			public String goodName;
			
			public GoodListElement() {}
			
		}
		
		public RequestData() {}
	}
	
	@Override
	public boolean build() {
		return buildSaasApi("strategy.order.CloudStorageOrderCreate", new Gson().toJson(this.data), "1419418");
	}
	
	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}
