/*
 * Gson-mapped signature reply: the URL to PUT the file to, headers to send with it, and the stored
 * file's key, download and thumbnail URLs.
 */
package com.ralleria.upload.entity;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class SignatureResponse {

  @SerializedName("upload_url")
  public String uploadUrl;

  @SerializedName("download_url")
  public String downloadUrl;

  @SerializedName("thumbnail_url")
  public String thumbnailUrl;

  @SerializedName("key")
  public String key;

  @SerializedName("headers")
  public JsonObject headers;

}
