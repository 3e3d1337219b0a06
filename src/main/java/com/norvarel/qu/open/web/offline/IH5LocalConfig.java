package com.norvarel.qu.open.web.offline;

/**
 * Where H5LocalManager fetches the offline packages' md5 and pack list (QApp.setH5OfflineConfig).
 */
public interface IH5LocalConfig {
    String getPackageListMd5Url();

    String getPackageListUrl();
}
