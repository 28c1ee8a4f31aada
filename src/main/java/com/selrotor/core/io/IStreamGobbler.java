/*
 * A Runnable that can be started and then joined until it finishes.
 */
package com.selrotor.core.io;

public interface IStreamGobbler extends Runnable {
    void join() throws InterruptedException;

    void start();
}
