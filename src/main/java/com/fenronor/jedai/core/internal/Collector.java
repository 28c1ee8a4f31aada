package com.fenronor.jedai.core.internal;

/** One shared source with its hub: the SDK's listeners of that source are added and removed here. */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class Collector extends ObjectTracker {
    public Collector(StatusChecker source, SensorListenerHolder hub, Selector selector) {
        super(source, hub, selector);
    }
}
