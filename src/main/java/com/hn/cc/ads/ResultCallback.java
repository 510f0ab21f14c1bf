/*
 * A single-method callback that every AdService call takes in order to receive its answer.
 */
package com.hn.cc.ads;

/**
 * Receives a parsed answer. The result is parsed into T, read from the implementing class's first
 * generic interface, so implement it as a class or anonymous class with T given, not as a lambda.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
