/* Replacement for the SDK's switch holder: init keeps the switch. */
package com.xi.lang;

public class State {
    public static boolean on;

    public static void init(boolean enabled) {
        on = enabled;
    }
}
