/*
 * Kinds of resource that each AbstractResource subclass reports.
 */
package com.ralleria.resource;

public enum ResourceType {
    TYPE_IMAGE,
    TYPE_AUDIO,
    TYPE_DOCUMENT
}
