/*
 * Throws NullPointerException with the caller's message when the object is null.
 */
package com.welmera.plugins.common.assertions;

public class ObjectAssert {

    public static void isValid(Object obj, String msg) {
        if (obj == null) {
            throw new NullPointerException(msg);
        }
    }

}
