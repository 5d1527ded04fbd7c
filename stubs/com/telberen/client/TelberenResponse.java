/*
 * Stand-in for the cloud REST transport (com.telberen.client): TelberenResponse, the base of every
 * response. parse() takes the reply body; the result code and message are kept.
 */
package com.telberen.client;

public abstract class TelberenResponse {
    protected String code = "";
    protected String desc = "";

    public abstract boolean parse(String body);

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
