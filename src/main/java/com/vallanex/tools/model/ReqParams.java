package com.vallanex.tools.model;

/**
 * 每个请求的公共参数，Gson 序列化后 RSA 加密放在 common_data 中
 */
public class ReqParams {
    private long reqTime;           //请求时间（毫秒）
    private String singleValue;     //设备标识
    private String appVersion;      //应用版本
    private String channel;         //渠道（或 创建时间%%%渠道）

    public ReqParams(long reqTime, String singleValue, String appVersion, String channel) {
        this.reqTime = reqTime;
        this.singleValue = singleValue;
        this.appVersion = appVersion;
        this.channel = channel;
    }
}
