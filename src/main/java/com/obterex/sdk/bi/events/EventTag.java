/*
 * Tags events by category; getTagSuffix lowercases the constant name, so Finance gives ".finance".
 */
package com.obterex.sdk.bi.events;

public enum EventTag {
    Core, Finance, Custom;

    public String getTagSuffix() {
        return "." + name().toLowerCase();
    }
}
