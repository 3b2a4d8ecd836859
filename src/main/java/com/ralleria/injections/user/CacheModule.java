/*
 * Declares an empty class with no fields or methods, so it supplies no bindings.
 */
package com.ralleria.injections.user;

public class CacheModule {
}
