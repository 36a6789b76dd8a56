/*
 * Public-field data holder for update information: two flags plus version, url and description
 * strings.
 */
package com.xq.xqlib.bt.bean;

public class UpdateEntity {

    public boolean hasUpdate;
    public boolean forceUpdate;
    public String newVersion;
    public String url;
    public String description;

}
