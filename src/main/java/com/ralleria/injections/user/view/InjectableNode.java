/*
 * Declares one hook through which an implementing object is handed a NodeGraph.
 */
package com.ralleria.injections.user.view;

public interface InjectableNode {
  void inject(NodeGraph graph);
}
