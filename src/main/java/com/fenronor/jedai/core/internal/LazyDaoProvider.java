package com.fenronor.jedai.core.internal;

import java.util.LinkedHashSet;
import java.util.Set;

/** Starts and stops the SDK's named data collectors and syncs their state. */
public class LazyDaoProvider {
    private final ListenerBinder listenerBinder;
    private final Broadcast broadcast;
    private final LocationService locationService;
    private final Clock clock;
    private final Set<String> running = new LinkedHashSet<>();
    private long lastSync;

    public LazyDaoProvider(ListenerBinder listenerBinder, Broadcast broadcast, LocationService locationService, Clock clock) {
        this.listenerBinder = listenerBinder;
        this.broadcast = broadcast;
        this.locationService = locationService;
        this.clock = clock;
    }

    public synchronized void startTask(String name) {
        if (running.add(name)) {
            broadcast.send();
        }
    }

    public synchronized void stopTask(String name) {
        if (running.remove(name)) {
            broadcast.send();
        }
    }

    /** Announces the running collectors again. */
    public synchronized void schedule() {
        broadcast.send();
    }

    public synchronized void startSync() {
        lastSync = clock.now();
        broadcast.send();
    }
}
