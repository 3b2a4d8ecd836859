/*
 * Declares the Dagger object graph for a signed-in user: one method fills a UserContext's injected
 * members, and the others expose shared services and two SingletonsBundle instances. Creator
 * builds an instance on top of a parent RuntimeGraph.
 */
package com.ralleria.injections.user;

import com.ralleria.application.UserContext;
import com.ralleria.audio.AudioController;
import com.ralleria.injections.RuntimeGraph;
import com.ralleria.injections.SingletonsBundle;
import com.ralleria.instrumentation.image.ImageLoader;
import com.ralleria.instrumentation.leak.LeakTracing;
import com.ralleria.instrumentation.preference.Preference;
import com.ralleria.monitor.page.AppStatusMonitor;
import com.ralleria.notification.NotificationCenter;
import com.ralleria.resource.cache.CacheManager;

public interface UserGraph {

  void injectUserContext(UserContext userContext);

  ImageLoader getImageLoader();

  LeakTracing getLeakTracing();

  Preference getPreference();

  CacheManager getCacheManager();

  AudioController getAudioController();

  NotificationCenter getNotificationCenter();

  AppStatusMonitor getAppStatusMonitor();

  SingletonsBundle getSingletons();

  SingletonsBundle getUserSingletons();

  /**
   * Each create call builds a separate graph with new ApiExecutorsExtractModule, CacheModule and
   * StoresModule instances, so objects scoped to one graph are not shared with another graph built
   * from the same RuntimeGraph.
   */
  final class Creator {
    public static UserGraph create(RuntimeGraph runtimeGraph) {
      return DaggerUserGraph.newBuilder()
          .apiExecutorsExtractModule(new ApiExecutorsExtractModule())
          .cacheModule(new CacheModule())
          .storesModule(new StoresModule())
          .runtimeGraph(runtimeGraph)
          .build();
    }
  }
}
