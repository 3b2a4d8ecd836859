/*
 * Gson and Java-serializable preview of a link, made up of title, logo and description strings.
 */
package com.ralleria.api.urlpreview.http.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UrlPreviewInfo implements Serializable {

    @SerializedName(value = "title")
    public String title;

    @SerializedName(value = "logo")
    public String logo;

    @SerializedName(value = "description")
    public String description;

    /**
     * Each field is wrapped in single quotes, and a null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "UrlPreviewInfo{" +
                "title='" + title + '\'' +
                ", logo='" + logo + '\'' +
                ", description='" + description + '\'' +
                '}';
    }
}
