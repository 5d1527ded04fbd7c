/*
 * Reads the fields of one message JSON object under one of two key layouts, chosen once at
 * construction from the app type: type 1 uses the newer key names and string-encoded values.
 * Instances are created only through Builder, which parses the text and rejects null input. Each
 * getter throws JSONException when the object is null. The opt lookups return an empty string,
 * false or 0 for missing keys, while getMessageId and getTime under the new layout require their
 * key.
 */
package com.mm.android.messagemodule.util;

import com.mm.android.unifiedapimodule.UnifiedApiProviders;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageJsonParser {
    private boolean isNewProtocol;
    private JSONObject json;
    private MessageJsonParser(JSONObject json){
        this.json = json;
        // The app type is read only here, so a parser keeps its layout for its whole life.
        isNewProtocol = UnifiedApiProviders.getAppProvider().getAppType() == 1;
    }

    public String getName() throws JSONException {
        if(json != null){
            return json.optString(isNewProtocol?"dname":"cname");
        } else {
            throw new JSONException("input is null");
        }
    }

    public String getChannelId() throws JSONException {
        if(json != null){
            return json.optString("cid");
        } else {
            throw new JSONException("input is null");
        }
    }

    public String getDeviceId() throws JSONException {
        if(json != null){
            return json.optString("did");
        } else {
            throw new JSONException("input is null");
        }
    }

    public String getApType() throws JSONException {
        if(json != null){
            return json.optString(isNewProtocol?"apType":"aptype");
        } else {
            throw new JSONException("input is null");
        }
    }

    public boolean isLinkage() throws JSONException {
        if(json != null){
            if(isNewProtocol){
                // The new layout stores linkage as text; Boolean.valueOf is true only for "true"
                // in any letter case, so a missing key, read as an empty string, gives false.
                return Boolean.valueOf(json.optString("linkage"));
            } else {
                return json.optBoolean("linkage");
            }
        } else {
            throw new JSONException("input is null");
        }
    }

    public String getId() throws JSONException {
        if(json != null){
            return json.optString("id");
        } else {
            throw new JSONException("input is null");
        }
    }

    public long getMessageId() throws JSONException {
        if(json != null){
            if(isNewProtocol){
                // getString throws JSONException when messageID is missing, and Long.valueOf
                // throws NumberFormatException for non-numeric text, unlike the old layout, where
                // optLong returns 0.
                return Long.valueOf(json.getString("messageID"));
            } else {
                return json.optLong("id");
            }
        } else {
            throw new JSONException("input is null");
        }
    }

    public String getMsgType() throws JSONException {
        if(json != null){
            return json.optString("msgType");
        } else {
            throw new JSONException("input is null");
        }
    }

    /**
     * The time arrives in seconds and is returned in milliseconds, for example 1700000000 becomes
     * 1700000000000.
     */
    public long getTime() throws JSONException {
        if(json != null){
            if(isNewProtocol){
                return Long.valueOf(json.getString("time"))*1000;
            } else {
                return json.optLong("time")*1000;
            }
        } else {
            throw new JSONException("input is null");
        }
    }

    /**
     * Checks only that the type key and the linkage key are present; their values are not
     * validated.
     */
    public boolean hasRequiredFields() throws JSONException {
        if(json != null){
            if(isNewProtocol){
                if (!json.has("apType")||!json.has("linkage")) {
                    return false;
                }else {
                    return true;
                }
            } else {
                if (!json.has("aptype")||!json.has("linkage")) {
                    return false;
                }else {
                    return true;
                }
            }
        } else {
            throw new JSONException("input is null");
        }
    }

    public static class Builder{
        private JSONObject json;
        public Builder(String jsonString) throws JSONException {
            if(jsonString == null){
                throw new JSONException("input is null");
            }
            this.json = new JSONObject(jsonString);
        }

        /**
         * Each call wraps the same parsed JSONObject, so parsers built from one Builder share it.
         */
        public MessageJsonParser build(){
            return new MessageJsonParser(json);
        }
    }
}
