// Stand-in for the ads SDK's precondition helper.
package com.google.android.gms.common.internal;

public final class z {
    public static <T> T a(T obj, Object message) {
        if (obj == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return obj;
    }
}
