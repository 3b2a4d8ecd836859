/*
 * Plain enum of gender values whose constants carry no fields or methods.
 */
package com.weldera.rush.core;

public enum GenderType {
    MALE,
    FEMALE,
    OTHERS,
    UNKNOWN,
}
