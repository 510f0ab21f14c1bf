/*
 * The parsed init answer; code starts at -1, so an answer that never sets code is invalid, as is
 * one with no app or an empty service list.
 */
package com.hn.cc.ads;

import java.util.List;

/**
 * The init answer: a code (0 when accepted), the app it is for and the services it may use.
 */
public class InitResponse {
    private int code = -1;
    private String app;
    private List<String> services;

    public List<String> getServices() {
        return services;
    }

    public boolean isValid() {
        return code == 0 && app != null && !services.isEmpty();
    }
}
