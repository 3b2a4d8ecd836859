/*
 * Declares the single upgrade-check call, taking build number, platform, channel, language and an
 * auto-check flag.
 */
package com.ralleria.api.upgrade;

public abstract class SelfUpgradeApi {

    public abstract void checkUpgrade(int buildNum, int platform, String channel, String language,
                                      boolean autoCheck);

}
