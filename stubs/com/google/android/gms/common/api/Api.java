// Stand-in for Play services com.google.android.gms.common.api.Api: names an API a GoogleApiClient connects to.
package com.google.android.gms.common.api;

public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override public String toString() { return name; }
}
