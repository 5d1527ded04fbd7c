/*
 * Extracts an integer status code from a JSON response string with org.json.
 */
package com.mm.android.easy4ip.parser;

import org.json.JSONObject;

public class ResponseParser {

    /**
     * 解析返回结果.
     * @param responseBody JSON 字符串.
     * @return "Result" 字段的值, 解析失败时返回 -1.
     */
    public static int parseResult(String responseBody) {
        // Because failure also yields -1, a body whose Result is -1 looks the same as one that
        // could not be parsed.
        int result = -1;
        try {
            JSONObject jsonObj = new JSONObject(responseBody);
            result = jsonObj.getInt("Result");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
