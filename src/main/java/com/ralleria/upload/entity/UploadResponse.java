/*
 * Upload result given to onSuccess, holding the stored key, download URL, local file name and
 * thumbnail URL; toString prints each field.
 */
package com.ralleria.upload.entity;

import java.io.Serializable;

public class UploadResponse implements Serializable {

  public String key;
  public String url;
  public String name;
  public String thumbnailUrl;

  @Override
  public String toString() {
    return "UploadResponse{" +
        "key='" + key + '\'' +
        ", url='" + url + '\'' +
        ", name='" + name + '\'' +
        ", thumbnailUrl='" + thumbnailUrl + '\'' +
        '}';
  }

}
