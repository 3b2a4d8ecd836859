/*
 * Two server zones: CHINA and US.
 */
package com.weldera.rush.core;

public enum XRushServerZone
{
    CHINA,
    US,
}
