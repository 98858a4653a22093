/*
 * Argument checks that throw at once: NullPointerException for a null reference, and
 * IllegalArgumentException for a false expression.
 */
package com.miui.zeus.mimo.sdk;

public final class Preconditions {

    private Preconditions() {
    }

    /**
     * Returns the reference itself so the check can sit inside an assignment.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }

    public static void checkArgument(boolean expression, String errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(errorMessage);
        }
    }
}
