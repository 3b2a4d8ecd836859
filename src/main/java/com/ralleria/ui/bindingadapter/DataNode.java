/*
 * Base class for nodes that wrap a single model value in the final data field. Each node injects
 * its dependencies from the user context's node graph while it is being constructed.
 */
package com.ralleria.ui.bindingadapter;

import com.ralleria.application.UserContext;
import com.ralleria.injections.user.view.InjectableNode;

public abstract class DataNode<T> implements InjectableNode {
    protected final T data;

    public DataNode(T arg) {
        this.data = arg;

        inject(UserContext.getNodeGraph(this));
    }
}
