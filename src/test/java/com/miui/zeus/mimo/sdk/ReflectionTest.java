/*
 * Exercises ReflectUtils against two nested fixtures, Base and Target, whose private members can
 * only be reached reflectively. The first test covers typed, untyped, public and static method
 * calls, and a superclass method reached by naming its declaring class. It also checks the two
 * ways a call fails: NoSuchMethodException when lookup misses, and InvocationTargetException when
 * the target itself throws. The second test writes and reads instance, superclass and static
 * fields, contrasting helpers that search only declared fields with those that walk up the
 * hierarchy. The last test checks that ReflectiveCaller answers null.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.lang.reflect.InvocationTargetException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReflectionTest {

    /**
     * Target inherits this field and method but does not declare them, so any lookup limited to
     * Target's own declared members misses them.
     */
    static class Base {
        private String secret = "base";

        private String whisper(String s) {
            return s + "!";
        }
    }

    static class Target extends Base {
        /**
         * Starts at 1 and is overwritten with 9 through setStaticFieldValue, so reading back 9
         * shows the write reached the class itself.
         */
        private static int counter = 1;
        private int count = 2;

        private int add(int a, int b) {
            return a + b;
        }

        public String name() {
            return "target";
        }

        private static int twice(int a) {
            return 2 * a;
        }

        public void fail() {
            throw new IllegalStateException("no");
        }
    }

    @Test
    public void invokesMethods() throws Exception {
        Target t = new Target();
        // add is declared with primitive int parameters, so the lookup types are int.class; the
        // boxed arguments 2 and 3 are unboxed when Method.invoke calls it.
        Class<?>[] ints = {int.class, int.class};
        // Both variants compute 2 + 3 = 5; the typed one answers it as an Integer, the untyped one
        // as an Object holding the same boxed value.
        assertEquals(Integer.valueOf(5), ReflectUtils.invokeDeclaredMethodTyped(t, Integer.class, "add", ints, 2, 3));
        assertEquals(5, ReflectUtils.invokeDeclaredMethod(t, "add", ints, 2, 3));
        assertEquals("target", ReflectUtils.invokePublicMethod(t, "name", new Class<?>[0]));
        // twice is static, so no instance is passed; 2 * 4 gives 8.
        assertEquals(8, ReflectUtils.invokeStaticMethod(Target.class, "twice", new Class<?>[]{int.class}, 4));
        // A method declared by a superclass is found only through the class that declares it.
        assertEquals("hi!", ReflectUtils.invokeMethodOnClass(t, "whisper", Base.class, new Class<?>[]{String.class}, "hi"));
        // The same whisper call that succeeded through Base fails here with an exception rather
        // than answering null.
        assertThrows(NoSuchMethodException.class,
                () -> ReflectUtils.invokeDeclaredMethod(t, "whisper", new Class<?>[]{String.class}, "hi"));
        // fail's IllegalStateException does not escape directly; the caller sees it wrapped, and
        // getCause gives it back.
        InvocationTargetException e = assertThrows(InvocationTargetException.class,
                () -> ReflectUtils.invokePublicMethod(t, "fail", new Class<?>[0]));
        assertEquals(IllegalStateException.class, e.getCause().getClass());
    }

    @Test
    public void readsAndWritesFields() throws Exception {
        Target t = new Target();
        // count is declared on Target itself, so the declared-field helpers reach it; 7 replaces
        // its initial 2.
        ReflectUtils.setDeclaredFieldValue(t, "count", 7);
        assertEquals(7, ReflectUtils.getDeclaredFieldValue(t, "count"));
        // secret is private to Base, so the write names Base as the class to search.
        ReflectUtils.setFieldValueOfClass(t, Base.class, "secret", "changed");
        // getFieldValue and findField walk up to the superclass; the declared-field helpers do not.
        assertEquals("changed", ReflectUtils.getFieldValue(t, "secret"));
        assertEquals("changed", ReflectUtils.findField(t, "secret").get(t));
        assertThrows(NoSuchFieldException.class, () -> ReflectUtils.getDeclaredFieldValue(t, "secret"));
        // For a name no class in the chain declares, getFieldValue answers null while findField
        // throws.
        assertNull(ReflectUtils.getFieldValue(t, "missing"));
        assertThrows(NoSuchFieldException.class, () -> ReflectUtils.findField(t, "missing"));

        ReflectUtils.setStaticFieldValue(Target.class, "counter", 9);
        assertEquals(Integer.valueOf(9), ReflectUtils.getStaticFieldTyped(Target.class, "counter", Integer.class));
    }

    @Test
    public void reflectiveCallerAnswersNullWhenItsClassIsAbsent() {
        // The class and method names are blanked: no class "" loads, so both calls answer null.
        assertNull(ReflectiveCaller.callWithContext(RuntimeEnvironment.getApplication()));
        assertNull(ReflectiveCaller.callWithContextAndString(RuntimeEnvironment.getApplication(), "x"));
    }
}
