/*
 * Read-only record of version, path and content strings. It is Serializable, so it can travel
 * whole as an Intent or Bundle extra.
 */
package com.ixdavo.ifationcommunity.app.comunication.bean;

import java.io.Serializable;

public class UpdateVersionBean implements Serializable {

    private String version;
    private String path;
    private String content;

    public String getVersion() {
        return version;
    }

    public String getPath() {
        return path;
    }

    public String getContent() {
        return content;
    }
}
