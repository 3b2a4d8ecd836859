/*
 * Abstract set of reporting actions: mail display reports, log file upload and log report
 * preparation.
 */
package com.ralleria.api.report;

public abstract class IReportApi {
    public abstract void reportMailDisplay(String requestId, String mailId);

    public abstract void uploadLogFile(String path);

    public abstract void prepareLogReport(String locUrl);
}
