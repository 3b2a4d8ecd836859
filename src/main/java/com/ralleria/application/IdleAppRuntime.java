/*
 * Runtime for non-main processes: onInit does nothing and getInstrumentation returns null, so
 * callers in those processes must check for null.
 */
package com.ralleria.application;

public class IdleAppRuntime extends AppRuntime {

    public IdleAppRuntime(RalleRia app) {
        super(app);
    }

    @Override
    public AppInstrumentation getInstrumentation() {
        return null;
    }

    @Override
    protected void onInit() {

    }

}
