/*
 * Holds the update and hot-fix endpoint strings; both are built from appId when the class
 * initializes, so later appId changes do not reach them.
 */
package com.norvarel.seafood.common;

public class ServerUrls {                           //域名相关
    public static String appId = "18";
    public static String updateUrl = "https://api.example/app/update/" + appId;                       //更新域名
    public static String hotFixUrl = "https://api.example/app/getHotFixV2/" + appId;                  //获取热加载补丁域名

}
