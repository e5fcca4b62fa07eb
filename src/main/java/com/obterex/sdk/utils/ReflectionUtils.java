/*
 * Thin wrappers over Java reflection that load classes by name, build instances and call methods.
 * Public lookups use getMethod or getConstructor, which match the exact parameter types given. The
 * private variants use getDeclaredMethod and setAccessible, which reach only methods declared on
 * that class itself. Lookup and invocation exceptions go to the caller, except in classExists and
 * methodExists, which report false.
 */
package com.obterex.sdk.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectionUtils {

    /**
     * Class.forName also initializes the class, running its static initializers on first load.
     */
    public static Class forName(String className) throws ClassNotFoundException {
        return Class.forName(className);
    }

    public static boolean classExists(String className) {
        boolean res = false;
        try {
            // forName never returns null, so res is true whenever the class loads. Only
            // ClassNotFoundException is caught; other load errors propagate.
            res = (Class.forName(className) != null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return res;
    }

    public static boolean methodExists(String className, String methodName) {
        boolean res = false;
        try {
            // getMethod with no types finds only public methods taking no arguments, inherited
            // ones included; a method that exists only with parameters gives false.
            res = Class.forName(className).getMethod(methodName) != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public static Object createInstance(String className, Class[] types, Object... args)
            throws ClassNotFoundException, NoSuchMethodException, InstantiationException,
            IllegalAccessException, InvocationTargetException {
        Class clazz = Class.forName(className);
        // types must equal the declared parameter types, e.g. int.class, not Integer.class, for an
        // int parameter.
        Constructor constructor = clazz.getConstructor(types);
        return constructor.newInstance(args);
    }

    public static Object createDefaultInstance(String className) throws ClassNotFoundException,
            InstantiationException, IllegalAccessException {
        return createDefaultInstance(forName(className));
    }

    public static Object createDefaultInstance(Class clazz)
            throws InstantiationException, IllegalAccessException {
        // Needs an accessible no-argument constructor; Class.newInstance passes on any exception
        // that constructor throws, even checked ones.
        return clazz.newInstance();
    }

    public static Object invokeStaticMethod(String className, String methodName, Class[] types,
                                            Object... params) throws ClassNotFoundException,
            NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        // A null instance works only for static methods; Method.invoke throws NullPointerException
        // for an instance method.
        return invokeMethod(Class.forName(className), methodName, null, types, params);
    }

    public static Object invokePrivateStaticMethod(String className, String methodName,
                                                   Class[] types, Object... params)
            throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException,
            InvocationTargetException {
        return invokePrivateMethod(Class.forName(className), methodName, null, types, params);
    }

    public static Object invokeInstanceMethod(String className, String methodName, Class[] types,
                                              Object... params) throws ClassNotFoundException,
            NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException {
        Class clazz = Class.forName(className);
        // A new instance is made on every call through its no-argument constructor, so no state
        // carries over between calls.
        Object instance = createDefaultInstance(className);
        return invokeMethod(clazz, methodName, instance, types, params);
    }

    public static Object invokeInstanceMethod(Object instance, String methodName, Class[] types,
                                              Object... params) throws NoSuchMethodException,
            IllegalAccessException, InvocationTargetException {
        // Uses the runtime class, so public methods a subclass adds are found too.
        return invokeMethod(instance.getClass(), methodName, instance, types, params);
    }

    private static Object invokeMethod(Class clazz, String methodName, Object instance,
                                       Class[] types, Object... params)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Method method = clazz.getMethod(methodName, types);
        return method.invoke(instance, params);
    }

    private static Object invokePrivateMethod(Class clazz, String methodName, Object instance,
                                              Class[] types, Object... params)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Method method = clazz.getDeclaredMethod(methodName, types);
        // Without this, invoking a private method from outside its class throws
        // IllegalAccessException.
        method.setAccessible(true);
        return method.invoke(instance, params);
    }

}
