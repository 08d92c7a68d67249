/*
 * Thin wrappers over Java reflection that check for, instantiate and call classes and methods by
 * name. Lookups go through getConstructor and getMethod, so only public members are found,
 * inherited public methods included. The two existence checks swallow failures and return false.
 * The creation and invocation helpers pass reflection exceptions to the caller, and any exception
 * thrown by the target is wrapped in InvocationTargetException. All method calls route through the
 * private invokeMethod.
 */
package com.obterex.sdk.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Utils for working with the Reflection API
 */
public final class ReflectionUtils {

    /**
     * Class.forName loads with the caller's class loader and initializes the class, so its static
     * initializers run on first lookup.
     */
    public static Class forName(final String className) throws ClassNotFoundException {
        return Class.forName(className);
    }

    /**
     * Check that a class exists
     */
    public static boolean classExists(String className) {
        boolean classExists = false;
        try {
            Class c = forName(className);
            // forName never returns null, so any class that loads gives true.
            classExists = c != null;
        } catch (ClassNotFoundException ex) {

        }

        return classExists;
    }

    /**
     * Check that a public method without parameters exists
     */
    public static boolean methodExists(String className, String methodName) {
        boolean methodExists = false;
        try {
            // getMethod with no parameter types matches only a public zero-argument method. An
            // overload that takes parameters does not count, and any failure, including a null
            // name, gives false.
            Class c = Class.forName(className);
            c.getMethod(methodName);
            methodExists = true;
        } catch (Exception ex) {

        }

        return methodExists;
    }

    /**
     * Create an instance of a class by calling the public constructor
     * whose parameter types match cArgs, passing args in the order provided
     */
    public static Object createInstance(String className, Class[] cArgs, Object... args)
            throws
            ClassNotFoundException,
            NoSuchMethodException,
            InstantiationException,
            IllegalAccessException,
            InvocationTargetException {
        Class classObject = Class.forName(className);
        // Parameter types must match the declared ones exactly; for an int parameter, cArgs needs
        // int.class, not Integer.class.
        Constructor constructor = classObject.getConstructor(cArgs);
        return constructor.newInstance(args);
    }

    // Helpers for Instantiation with the Default Constructor
    public static Object createDefaultInstance(String className)
            throws ClassNotFoundException,
            InstantiationException, IllegalAccessException {
        return createDefaultInstance(forName(className));
    }

    public static Object createDefaultInstance(Class classObject)
            throws InstantiationException, IllegalAccessException {
        // Requires an accessible no-argument constructor.
        return classObject.newInstance();
    }

    // Helpers for Static Methods
    public static Object invokeStaticMethod(
            String className, String methodName, Class[] cArgs, Object... args)
            throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        // A null instance is what Method.invoke expects for a static method.
        return invokeMethod(Class.forName(className), methodName, null, cArgs, args);
    }

    // Helpers for Instance Methods
    public static Object invokeInstanceMethod(String className, String methodName, Class[] cArgs, Object... args)
            throws ClassNotFoundException, NoSuchMethodException,
            InstantiationException, IllegalAccessException, InvocationTargetException {
        // A new instance is made through the no-argument constructor on every call, so no instance
        // state carries over between calls.
        return invokeMethod(Class.forName(className), methodName, createDefaultInstance(className), cArgs, args);
    }

    public static Object invokeInstanceMethod(Object instance, String methodName, Class[] cArgs, Object... args)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Class classObject = instance.getClass();
        // Uses the runtime class, so public methods declared on a subclass of the declared type
        // are found.
        return invokeMethod(classObject, methodName, instance, cArgs, args);
    }

    private static Object invokeMethod(Class classObject, String methodName, Object instance, Class[] cArgs, Object... args)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {

        // Exact parameter-type matching as in createInstance; if the method is an instance method
        // and instance is null, invoke throws.
        Method methodObject = classObject.getMethod(methodName, cArgs);
        return methodObject.invoke(instance, args);
    }
}
