/*
 * Receives one line of text per call.
 */
package com.selrotor.core.io;

public interface IOnLineListener {
    void onLine(String line);
}
