/*
 * Two static helpers for server requests. One maps the device's current locale to "en" followed by
 * a two-letter country code. The other asks the Easy4IpComponentApi for an authorization JSON and
 * turns its timestamp, nonce and sign into URL query parameters. The two share no state.
 */
package com.mm.android.logic.utility;

import android.content.Context;

import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class LocaleAuth {
	public static  String getLocaleCode(Context context){
		// Matches on the end of the language code. Chinese is split by country, with anything
		// other than CN treated as TW, and unlisted languages default to US. Examples: zh_CN gives
		// enCN, zh_HK gives enTW, nb gives enNO and en_GB gives enUS.
		Locale locale = context.getResources().getConfiguration().locale;
		String lang = locale.getLanguage();
		String country = "US";
		if(lang.endsWith("zh")){
			String c = locale.getCountry();
			if(c.equalsIgnoreCase("CN")){
				country = "CN";
			}else{
				country = "TW";
			}
		}else if(lang.endsWith("es")){//西班牙
			country = "ES";
		}else if(lang.endsWith("ko")){//韩国
			country = "KO";
		}else if(lang.endsWith("vi")){//越南
			country = "VN";
		}else if(lang.endsWith("pt")){//葡萄牙
			country = "PT";
		}else if(lang.endsWith("nl")){//荷兰
			country = "NL";
		}else if(lang.endsWith("bg")){//保加利亚
			country = "BG";
		}else if(lang.endsWith("cs")){	//捷克
			country = "CZ";
		}else if(lang.endsWith("de")){	//德国
			country = "DE";
		}else if(lang.endsWith("ru")){	//俄罗斯
			country = "RU";
		}else if(lang.endsWith("sr")){	//塞尔维亚
			country = "SR";
		}else if(lang.endsWith("it")){	//意大利
			country = "IT";
		}else if(lang.endsWith("da")){	//丹麦
			country = "DK";
		}else if(lang.endsWith("nb")){	//挪威
			country = "NO";
		}else if(lang.endsWith("sv")){	//瑞典
			country = "SE";
		}else if(lang.endsWith("fi")){	//芬兰
			country = "FI";
		}else if(lang.endsWith("tr")){	//土耳其
			country = "TR";
		}else if(lang.endsWith("pl")){	//波蘭
			country = "PL";
		}else if(lang.endsWith("hu")){	//匈牙利
			country = "HU";
		}else if(lang.endsWith("fr")){	//法国
			country = "FR";
		}else if(lang.endsWith("ja")){	//日本
			country = "JP";
		}
		
		return "en" + country;
	}
	
	public static String getAuthQueryString(){
		String authstr = Easy4IpComponentApi.instance().GenerateAuthorization(UnifiedApiProviders.getAccountCustomProvider().getUserInfo(3),
				UnifiedApiProviders.getAccountProvider().getAuthorizationSecret());
		try {
			JSONObject json = new JSONObject(authstr);
			String timestamp = json.getString("timestamp");
			String nonce = json.getString("nonce");
			String sign = json.getString("sign");
			// Only nonce and sign are URL-encoded as UTF-8, and the timestamp is inserted as is.
			// The string starts with "&", and a missing field or a reply that is not JSON returns
			// "".
			return "&timestamp=" + timestamp + "&nonce=" + URLEncoder.encode(nonce, "UTF-8") + "&sign=" + URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	} 
}
