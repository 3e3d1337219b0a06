package com.norvarel.agile.lifecycle;

//Service Beans registry
public interface ServiceLocator {
    <T> T getService(Class<T> type);
}
