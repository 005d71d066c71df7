/*
 * Mutable holder for the server's common reply: a success flag, a numeric code, a message, and a
 * data string that callers may parse further as JSON. Nothing is checked on set or get.
 */
package com.vallanex.tools.model;

/**
 * 服务器返回的统一结构，也作为 EventBus 事件
 */
public class Result {
    private boolean success;
    private int code;
    private String message;
    private String data;    //数据，可能是 JSON 字符串

    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
}
