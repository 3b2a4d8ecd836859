package com.ralleria.application;

/**
 * An app-wide part that RushInstrumentation starts once, in the order it lists them. start runs
 * initialize, then migrate, then onStart; a part overrides the steps it needs.
 */
public abstract class Instrumentation {

    protected void start() {
        initialize();
        migrate();
        onStart();
    }

    /**
     * Sets up what the part needs before anything else uses it.
     */
    protected void initialize() {
    }

    /**
     * Moves data kept by an older version of the app to the current form.
     */
    protected void migrate() {
    }

    protected void onStart() {
    }

    public void onTrimMemory(int level) {
    }

    public void onLowMemory() {
    }
}
