/*
 * Network carriers a server address can be tagged with; OTHERS is listed first.
 */
package com.weldera.rush.core;

public enum XRushServerCarrier
{
    OTHERS,
    MOBILE,
    UNION,
    TELECOM,
}
