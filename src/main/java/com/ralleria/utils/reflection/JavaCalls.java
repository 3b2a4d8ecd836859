package com.ralleria.utils.reflection;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Reflective calls and field reads that reach non-public members too, for hidden platform APIs
 * and for methods picked by name at run time. A missing method throws NoSuchMethodError; other
 * failures of a call come back as a RuntimeException.
 */
public final class JavaCalls {

    private static final Set<Class<?>> BASIC_TYPES = new HashSet<>(Arrays.<Class<?>>asList(
            boolean.class, byte.class, char.class, short.class, int.class, long.class, float.class,
            double.class, Boolean.class, Byte.class, Character.class, Short.class, Integer.class,
            Long.class, Float.class, Double.class, String.class));

    /**
     * Primitives, their boxes and String.
     */
    public static boolean isBasicType(Class<?> type) {
        return BASIC_TYPES.contains(type);
    }

    /**
     * Calls the method of target's class (or a super class) with this name whose parameters take
     * args.
     */
    public static Object callMethod(Object target, String methodName, Object... args) {
        return invoke(findMethod(target.getClass(), methodName, args), target, args);
    }

    public static Object callStatic(String className, String methodName, Object... args) {
        try {
            return invoke(findMethod(Class.forName(className), methodName, args), null, args);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The value of the field with this name in target's class or a super class.
     */
    public static Object getField(Object target, String fieldName)
            throws NoSuchFieldException, IllegalAccessException {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(fieldName);
    }

    private static Object invoke(Method method, Object target, Object[] args) {
        try {
            return method.invoke(target, args);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        }
    }

    private static Method findMethod(Class<?> type, String methodName, Object[] args) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(methodName) && accepts(method.getParameterTypes(), args)) {
                    method.setAccessible(true);
                    return method;
                }
            }
        }
        throw new NoSuchMethodError(type.getName() + "." + methodName);
    }

    private static boolean accepts(Class<?>[] parameterTypes, Object[] args) {
        if (parameterTypes.length != args.length) {
            return false;
        }
        for (int i = 0; i < args.length; i++) {
            Class<?> parameterType = box(parameterTypes[i]);
            if (args[i] == null ? parameterTypes[i].isPrimitive() : !parameterType.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == boolean.class) return Boolean.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        if (type == short.class) return Short.class;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == float.class) return Float.class;
        return Double.class;
    }
}
