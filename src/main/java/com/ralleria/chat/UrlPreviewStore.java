/*
 * Resolves link previews for a list of URLs and hands back one UrlInfo per request as an Rx
 * Observable. fetchUrlPreviews shares one ReplaySubject per equal list, keyed in pendingSubjects,
 * and runs loadUrlPreviews on a background executor. That method answers from the LRU cache when
 * it can, and otherwise asks LocalChatApi for each uncached URL. Results return later as
 * "get_url_preview" actions through onAction, and cacheResult stores each one under the action's
 * subtype as its URL. cacheResult then completes every pending list that is now settled, and every
 * access to pendingSubjects holds the store's monitor.
 */
package com.ralleria.chat;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.LruCache;

import com.ralleria.api.chat.LocalChatApi;
import com.ralleria.api.urlpreview.http.entity.UrlPreviewInfo;
import com.ralleria.application.RushStore;
import com.ralleria.flux.Action;
import com.ralleria.injections.user.store.StoreGraph;
import com.ralleria.log.LogUtils;
import com.ralleria.utils.CollectionUtils;
import com.ralleria.utils.SystemUtil;
import com.weldera.rush.core.XWebPageStatus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.subjects.ReplaySubject;

public class UrlPreviewStore extends RushStore {
  /**
   * Cache entry for one URL: status SUCCEED with the fetched info, or EMPTY with null info when
   * the fetch reported failure.
   */
  public final static class UrlInfo {
    public final String url;
    public XWebPageStatus status;
    public UrlPreviewInfo info;

    public UrlInfo(String url, XWebPageStatus status, UrlPreviewInfo info) {
      this.url = url;
      this.status = status;
      this.info = info;
    }
  }

  private final static String TAG = UrlPreviewStore.class.getSimpleName();
  /**
   * Holds up to 200 results, failures included, and loadUrlPreviews requests only URLs with no
   * entry, so a cached EMPTY URL is not fetched again while it stays in the cache.
   */
  private final LruCache<String, UrlInfo> urlInfoCache = new LruCache<>(200);
  /**
   * Keyed by the caller's list itself, so a later request joins a pending one only when its list
   * is equal element by element and in the same order.
   */
  private final Map<List<String>, ReplaySubject<UrlInfo>> pendingSubjects = new ArrayMap<>();

  LocalChatApi localChatApi;

  public synchronized Observable<UrlInfo> fetchUrlPreviews(List<String> urls) {
    Observable<UrlInfo> observable = null;
    if (CollectionUtils.isEmpty(urls)) {
      LogUtils.error(TAG, "empty urls");
    } else if (pendingSubjects.containsKey(urls)) {
      observable = pendingSubjects.get(urls).asObservable();
    } else {
      // A ReplaySubject gives a subscriber that arrives after the emission the same value and
      // completion.
      ReplaySubject<UrlInfo> publishSubject = ReplaySubject.create();
      pendingSubjects.put(urls, publishSubject);

      SystemUtil.execute(() -> loadUrlPreviews(urls, publishSubject));
      observable = publishSubject.asObservable();
    }
    return observable;
  }

  private void loadUrlPreviews(List urls,
                               ReplaySubject<UrlInfo> pendingSubject) {
    final List<String> missedUrls = new ArrayList<>();
    for (String url : (List<String>) urls) {
      UrlInfo urlInfo = urlInfoCache.get(url);
      if (urlInfo == null) {
        missedUrls.add(url);
      } else if (urlInfo.status == XWebPageStatus.SUCCEED && missedUrls.isEmpty()) {
        pendingSubject.onNext(urlInfo);
        pendingSubject.onCompleted();
        synchronized (this) {
          pendingSubjects.remove(urls);
        }
        return;
      }
    }

    // All URLs were cached but none succeeded, so the request completes with the first URL's EMPTY
    // entry.
    if (missedUrls.isEmpty()) {
      pendingSubject.onNext(urlInfoCache.get((String) urls.get(0)));
      pendingSubject.onCompleted();
      synchronized (this) {
        pendingSubjects.remove(urls);
      }
    } else {
      for (String missedUrl : missedUrls) {
        // The subject stays pending here; cacheResult completes it once the result actions arrive.
        localChatApi.getUrlPreview(missedUrl);
      }
    }
  }

  @Override
  public void inject(StoreGraph graph) {
    graph.injectUrlPreviewStore(this);
  }

  @Override
  public void onAction(Action action) {
    switch (action.type) {
      case "get_url_preview": {
        handleUrlPreviewAction(action);
        break;
      }
    }
  }

  private void handleUrlPreviewAction(Action action) {
    // State 1 carries the preview under "result", state 2 caches an EMPTY entry, and any other
    // state changes nothing.
    if (action.getState() == 1) {
      UrlPreviewInfo info = (UrlPreviewInfo) action.getData("result");
      cacheResult(info, action.subtype);
    } else if (action.getState() == 2) {
      cacheResult(null, action.subtype);
    }
  }

  private synchronized void cacheResult(UrlPreviewInfo info, String url) {
    if (info == null) {
      urlInfoCache.put(url, new UrlInfo(url, XWebPageStatus.EMPTY, null));
    } else {
      urlInfoCache.put(url, new UrlInfo(url, XWebPageStatus.SUCCEED, info));
    }
    // A pending request completes with the first successful preview in its list,
    // or with the first URL's entry once every URL has been resolved without success.
    Iterator<Map.Entry<List<String>, ReplaySubject<UrlInfo>>> iterator
        = pendingSubjects.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry<List<String>, ReplaySubject<UrlInfo>> entry = iterator.next();
      if (entry.getKey().contains(url)) {
        boolean allCached = true;
        for (int i = 0; i < entry.getKey().size(); i++) {
          UrlInfo urlInfo = urlInfoCache.get(entry.getKey().get(i));
          if (urlInfo == null) {
            allCached = false;
            break;
          } else if (urlInfo.status == XWebPageStatus.SUCCEED) {
            entry.getValue().onNext(urlInfo);
            entry.getValue().onCompleted();
            iterator.remove();
            allCached = false;
            break;
          }
        }
        if (allCached) {
          entry.getValue().onNext(urlInfoCache.get(entry.getKey().get(0)));
          entry.getValue().onCompleted();
          iterator.remove();
        }
      }
    }
  }
}
