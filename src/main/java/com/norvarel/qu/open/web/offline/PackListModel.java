package com.norvarel.qu.open.web.offline;

import com.norvarel.qu.open.web.offline.model.PackItemBean;

import java.util.List;

/**
 * The pack list: each module's zip lies at https://{domainName}/{env}/{projectName}/{path}/{md5}.{suffix}.
 */
public class PackListModel {
    public List<PackItemBean> module;
    public String projectName;
    public String domainName;
    public String env;
    public String suffix;
}
