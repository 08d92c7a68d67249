/*
 * Holds the app's custom permission name as a compile-time string constant.
 */
package com.obterex.loe;

public final class Manifest {
    public static final class permission {
        public static final String loe="getui.permission.GetuiService.com.obterex.loe";
    }
}
