/*
 * Empty marker interface: it declares no methods, so implementing it only tags a type.
 */
package com.ralleria.injections.user.store;

public interface InjectableStore {
}
