/*
 * Stand-in for the platform's hidden com.android.internal.util.Predicate, which the image library
 * (Fresco 0.12) names and the SDK 35 platform of the Robolectric host no longer holds.
 */
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
