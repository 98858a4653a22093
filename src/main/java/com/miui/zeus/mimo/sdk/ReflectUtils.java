/*
 * Static helpers that read, write and call members of objects and classes through
 * java.lang.reflect, differing mainly in how the member is looked up: getDeclaredMethod and
 * getDeclaredField see only members declared on one class, getMethod and getField see public
 * members including inherited ones, and findField and findFieldInHierarchy walk the superclass
 * chain. Each static method first hands its arguments to PatchProxy.proxy together with the shared
 * changeQuickRedirect field; when the returned result reports isSupported, that result is returned
 * (or, for the void setters, nothing more happens) and the reflective body is skipped. Lookup and
 * access failures propagate as the checked reflection exceptions each method declares, except
 * getFieldValue and findFieldInHierarchy, which turn a missing field into null.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

import mimo_1011.text.codec.StringDecoder;

public class ReflectUtils {
    /**
     * Passed as the redirect argument to PatchProxy.proxy by every static method below; nothing in
     * this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public ReflectUtils() {
    }

    /**
     * The method is looked up on the object's runtime class only, so one inherited from a
     * superclass is not found and raises NoSuchMethodException; clazz is not used for the lookup
     * and only fixes T, so with the unchecked cast a wrong type shows up as ClassCastException
     * where the caller stores the result.
     */
    public static <T> T invokeDeclaredMethodTyped(Object object, Class<T> clazz, String methodName, Class<?>[] argTypes, Object... args) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{object, clazz, methodName, argTypes, args}, null, changeQuickRedirect, true, 2607, new Class[]{Object.class, Class.class, String.class, Class[].class, Object[].class}, Object.class);
        if (patchProxyResult.isSupported) {
            return (T) patchProxyResult.result;
        } else {
            Method method = object.getClass().getDeclaredMethod(methodName, argTypes);
            // setAccessible lets private or package-private declared methods be invoked; without
            // it invoke would throw IllegalAccessException for them.
            method.setAccessible(true);
            // Exceptions thrown by the target method arrive wrapped in InvocationTargetException,
            // and a void target yields null.
            return (T) method.invoke(object, args);
        }
    }

    public static <T> T invokePublicMethodTyped(Object object, Class<T> clazz, String methodName, Class<?>[] argTypes, Object... args) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{object, clazz, methodName, argTypes, args}, null, changeQuickRedirect, true, 2608, new Class[]{Object.class, Class.class, String.class, Class[].class, Object[].class}, Object.class);
        if (patchProxyResult.isSupported) {
            return (T) patchProxyResult.result;
        } else {
            // getMethod searches public methods of the runtime class and all its supertypes, so
            // inherited public methods are found, but non-public ones are not, even when declared
            // on the class itself.
            Method method = object.getClass().getMethod(methodName, argTypes);
            method.setAccessible(true);
            return (T) method.invoke(object, args);
        }
    }

    public static Object getPublicFieldValue(Object object, String fieldName) throws NoSuchFieldException, SecurityException, IllegalArgumentException, IllegalAccessException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{object, fieldName}, null, changeQuickRedirect, true, 2619, new Class[]{Object.class, String.class}, Object.class);
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result;
        } else {
            // getField covers public fields declared on the class, its superclasses and its
            // interfaces; a private field with this name raises NoSuchFieldException.
            Field field = object.getClass().getField(fieldName);
            field.setAccessible(true);
            return field.get(object);
        }
    }

    public static Object getFieldValue(Object object, String fieldName) throws Exception {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{object, fieldName}, null, changeQuickRedirect, true, 2622, new Class[]{Object.class, String.class}, Object.class);
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result;
        } else {
            // A missing field becomes null rather than an exception, so a caller cannot tell a
            // missing field from one whose value is null.
            Field field = findFieldInHierarchy(object.getClass(), fieldName);
            if (field == null) {
                return null;
            } else {
                field.setAccessible(true);
                // The field may be declared on a superclass, and get still works because object is
                // an instance of it; for a static field the object argument is ignored.
                return field.get(object);
            }
        }
    }

    public static Object invokeDeclaredMethod(Object object, String methodName, Class<?>[] argTypes, Object... args) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{object, methodName, argTypes, args}, null, changeQuickRedirect, true, 2609, new Class[]{Object.class, String.class, Class[].class, Object[].class}, Object.class);
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result;
        } else {
            Method method = object.getClass().getDeclaredMethod(methodName, argTypes);
            method.setAccessible(true);
            return method.invoke(object, args);
        }
    }

    public static Object invokePublicMethod(Object object, String methodName, Class<?>[] argTypes, Object... args) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{object, methodName, argTypes, args}, null, changeQuickRedirect, true, 2610, new Class[]{Object.class, String.class, Class[].class, Object[].class}, Object.class);
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result;
        } else {
            Method method = object.getClass().getMethod(methodName, argTypes);
            // No setAccessible call is made here, unlike the other invoke helpers, so ordinary
            // Java access checks apply to the public method found.
            return method.invoke(object, args);
        }
    }

    public static Object invokeMethodOnClass(Object object, String methodName, Class<?> clazz, Class<?>[] argTypes, Object... args) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{object, methodName, clazz, argTypes, args}, null, changeQuickRedirect, true, 2611, new Class[]{Object.class, String.class, Class.class, Class[].class, Object[].class}, Object.class);
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result;
        } else {
            // The lookup uses clazz instead of the object's runtime class, which lets a private
            // method declared on a superclass be called on a subclass instance; object must be an
            // instance of clazz or invoke throws IllegalArgumentException.
            Method method = clazz.getDeclaredMethod(methodName, argTypes);
            method.setAccessible(true);
            return method.invoke(object, args);
        }
    }

    public static Object getDeclaredFieldValue(Object object, String fieldName) throws NoSuchFieldException, SecurityException, IllegalArgumentException, IllegalAccessException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{object, fieldName}, null, changeQuickRedirect, true, 2618, new Class[]{Object.class, String.class}, Object.class);
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result;
        } else {
            // Only fields declared on the runtime class itself are visible here; a field declared
            // in a superclass needs getFieldValue or getFieldValueOfClass.
            Field field = object.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(object);
        }
    }

    public static <T> T invokeStaticMethodTyped(Class<?> clazz, Class<T> desired, String methodName, Class<?>[] argTypes, Object... args) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{clazz, desired, methodName, argTypes, args}, null, changeQuickRedirect, true, 2612, new Class[]{Class.class, Class.class, String.class, Class[].class, Object[].class}, Object.class);
        if (patchProxyResult.isSupported) {
            return (T) patchProxyResult.result;
        } else {
            Method method = clazz.getDeclaredMethod(methodName, argTypes);
            method.setAccessible(true);
            // The receiver is null, so the target must be static; an instance method would make
            // invoke throw NullPointerException. desired only fixes T and is not checked.
            return (T) method.invoke(null, args);
        }
    }

    public static Object getStaticFieldValue(Class<?> clazz, String fieldName) throws NoSuchFieldException, SecurityException, IllegalArgumentException, IllegalAccessException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{clazz, fieldName}, null, changeQuickRedirect, true, 2625, new Class[]{Class.class, String.class}, Object.class);
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result;
        } else {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            // A null receiver reads the static field; the class is initialized first if it has not
            // been yet.
            return field.get(null);
        }
    }

    public static Object invokeStaticMethod(Class<?> clazz, String methodName, Class<?>[] argTypes, Object... args) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{clazz, methodName, argTypes, args}, null, changeQuickRedirect, true, 2613, new Class[]{Class.class, String.class, Class[].class, Object[].class}, Object.class);
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result;
        } else {
            Method method = clazz.getDeclaredMethod(methodName, argTypes);
            method.setAccessible(true);
            // Primitive return values come back boxed, for example an int result as Integer.
            return method.invoke(null, args);
        }
    }

    public static void setDeclaredFieldValue(Object object, String fieldName, Object value) throws NoSuchFieldException, SecurityException, IllegalArgumentException, IllegalAccessException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{object, fieldName, value}, null, changeQuickRedirect, true, 2614, new Class[]{Object.class, String.class, Object.class}, Void.TYPE);
        if (!patchProxyResult.isSupported) {
            Field field = object.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            // set unboxes value for primitive fields, so an Integer can fill an int field, while
            // null for a primitive field throws IllegalArgumentException.
            field.set(object, value);
        }
    }

    public static void setFieldValueOfClass(Object object, Class<?> clazz, String fieldName, Object value) throws NoSuchFieldException, SecurityException, IllegalArgumentException, IllegalAccessException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{object, clazz, fieldName, value}, null, changeQuickRedirect, true, 2615, new Class[]{Object.class, Class.class, String.class, Object.class}, Void.TYPE);
        if (!patchProxyResult.isSupported) {
            // The lookup uses clazz, which lets a caller set a field declared on a superclass of
            // object.
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(object, value);
        }
    }

    public static Method findDeclaredMethod(Object subject, String methodName, Class<?>... paramTypes) throws NoSuchMethodException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{subject, methodName, paramTypes}, null, changeQuickRedirect, true, 2616, new Class[]{Object.class, String.class, Class[].class}, Method.class);
        if (patchProxyResult.isSupported) {
            return (Method)patchProxyResult.result;
        } else {
            Class<?> clazz = subject.getClass();
            if (null == clazz) {
                throw new NoSuchMethodException(StringDecoder.decode(new byte[0], "") + methodName
                        + StringDecoder.decode(new byte[0], "") + String.valueOf(Arrays.asList(paramTypes))
                        + StringDecoder.decode(new byte[0], "") + String.valueOf(subject.getClass()));
            } else {
                // Only the runtime class's own declared methods are searched; unlike findField
                // there is no walk up the superclass chain.
                Method methodObj = clazz.getDeclaredMethod(methodName, paramTypes);
                // The Method is returned ready to invoke, so callers can keep it and call it
                // repeatedly without further access setup.
                if (!methodObj.isAccessible()) {
                    methodObj.setAccessible(true);
                }

                return methodObj;
            }
        }
    }

    public static Field findField(Object subject, String fieldName) throws NoSuchFieldException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{subject, fieldName}, null, changeQuickRedirect, true, 2617, new Class[]{Object.class, String.class}, Field.class);
        if (patchProxyResult.isSupported) {
            return (Field)patchProxyResult.result;
        } else {
            // The search starts at the runtime class and the first declaration met wins, so a
            // subclass field hides one of the same name further up.
            Class<?> clazz = subject.getClass();

            // Walk up the class hierarchy until the field is found
            while(true) {
                // clazz becomes null once the search has gone past Object, that is when no class
                // in the chain declares the field.
                if (clazz == null) {
                    throw new NoSuchFieldException(StringDecoder.decode(new byte[0], "") + fieldName
                            + StringDecoder.decode(new byte[0], "") + String.valueOf(subject.getClass()));
                }

                try {
                    Field fieldObj = clazz.getDeclaredField(fieldName);
                    if (!fieldObj.isAccessible()) {
                        fieldObj.setAccessible(true);
                    }

                    return fieldObj;
                } catch (NoSuchFieldException e) {
                    // Example: subject is a B extending A and only A declares "x"; B's lookup
                    // throws, clazz becomes A, and A's lookup returns the field.
                    clazz = clazz.getSuperclass();
                }
            }
        }
    }

    public static <T> T getDeclaredFieldTyped(Object object, String fieldName, Class<T> desired) throws NoSuchFieldException, SecurityException, IllegalArgumentException, IllegalAccessException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{object, fieldName, desired}, null, changeQuickRedirect, true, 2620, new Class[]{Object.class, String.class, Class.class}, Object.class);
        if (patchProxyResult.isSupported) {
            return (T) patchProxyResult.result;
        } else {
            Field field = object.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            // The value is cast unchecked to T; desired is not used to convert or check it.
            return (T) field.get(object);
        }
    }

    public static Object getFieldValueOfClass(Object object, Class<?> clazz, String fieldName) throws NoSuchFieldException, SecurityException, IllegalArgumentException, IllegalAccessException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{object, clazz, fieldName}, null, changeQuickRedirect, true, 2621, new Class[]{Object.class, Class.class, String.class}, Object.class);
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result;
        } else {
            // clazz can be any class in object's hierarchy, so this reaches fields that
            // getDeclaredFieldValue cannot see from the runtime class.
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(object);
        }
    }

    /**
     * Recursive form of the hierarchy walk: each step goes back through PatchProxy.proxy with the
     * superclass, and the walk ends when getSuperclass returns null after Object or for an
     * interface. The field is returned without setAccessible; getFieldValue does that before
     * reading.
     */
    public static Field findFieldInHierarchy(Class<?> clazz, String fieldName) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{clazz, fieldName}, null, changeQuickRedirect, true, 2623, new Class[]{Class.class, String.class}, Field.class);
        if (patchProxyResult.isSupported) {
            return (Field)patchProxyResult.result;
        } else if (clazz == null) {
            // null is returned both for a null start class and when the walk has run out of
            // superclasses.
            return null;
        } else {
            try {
                return clazz.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                return findFieldInHierarchy(clazz.getSuperclass(), fieldName);
            }
        }
    }

    public static void setStaticFieldValue(Class<?> clazz, String fieldName, Object value) throws NoSuchFieldException, SecurityException, IllegalArgumentException, IllegalAccessException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{clazz, fieldName, value}, null, changeQuickRedirect, true, 2624, new Class[]{Class.class, String.class, Object.class}, Void.TYPE);
        if (!patchProxyResult.isSupported) {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            // A null receiver sets the static field; a static final field still raises
            // IllegalAccessException even after setAccessible.
            field.set(null, value);
        }
    }

    public static <T> T getStaticFieldTyped(Class<?> clazz, String fieldName, Class<T> desired) throws NoSuchFieldException, SecurityException, IllegalArgumentException, IllegalAccessException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{clazz, fieldName, desired}, null, changeQuickRedirect, true, 2626, new Class[]{Class.class, String.class, Class.class}, Object.class);
        if (patchProxyResult.isSupported) {
            return (T) patchProxyResult.result;
        } else {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            // Unchecked cast as in getDeclaredFieldTyped; desired is not used at run time.
            return (T) field.get(null);
        }
    }

    public static Object invokeDeclaredMethodOnInstance(Class<? extends Object> clazz, Object object, String methodName, Class<?>[] argTypes, Object... args) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{clazz, object, methodName, argTypes, args}, null, changeQuickRedirect, true, 2627, new Class[]{Class.class, Object.class, String.class, Class[].class, Object[].class}, Object.class);
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result;
        } else {
            // Same steps as invokeMethodOnClass with the class given first: lookup on clazz,
            // setAccessible, then invoke on object.
            Method method = clazz.getDeclaredMethod(methodName, argTypes);
            method.setAccessible(true);
            return method.invoke(object, args);
        }
    }
}
