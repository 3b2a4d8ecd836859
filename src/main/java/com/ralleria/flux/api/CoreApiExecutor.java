package com.ralleria.flux.api;

import android.support.v4.util.ArrayMap;

import com.ralleria.flux.Action;
import com.ralleria.flux.deduplication.CommonDeduplicator;
import com.ralleria.log.RLog;
import com.ralleria.utils.reflection.JavaCalls;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Core Api Executor.
 * <p> All requests to the protocol api would be managed in child implementations of
 * this executor. The synchronize and asynchronize results
 * will be parsed and transferred to common actions in here.
 */
public abstract class CoreApiExecutor<API, OBSERVER> extends ApiExecutor<API> {
    private final OBSERVER observer;
    protected final API api;
    /**
     * Ids returned by async calls whose callback has not arrived yet; a callback is posted only if
     * its id is here.
     */
    private final Set<Long> pendingIds = new HashSet<>();

    /**
     * super() calls createApi() first. createObserver() runs last, after this.api is set, so it
     * may use the api.
     */
    public CoreApiExecutor(API api) {
        super();

        setDeduplicator(new CommonDeduplicator());

        this.api = api;
        this.observer = createObserver();
    }

    protected abstract OBSERVER createObserver();

    public final OBSERVER getObserver() {
        return observer;
    }

    @Override
    protected void clear() {
        // Forgetting pending ids means callbacks for earlier requests are logged as Illegal and
        // not posted.
        super.clear();
        pendingIds.clear();
    }

    /**
     * Execute an async API request. The id returned by the underlying api is kept
     * until its callback arrives. Always returns 0.
     */
    protected final long executeAsync(Action action, Object... params) {
        // the api method to call is named after the calling method
        String methodName = apiMethodName();
        int dotIndex = methodName.lastIndexOf(".");
        methodName = (dotIndex == -1 ? methodName : methodName.substring(dotIndex + 1));
        boolean hasParams = params != null && params.length > 0;
        // The api is called only when postAction accepts the action; otherwise the request is only
        // logged as Ignored.
        if (postAction(4, action)) {
            // The api method must return a long id, and the same id must come back through
            // onCallback.
            long id = (long) JavaCalls.callMethod(api, methodName, params);
            // The api must implement at least one interface; the first one names the call in the
            // logs.
            RLog.warn("[CORE_API][REQUEST]", "Execute async: id=" + id
                    + " " + api.getClass().getInterfaces()[0].getSimpleName() + "." + methodName
                    + (hasParams ? "\nparams=" + describeParams(params) : ""));

            // A repeated id is kept once, so only its first callback is posted.
            if (pendingIds.contains(id)) {
                RLog.warn("[CORE_API][REQUEST]", "Duplicate: id=" + id);
            } else {
                pendingIds.add(id);
            }
        } else {
            RLog.warn("[CORE_API][REQUEST]", "Ignored: "
                    + api.getClass().getInterfaces()[0].getSimpleName()
                    + "." + methodName
                    + (hasParams ? "\nparams=" + describeParams(params) : ""));
        }
        return 0;
    }

    /**
     * This method is to execute a sync call on Api interface.
     * The method name and params object array is according to the interface of Api
     * Example:
     * <p> String getName(int id);</p>
     *
     * <p> To call method above from a method with the same name:</p>
     * <p> executeSync(action, id);</p>
     * @param action you need to specify the type and subType
     * @param params with same length and order of method params.
     * @param <T> the return type
     * @return the value that was returned by the core api.
     */
    protected final <T> T executeSync(Action action, Object ... params) {
        // The name is taken at a fixed call depth; a wrapper method added between the named api
        // method and this call would pick the wrong name.
        final String methodName = apiMethodName();
        int dotIndex = methodName.lastIndexOf(".");
        final String m = (dotIndex == -1 ? methodName : methodName.substring(dotIndex + 1));
        boolean hasParams = params != null && params.length > 0;
        // Unlike executeAsync, the api is called whether or not postAction accepts the action.
        Object result = JavaCalls.callMethod(api, m, params);
        // The result is stored before posting so handlers can read it under
        // "core_api_sync_call_result".
        action.putData("core_api_sync_call_result", result);
        postAction(0, action);
        RLog.warn("[CORE_API][REQUEST]", "Execute sync: "
                + api.getClass().getInterfaces()[0].getSimpleName() + "." + m
                + (hasParams ? ("\nparams=" + describeParams(params)) : "")
                + "\nresult=" + describeValue(result));
        // Unchecked cast: a T that does not match the api method's return type fails at the
        // caller.
        return (T) result;
    }

    /**
     * This method act as a bridge to translate the core api callback to action.
     * The id of the callback must belong to a pending request.
     */
    protected final void onCallback(final long id, boolean success, Action action) {
        String methodName = apiMethodName();
        RLog.warn("[CORE_API][RESPONSE]", "Callback: id=" + id
                + " " + api.getClass().getInterfaces()[0].getSimpleName()
                + "." + methodName
                + " " + describeAction(action));

        // check if it's duplicate id's callback request.
        // As all callback should only run for one time, the id should always be unique.
        if (!pendingIds.remove(id)) {
            // Unknown or already handled ids, including those dropped by clear(), are logged here
            // and never posted.
            RLog.warn("[CORE_API][RESPONSE]", "Illegal: id=" + id);
            return;
        }

        // post the action with the result status
        if (!postAction(success ? 1 : 2, action)) {
            RLog.warn("[CORE_API][RESPONSE]", "Ignored: "
                    + observer.getClass().getInterfaces()[0].getSimpleName()
                    + "\ntype=" + action.type
                    + "\nidentifier=" + action.subtype);
        }
    }


    /**
     * This method act as a bridge to translate core api event send to action.
     */
    protected final void onEvent(Action action) {
        String methodName = apiMethodName();
        RLog.warn("[CORE_API][RESPONSE]", "Event: "
                + api.getClass().getInterfaces()[0].getSimpleName()
                + "." + methodName
                + " " + describeAction(action));
        // Events are not matched against pendingIds and need no earlier request.
        postAction(0, action);
    }

    /**
     * Same scheme as List.hashCode, with int overflow wrapping. Example: hashArgs(1, null) is 31 *
     * (31 * 1 + 1) + 0 = 992, giving "992"; no args give "1".
     */
    protected static String hashArgs(Object ... objs) {
        int hash = 1;
        for (Object o : objs) {
            hash = 31 * hash + (o == null ? 0 : o.hashCode());
        }
        return String.valueOf(hash);
    }


    /**
     * For logging only; each value goes through describeValue, so nested objects show just their
     * class name.
     */
    private static String describeAction(Action action) {
        if (action.data.isEmpty()) return "{}";
        ArrayMap<String, Object> data = action.data;
        final int size = data.size();
        StringBuilder sb = new StringBuilder(size * 28);
        sb.append('{');
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(data.keyAt(i));
            sb.append('=');
            Object value = data.valueAt(i);
            if (value != data) {
                sb.append(describeValue(value));
            } else {
                sb.append("(this Map)");
            }
        }
        sb.append('}');
        return sb.toString();
    }

    /**
     * Null, lists, basic types and enums print their content; any other object prints only its
     * simple class name.
     */
    private static String describeValue(Object value) {
        if (value == null) {
            return "null";
        } else if (value instanceof List) {
            return describeList((List) value);
        } else if (JavaCalls.isBasicType(value.getClass()) || value.getClass().isEnum()) {
            return value.toString();
        }
        return value.getClass().getSimpleName();
    }

    /**
     * Only the first element decides the format: three non-basic items print as "List<Item>(3)",
     * while a list starting with a basic value lists every element, as in "[1, 2]".
     */
    private static String describeList(List list) {
        if (list == null) {
            return "null";
        } else if (list.isEmpty()) {
            return "[]";
        } else {
            //has content
            Object first = list.get(0);
            if (first != null && !JavaCalls.isBasicType(first.getClass())) {
                //not basic type
                return List.class.getSimpleName() + "<" + first.getClass().getSimpleName() + ">(" + list.size() + ")";
            }
            final int size = list.size();
            StringBuilder sb = new StringBuilder(size * 16);
            sb.append('[');
            final Iterator it = list.iterator();
            while (it.hasNext()) {
                Object content = it.next();
                if (content != list) {
                    sb.append(describeValue(content));
                } else {
                    sb.append("(this Collection)");
                }
                if (it.hasNext()) sb.append(", ");
            }
            sb.append(']');
            return sb.toString();
        }
    }

    /**
     * The name of the api method that called an execute or on method here, directly or through a
     * synthetic accessor.
     * Frames are counted from this method's own, since the VM may put frames of its own above it.
     */
    private static String apiMethodName() {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        int i = 0;
        while (!trace[i].getMethodName().equals("apiMethodName")) i++;
        int j = i + 2;
        while (trace[j].getMethodName().startsWith("access$")) j++;
        return trace[j].getMethodName();
    }

    /**
     * Example: params {5, null} give "[5, null]".
     */
    private static String describeParams(Object[] params) {
        if (params == null) {
            return "null";
        } else if (params.length == 0) {
            return "[]";
        } else {
            int length = params.length;
            StringBuilder sb = new StringBuilder(length * 7);
            sb.append('[');
            sb.append(describeValue(params[0]));
            for (int i = 1; i < length; i++) {
                sb.append(", ");
                sb.append(describeValue(params[i]));
            }
            sb.append(']');
            return sb.toString();
        }
    }
}
