/*
 * Part of the stand-in servers' setup for test runs (surefire listener): makes the stand-in's
 * certificate before any test runs, since the JVM reads its trust store once, at its first TLS use,
 * and the app may make a TLS call before a test starts the server.
 */
package com.ralleria.standin;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class StandInCertificate extends RunListener {

    @Override
    public void testRunStarted(Description description) throws Exception {
        StandInServer.createSslContext();
    }
}
