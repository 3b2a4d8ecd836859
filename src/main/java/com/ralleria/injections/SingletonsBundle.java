package com.ralleria.injections;

import android.support.v4.util.ArrayMap;

import java.util.Map;

/**
 * Holds singleton instances keyed by their class.
 */
public final class SingletonsBundle {

  private final Map<Class<?>, Object> singletons = new ArrayMap<>();

  /**
   * Keyed by runtime class: get(Base.class) misses a subclass instance, and a second instance of
   * one class replaces the first.
   */
  public SingletonsBundle put(Object instance) {
    singletons.put(instance.getClass(), instance);
    return this;
  }

  public <T> T get(Class<T> type) {
    //noinspection unchecked
    return (T) singletons.get(type);
  }
}
