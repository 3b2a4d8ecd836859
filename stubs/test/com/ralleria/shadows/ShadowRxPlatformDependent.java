/*
 * Stand-in (a Robolectric shadow) for RxJava 1's platform check, rx.internal.util.PlatformDependent.
 * The check loads android.os.Build through the system class loader; under Robolectric that is
 * the un-instrumented android-all class, whose static initializer fails in native code with an
 * Error the check does not catch, so every scheduler and observeOn would fail. The shadow reads
 * the sandbox's Build instead, as the check reads the device's. Active where a test's @Config
 * (or robolectric.properties) names it and instruments the package rx.internal.util.
 */
package com.ralleria.shadows;

import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "rx.internal.util.PlatformDependent", isInAndroidSdk = false)
public class ShadowRxPlatformDependent {

    @Implementation
    protected static int resolveAndroidApiVersion() {
        return Build.VERSION.SDK_INT;
    }
}
