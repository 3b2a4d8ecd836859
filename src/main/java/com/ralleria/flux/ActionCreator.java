/*
 * Base for classes that build actions and post them to the Dispatcher, with a replaceable
 * deduplicator deciding which states get through. Flux sets the dispatcher at launch and, at
 * shutdown, nulls it and clears the deduplicator, so postAction works only in between.
 */
package com.ralleria.flux;

import com.ralleria.flux.deduplication.ActionDeduplicator;

public abstract class ActionCreator {
    private Dispatcher dispatcher;
    /**
     * The default accepts finish and cancel but never reports an action as held. Traced through
     * postAction, this means states 0, 3 and 4 are posted and states 1 and 2 are not.
     */
    private ActionDeduplicator deduplicator = new ActionDeduplicator() {
        @Override
        public void add(Action action) {

        }

        @Override
        public boolean finish(Action action) {
            return true;
        }

        @Override
        public boolean cancel(Action action) {
            return true;
        }

        @Override
        public boolean contains(Action action) {
            return false;
        }

        @Override
        public void clear() {

        }
    };

    void setDispatcher(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    protected final void setDeduplicator(ActionDeduplicator deduplicator) {
        this.deduplicator = deduplicator;
    }

    protected final boolean postAction(int state, Action action) {
        if (dispatcher == null) {
            throw new IllegalStateException("Could not post action before poster is set.");
        }

        // The state is written onto the action before any check, so listeners read it through
        // getState.
        action.state = state;
        switch (action.state) {
            case 0:
                dispatcher.post(action);
                return true;
            case 1:
            // States 1 and 2 are posted only for an action the deduplicator still holds, which it
            // then finishes. Both return true even when nothing was posted.
            case 2:
                if (deduplicator.contains(action)) {
                    deduplicator.finish(action);
                    dispatcher.post(action);
                }
                return true;
            case 3:
                if (deduplicator.cancel(action)) {
                    dispatcher.post(action);
                    return true;
                }
                break;
            // State 4 is the only state that records the action. A second one, sent while the
            // first is held, returns false without posting.
            case 4:
                if (!deduplicator.contains(action)) {
                    deduplicator.add(action);
                    dispatcher.post(action);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    protected void clear() {
        deduplicator.clear();
    }

    protected final boolean isDuplicate(Action action) {
        return deduplicator.contains(action);
    }

    protected static Action createAction(String type, String subtype, Object... childData) {
        // An odd count means a key has no value; e.g. ("task_key", "a", "progress") has length 3
        // and is rejected.
        if ((childData.length & 1) != 0) {
            throw new IllegalArgumentException("Data must be a valid list of key,value pairs");
        }
        Action.Builder builder = Action.builder(type);
        builder.setSubtype(subtype);
        for (int i = 0; i < childData.length; ) {
            // Keys are cast to String and values go through Builder.putData, so a non-String key
            // or a null value throws.
            String key = (String) childData[i++];
            Object value = childData[i++];
            builder.putData(key, value);
        }
        return builder.build();
    }
}
