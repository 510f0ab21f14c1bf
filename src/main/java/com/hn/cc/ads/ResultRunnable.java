/*
 * A Runnable that hands one AdRequestTask's parsed result to that task's callback, so delivery can
 * run as a separate step.
 */
package com.hn.cc.ads;

/**
 * Delivers a task's parsed result to its callback, when it has one.
 */
class ResultRunnable implements Runnable {
    private final AdRequestTask task;
    private final Object result;

    ResultRunnable(AdRequestTask task, Object result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        // A task sent without a callback drops its result silently.
        if (task.callback != null) {
            task.callback.onResult(result);
        }
    }
}
