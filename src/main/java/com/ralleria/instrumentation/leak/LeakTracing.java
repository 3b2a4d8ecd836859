/*
 * Abstract instrumentation whose implementations watch given objects for leaks.
 */
package com.ralleria.instrumentation.leak;

import com.ralleria.application.Instrumentation;

public abstract class LeakTracing extends Instrumentation {
    public abstract void watch(final Object String);
}
