/*
 * Holds a custom permission name as a string constant, in the same nested shape as Android's
 * generated Manifest class.
 */
package com.java.letao;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.java.letao.permission.JPUSH_MESSAGE";
    }

}
