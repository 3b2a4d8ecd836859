// Stands in for the native factory Api.createApi of the core library (librushcore_android), which
// is not in the tree: under Robolectric it hands out the in-memory ApiStandIn instead.
package com.weldera.rush.core.standin;

import com.weldera.rush.core.Api;
import com.weldera.rush.core.IEventLoop;
import com.weldera.rush.core.ILog;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.weldera.rush.core.Api", isInAndroidSdk = false)
public class ShadowApi {

    @Implementation
    protected static Api createApi(String language, IEventLoop eventLoop, ILog logger) {
        return new ApiStandIn(eventLoop);
    }
}
