package com.norvarel.framework.http.model;

/**
 * Picks the OkHttp client of a request.
 */
public enum RequestType {
    Download,
    Upload
}
