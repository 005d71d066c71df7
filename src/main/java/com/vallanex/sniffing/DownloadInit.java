package com.vallanex.sniffing;

import android.content.Context;

/**
 * 下载模块的全局 Context，由 Application 启动时设置（sniffing SPUtils 的静态初始化要用）。
 */
public class DownloadInit {
    public static Context globalContext;
}
