/*
 * Collects the QQ, Sina and WeChat app ids through Builder's chained setters, and only the WeChat
 * id can be read back.
 */
package com.norvarel.qu.open.share;

/**
 * The app ids the share SDK shares under (QShareApi.init).
 */
public class ShareAppidConfig {
    private String qqAppid;
    private String sinaAppid;
    private String wxAppid;

    public String getWxAppid() {
        return wxAppid;
    }

    public static class Builder {
        private final ShareAppidConfig config = new ShareAppidConfig();

        public Builder qqAppid(String qqAppid) {
            config.qqAppid = qqAppid;
            return this;
        }

        public Builder sinaAppid(String sinaAppid) {
            config.sinaAppid = sinaAppid;
            return this;
        }

        public Builder wxAppid(String wxAppid) {
            config.wxAppid = wxAppid;
            return this;
        }

        /**
         * Returns the one instance the setters wrote into, not a copy, so calling build() twice
         * gives the same object.
         */
        public ShareAppidConfig build() {
            return config;
        }
    }
}
