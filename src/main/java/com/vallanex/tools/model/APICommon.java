/*
 * Holds the endpoint address strings the client uses, all built once when the class loads. Most
 * are joined from a server base, a web app folder and a per-endpoint path. GET_DD skips the web
 * app folder, and the external entries are absolute addresses that do not depend on the base.
 * Nothing here performs requests; callers read the constants and add any query values themselves.
 */
package com.vallanex.tools.model;

/**
 * 接口地址相关通用类
 */
public class APICommon {
    /**
     * The base comes from the "wangpan.server" system property, or the built-in default when that
     * property is unset. Because the field is static final, setting the property after this class
     * has loaded changes nothing. The value must end with a slash, since the joins below add no
     * separator.
     */
    public static final String SERVER_PATH = System.getProperty("wangpan.server", "https://203.0.113.10:8080/");
    public static final String WEB_APP_PATH = "wangpan-1.0/";
    /**
     * Every ROOT-based constant is base + "wangpan-1.0/" + path, so CREATE_TOKEN ends in
     * "wangpan-1.0/resource/protoken".
     */
    public static final String ROOT = SERVER_PATH + WEB_APP_PATH;
    public static final String CREATE_TOKEN = ROOT + "resource/protoken";
    public static final String MY_SEARCH_PROT = ROOT + "resource/query";
    public static final String GET_MESSAGE = ROOT + "feedback/getMessage";
    public static final String SEND_MESSAGE = ROOT + "feedback/sendMessage";
    public static final String UPDATE_VERSIONS = ROOT + "wpupdate/query";
    public static final String HOT_QUERYREF = ROOT + "wphot/queryref";
    public static final String HOT_QUERYBYID = ROOT + "wphots/querybyid";
    public static final String CLEAR_DATA = ROOT + "resource/take_bath";
    public static final String SERARCH_WORD = ROOT + "serarchword/query";

    public static final String QUERY_SHIELD_WORD = ROOT + "shield/queryWord";//屏蔽词库查询
    public static final String REPORT = ROOT + "report/addReport";//举报接口

    // 反馈接口
    public static final String FEED_BACK = ROOT + "feedback/add";
    //引擎获取接口
    public static final String GET_ENGINE_INFO = ROOT + "engine/getengine";
    //共公对照表接口
    public static final String GET_SYS_COF = ROOT + "sysorder/querybykey";

    public static final String SYSORDER = ROOT + "sysorder/query";
    public static final String IS_THROUGH = ROOT + "sysorder/isthrough";

    public static final String USER_LOGIN = ROOT + "user/login";
    //微信APP支付接口
    public static final String WECHAT_PAY = ROOT + "wechat/apppay";
    //阿里支付接口
    public static final String GET_ALI_PAY = ROOT + "alipay/placeOreder";

    public static final String SHOW_BAIDU_VIP = ROOT + "sysorder/isshow";

    public static final String SHOW_ADVERT = ROOT + "sysorder/isshowadvert";
    public static final String GET_RESIDUE_COUNT = ROOT + "sysorder/getresidue";

    /**
     * This value ends in "urlmd5=", and ENGINE_FIRST and ENGINE_SECOND below end in "wd=" and
     * "keyword/". Callers append the hash or search word directly to each of them.
     */
    public static final String IFRAME_URL = "http://share.panmeme.com/share/get?urlmd5=";
    public static final String WANGPAN_KU = "https://www.dcdcdog.com/api/getNetLink";

    public static final String ENGINE_URL = "http://www.kengso.com";
    public static final String ENGINE_FIRST = "http://www.kengso.com/s?wd=";
    public static final String ENGINE_SECOND = "http://www.verypan.com/index/index/baidusearch/r/1602684706/keyword/";
    public static final String ENDINE_THIRD = "http://www.repanso.com";
    public static final String ENDINE_WPSS = "http://www.wpsousuo.cn";

    //获取VIP信息
    public static final String GET_VIP_INFO = ROOT + "sysorder/getVipinfo";
    //订单号查询页
    public static final String GET_DD = SERVER_PATH + "getdd/";

}
