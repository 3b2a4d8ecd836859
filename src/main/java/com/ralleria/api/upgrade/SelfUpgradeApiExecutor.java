/*
 * Exposes the upgrade-check HTTP endpoint as a SelfUpgradeApi. The constructor builds one Retrofit
 * service over OkHttp, with the caller's interceptor running before the logging one, 10-second
 * connect, read and write timeouts, Gson parsing and RxJava call adaptation. Each checkUpgrade
 * call creates a "check_upgrade" action and subscribes it to the request Observable, and
 * RxApiExecutor handles delivery.
 */
package com.ralleria.api.upgrade;

import com.ralleria.api.upgrade.http.SelfUpgradeService;
import com.ralleria.flux.Action;
import com.ralleria.flux.api.RxApiExecutor;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class SelfUpgradeApiExecutor extends RxApiExecutor<SelfUpgradeApi> {

    private final SelfUpgradeService service;

    public SelfUpgradeApiExecutor(Interceptor interceptor) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        final String baseUrl = "https://api.example";
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(new OkHttpClient.Builder()
                        .addInterceptor(interceptor)
                        .addInterceptor(loggingInterceptor)
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(10, TimeUnit.SECONDS)
                        .writeTimeout(10, TimeUnit.SECONDS).build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
        // Created once and shared by every api object that buildApi returns.
        service = retrofit.create(SelfUpgradeService.class);
    }

    @Override
    protected SelfUpgradeApi createApi() {
        return buildApi();
    }

    /**
     * Each call returns a new anonymous api; createApi delegates here, and a subclass may override
     * it.
     */
    protected SelfUpgradeApi buildApi() {
        return new SelfUpgradeApi() {
            @Override
            public void checkUpgrade(final int buildNum, int platform, String channel,
                                     String language, final boolean autoCheck) {
                // The action carries the build number as text and the autoCheck flag after
                // "notify"; platform, channel and language go only into the request.
                final Action action = createAction("check_upgrade",
                        String.valueOf(buildNum), "notify", autoCheck);

                subscribe(action, service.checkUpgrade(buildNum, platform, channel, language));

            }
        };
    }
}
