/*
 * Calls a method found by name through reflection, private ones included. The parameter types are
 * taken from the runtime classes of the arguments, with boxed wrappers mapped to primitives by
 * rawType.
 */
package com.ralrotia.utils;

import java.lang.reflect.Method;

public class ReflectionUtils {
    /**
     * A null array gives null, which getDeclaredMethod treats as no parameters. A null element
     * throws NullPointerException here, outside the catch in invoke.
     */
    private static Class<?>[] getTypeClass(Object[] obj) {
        Class<?>[] cls = null;
        if (obj != null) {
            cls = new Class<?>[obj.length];
            if (cls.length > 0) {
                for (int i = 0; i < cls.length; i++) {
                    cls[i] = rawType(obj[i].getClass());
                }
            }
        }
        return cls;
    }

    /**
     * getDeclaredMethod searches only cls itself, not its superclasses. Any failure returns null:
     * no such method, a wrong argument or an exception from the target. That null looks the same
     * as the result of a void method.
     */
    public static Object invoke(Object obj, Class<?> cls, String methodName, Class<?>[] typeClass, Object[] params) {
        try {
            Method tmpMethod = cls.getDeclaredMethod(methodName, typeClass);
            tmpMethod.setAccessible(true);
            return tmpMethod.invoke(obj, params);
        } catch (Throwable e) {
            // Ignore
        }
        return null;
    }

    public static Object invoke(Object instance, String methodName, Object[] params) {
        // Because wrappers become primitives, passing 5 looks for methodName(int). A method
        // declared with an Integer parameter is then not found, and null is returned.
        return invoke(instance, instance.getClass(), methodName, getTypeClass(params), params);
    }

    /**
     * Types that are not wrappers come back unchanged. The Boolean branch reassigns the type and
     * falls through the other checks to the final return.
     */
    public static Class<?> rawType(Class<?> type) {
        if (type.equals(Boolean.class)) {
            type = Boolean.TYPE;
        }
        if (type.equals(Integer.class)) {
            return Integer.TYPE;
        }
        if (type.equals(Float.class)) {
            return Float.TYPE;
        }
        if (type.equals(Double.class)) {
            return Double.TYPE;
        }
        if (type.equals(Short.class)) {
            return Short.TYPE;
        }
        if (type.equals(Long.class)) {
            return Long.TYPE;
        }
        if (type.equals(Byte.class)) {
            return Byte.TYPE;
        }

        if (type.equals(Character.class)) {
            return Character.TYPE;
        }
        return type;
    }

}
