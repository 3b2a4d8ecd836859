/*
 * Retrofit description of the upgrade check: a GET to /api/check_upgrade with buildNum, platform,
 * channel and language query parameters, emitting an UpgradeResponse through an RxJava Observable.
 */
package com.ralleria.api.upgrade.http;

import com.ralleria.api.upgrade.http.entitiy.UpgradeResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface SelfUpgradeService {

    @GET("/api/check_upgrade")
    Observable<UpgradeResponse> checkUpgrade(@Query("buildNum") int buildNum,
                                             @Query("platform") int platformType,
                                             @Query("channel") String channelName,
                                             @Query("language") String language);

}
