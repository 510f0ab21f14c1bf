/*
 * Wraps a raw HTTP response body; toString prints the body inline for logging.
 */
package com.hn.cc.ads;

/**
 * The body of an HTTP answer.
 */
public class HttpResponse {
    public String body;

    @Override
    public String toString() {
        return "HttpResponse{body=" + body + "}";
    }
}
