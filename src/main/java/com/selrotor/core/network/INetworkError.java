package com.selrotor.core.network;

import java.util.Map;

// The error a network request ended with: its cause and what the server answered.
public interface INetworkError<E> {
    Exception getException();

    long getNetworkTimeMs();

    byte[] getResponseBody();

    Map<String, String> getResponseHeaders();

    int getStatusCode();
}
