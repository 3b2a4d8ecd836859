package com.ralleria.application;

/**
 * There is one per process. RalleRia.onCreate calls onInit once.
 */
public abstract class AppRuntime {

    protected final RalleRia app;

    public AppRuntime(RalleRia app) {
        this.app = app;
    }

    public abstract AppInstrumentation getInstrumentation();
    protected abstract void onInit();

}
