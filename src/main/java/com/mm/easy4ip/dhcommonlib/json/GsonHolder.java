package com.mm.easy4ip.dhcommonlib.json;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.mm.easy4ip.dhcommonlib.base.BaseResponse;

/**
 * One shared Gson, and the cloud's replies ({"Result":20000,"Msg":"...", ...}) read into
 * objects.
 */
public class GsonHolder {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    /**
     * The object the JSON text describes, or null when the text is not such JSON.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * A reply with its result code and message; its data is read from the "data" member, or
     * from the reply itself when it has none. Null when the text is not a JSON object.
     */
    public static <T> BaseResponse<T> parseResponse(String json, Class<T> type) {
        if (json == null) {
            return null;
        }
        JsonObject object;
        try {
            JsonElement element = new JsonParser().parse(json);
            if (!element.isJsonObject()) {
                return null;
            }
            object = element.getAsJsonObject();
        } catch (JsonSyntaxException | IllegalStateException e) {
            return null;
        }
        BaseResponse<T> response = new BaseResponse<>();
        if (object.has("Result") && object.get("Result").isJsonPrimitive()) {
            response.setResult(object.get("Result").getAsInt());
        }
        if (object.has("Msg") && object.get("Msg").isJsonPrimitive()) {
            response.setMsg(object.get("Msg").getAsString());
        }
        JsonElement data = object.has("data") ? object.get("data") : object;
        try {
            response.setData(GSON.fromJson(data, type));
        } catch (JsonSyntaxException e) {
            response.setData(null);
        }
        return response;
    }
}
