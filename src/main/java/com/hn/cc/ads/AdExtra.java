/*
 * A holder for two text extras of a trigger answer, with setters and no getters.
 */
package com.hn.cc.ads;

/**
 * Extras of a trigger answer.
 */
public class AdExtra {
    private String extra1;
    private String extra2;

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }
}
