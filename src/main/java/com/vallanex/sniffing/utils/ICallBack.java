package com.vallanex.sniffing.utils;

public interface ICallBack {
    void onCallBack();
}
