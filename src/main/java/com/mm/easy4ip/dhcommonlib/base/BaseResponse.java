/*
 * Generic reply envelope holding an integer Result code, a Msg text and a typed data payload, each
 * with a plain getter and setter. toString prints a null payload as the text "null" rather than
 * calling toString on it.
 */
package com.mm.easy4ip.dhcommonlib.base;

public class BaseResponse<T> {
    private int Result;
    private String Msg;
    private T data;

    public T getData() {
        return data;
    }

    public String getMsg() {
        return Msg;
    }

    public int getResult() {
        return Result;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public void setResult(int result) {
        Result = result;
    }

    @Override
    public String toString() {
        return "BaseResponse{" +
                "Result=" + Result +
                ", Msg='" + Msg + '\'' +
                ", data=" + (data == null ? "null" : data.toString()) +
                '}';
    }
}
