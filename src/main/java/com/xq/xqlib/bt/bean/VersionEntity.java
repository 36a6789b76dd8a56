/*
 * Public-field data holder. Gson reads and writes appId under the JSON name app_id, and client is
 * a final field set to "Android".
 */
package com.xq.xqlib.bt.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class VersionEntity {

    public String version;
    public Locale language;

    @SerializedName(value = "app_id")
    public String appId;

    public final String client = "Android";
}
