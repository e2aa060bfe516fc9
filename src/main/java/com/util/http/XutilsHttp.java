package com.util.http;

import com.telbetia.common.http.BaseServer;

/**
 * File downloads through xUtils (BaseServer.downloadFile).
 */
public class XutilsHttp extends BaseServer {
    private static XutilsHttp instance = new XutilsHttp();

    public static XutilsHttp getInstance() {
        return instance;
    }

    /**
     * Saves url to savePath, reporting progress, success or error to callBack.
     */
    public void downFile(String url, String savePath, HttpResult callBack) {
        downloadFile(url, savePath, callBack);
    }
}
