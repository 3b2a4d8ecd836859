/*
 * Gson target for a report reply, holding only its boolean result flag.
 */
package com.ralleria.api.report.http.entity;

import com.google.gson.annotations.SerializedName;

public class ReportResponse {

    @SerializedName("result")
    public boolean result;

}
