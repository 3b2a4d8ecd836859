/*
 * Runtime for the main process. The constructor loads two native libraries; onInit builds the
 * dependency graph, injects innerApi, instrumentation and apiExecutor into this object, creates
 * the user Flux and starts the instrumentation. apiStateCallback turns API-layer events into
 * actions: it launches or rebuilds the Flux, sets the server clock offset, sends device info after
 * login, and drives the keep-alive GuardService over a bound connection. Binding is asynchronous,
 * so a keep-alive call made while guardService is null is parked in pendingTask and rerun from
 * onServiceConnected. Guard callbacks flow the other way, mapping network and keep-alive events
 * onto innerApi.
 */
package com.ralleria.application;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import com.ralleria.api.core.AppApiExecutor;
import com.ralleria.api.core.IAppApi;
import com.ralleria.api.core.InnerApi;
import com.ralleria.flux.Flux;
import com.ralleria.injections.RuntimeGraph;
import com.ralleria.log.RLog;
import com.ralleria.log.flurry.FlurryLogger;
import com.ralleria.monitor.GuardService;
import com.ralleria.monitor.IGuardCallback;
import com.ralleria.monitor.IGuardService;
import com.ralleria.utils.Clock;
import com.ralleria.utils.LibraryLoader;
import com.ralleria.utils.SystemUtil;
import com.weldera.rush.core.XAppStatusType;
import com.weldera.rush.core.XDeviceInfo;
import com.weldera.rush.core.XNetworkStatusType;
import com.weldera.rush.core.XPushType;
import com.weldera.rush.core.XTokenType;

import java.util.Locale;
import java.util.TimeZone;

public final class RalleRiaRuntime extends AppRuntime {

    /**
     * Static so that RushInstrumentation.start can reach it; it stays null until onInit runs.
     */
    static RuntimeGraph graph;

    InnerApi innerApi;
    AppInstrumentation instrumentation;
    AppApiExecutor apiExecutor;

    Flux flux;

    IGuardService guardService;
    /**
     * One slot for a deferred keep-alive call: each new deferral replaces the previous one, and
     * any call that reaches the service clears it.
     */
    Runnable pendingTask;

    ServiceConnection guardConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // A null binder is ignored, which leaves guardService null and pendingTask waiting.
            if (service != null) {
                RLog.warn("[KEEP_ALIVE]", "GuardService is connected.");

                guardService = IGuardService.Stub.asInterface(service);
                try {
                    // The callback is registered before the pending task runs; if registration
                    // throws, the error is only printed and the pending task still runs.
                    guardService.registerCallback(new IGuardCallback.Stub() {
                        @Override
                        public void onNetworkChanged(int status) throws RemoteException {
                            XNetworkStatusType type;
                            // -1: no network, 0: mobile, 1: wifi
                            switch (status) {
                                case -1: {
                                    type = XNetworkStatusType.NETWORK_NOTREACHABLE;
                                    break;
                                }
                                case 0: {
                                    type = XNetworkStatusType.NETWORK_REACHABLEVIAWWAN;
                                    break;
                                }
                                case 1: {
                                    type = XNetworkStatusType.NETWORK_REACHABLEVIAWIFI;
                                    break;
                                }
                                // Any status other than -1, 0 or 1 is treated as unreachable.
                                default:
                                    type = XNetworkStatusType.NETWORK_NOTREACHABLE;
                                    break;
                            }
                            innerApi.setNetworkStatus(type);
                        }

                        @Override
                        public void setKeepAliveEnabled(boolean enable) throws RemoteException {
                            // Enabled maps to foreground status and disabled maps to background.
                            innerApi.setAppStatus(enable ? XAppStatusType.APP_STATUS_FOREGROUND :
                                    XAppStatusType.APP_STATUS_BACKGROUND);
                        }

                        @Override
                        public void onKeepAlive() throws RemoteException {
                            innerApi.keepAlive();
                        }
                    });
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                if (pendingTask != null) {
                    RLog.warn("[KEEP_ALIVE]", "Perform pending task when service connected.");
                    // The rerun re-enters the same keep-alive method, which now finds guardService
                    // set, takes its connected branch and clears pendingTask.
                    pendingTask.run();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            RLog.warn("[KEEP_ALIVE]", "GuardService is disconnected.");
            // The connection is not unbound here; later keep-alive calls take their not-ready
            // branch, and startKeepAlive binds again.
            guardService = null;
        }
    };

    public RalleRiaRuntime(RalleRia app) {
        super(app);
        LibraryLoader.loadLibrary(app, "rushcore_android");
        LibraryLoader.loadLibrary(app, "rushext");
    }

    @Override
    public AppInstrumentation getInstrumentation() {
        return instrumentation;
    }

    @Override
    protected void onInit() {
        // The graph must exist before injection, and injection must finish before the next lines,
        // which use instrumentation; the callbacks later use innerApi and apiExecutor.
        graph = RuntimeGraph.Initializer.create(app);
        graph.injectRuntime(this);

        flux = UserContext.createFlux();
        // A RushInstrumentation's start reads the static graph, so graph must already be set
        // above.
        instrumentation.start();
        FlurryLogger.initialize(RalleRia.getContext());
    }

    private final AppApiExecutor.ApiStateCallback apiStateCallback =
            new AppApiExecutor.ApiStateCallback() {
        @Override
        public void onBasicDataLoaded() {
            flux.launch();
        }

        @Override
        public void onServerDiffTime(long diffTime) {
            Clock.setServerTime(diffTime);
        }

        @Override
        public void onLoggedIn() {
            // Built from the device id, model, default time-zone id, country and language; the
            // cast on getApi is needed to reach updateDeviceInfo.
            XDeviceInfo info = new XDeviceInfo(SystemUtil.getDeviceId(), Build.MODEL,
                                        TimeZone.getDefault().getID(), Locale.getDefault().getCountry(),
                                        Locale.getDefault().getLanguage(), XPushType.PUSH_TYPE_ANDROID,
                                        "", XTokenType.IPHONE_APP_STORE);
            ((IAppApi) apiExecutor.getApi()).updateDeviceInfo(info);
        }

        @Override
        public void onLoggedOut() {
            // Logout order: stop the old Flux, wipe preferences, then create and launch a new
            // Flux, which starts without the previous user's stored preferences.
            flux.shutdown();
            instrumentation.getPreference().clear();
            flux = UserContext.createFlux();
            flux.launch();
        }

        @Override
        public void onKeepAlive(int timeInterval) {
            // Without a connection the same interval is retried later, but unlike startKeepAlive
            // this branch does not bind, so it waits for a connection started elsewhere.
            if (guardService != null) {
                RLog.warn("[KEEP_ALIVE]", "Keep alive is completed and service is ready.");
                pendingTask = null;
                try {
                    guardService.setInterval(timeInterval);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                RLog.warn("[KEEP_ALIVE]",
                            "Keep alive is completed but service is not ready, task is pended.");

                pendingTask = () -> retryKeepAlive(timeInterval);
            }
        }

        // The parked lambda calls this to re-enter onKeepAlive with the saved interval.
        void retryKeepAlive(int timeInterval) {
            onKeepAlive(timeInterval);
        }

        @Override
        public void startKeepAlive() {
            if (guardService != null) {
                RLog.warn("[KEEP_ALIVE]", "Start keeping alive and service is ready.");
                pendingTask = null;
                try {
                    guardService.startKeepAlive();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                RLog.warn("[KEEP_ALIVE]",
                            "Start keeping alive but service is not ready, task is pended.");

                // The service is both started and bound; each call that finds no connection issues
                // another start and bind.
                app.startService(new Intent(app, GuardService.class));
                app.bindService(new Intent(app, GuardService.class), guardConnection,
                        Context.BIND_AUTO_CREATE);
                // When the connection arrives, this re-enters startKeepAlive, which then tells the
                // service to start.
                pendingTask = () -> {
                    startKeepAlive();
                };
            }
        }

        @Override
        public void stopKeepAlive() {
            if (guardService != null) {
                RLog.warn("[KEEP_ALIVE]", "Stop keeping alive and service is ready.");
                pendingTask = null;
                try {
                    guardService.stopService();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // After asking the service to stop, the runtime unbinds and drops guardService, so
                // the next start goes through a fresh bind.
                app.unbindService(guardConnection);
                guardService = null;
            } else {
                RLog.warn("[KEEP_ALIVE]",
                            "Stop keeping alive but service is not ready, task is pended.");

                // This branch does not bind; the stop runs only if a connection arrives before
                // another keep-alive call replaces pendingTask.
                pendingTask = () -> stopKeepAlive();
            }
        }
    };

    /**
     * Returns the one callback instance created with this runtime.
     */
    public AppApiExecutor.ApiStateCallback getApiStateCallback() {
        return apiStateCallback;
    }
}
