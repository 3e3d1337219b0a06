package com.norvarel.open.qbase.thirdparty;

/**
 * App ids of the third-party SDKs (WeChat, QQ and the third share target), a service the app registers.
 */
public interface ThirdPartyAppConfig {

    String getWechatAppId();

    String getQqAppId();

    String getThirdPartyAppId();
}
