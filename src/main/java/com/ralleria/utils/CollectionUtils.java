/*
 * Null-tolerant emptiness check and small in-place list and membership helpers over raw
 * collections.
 */
package com.ralleria.utils;

import java.util.Collection;
import java.util.List;

public class CollectionUtils {

  public static boolean isEmpty(Collection collection) {
    return collection == null || collection.isEmpty();
  }

  public static void removeRange(List list, int fromIndex, int rangeCount) {
    // Removes from the highest index downward so earlier removals never shift positions still
    // pending; fromIndex 2, rangeCount 3 removes 4, 3, 2.
    for (int index = fromIndex + rangeCount - 1; index >= fromIndex; index--) {
      list.remove(index);
    }
  }

  public static boolean containsAny(Collection set1, Collection set2) {
    for (Object obj : set2) {
      if (set1.contains(obj)) {
        return true;
      }
    }
    return false;
  }
}
