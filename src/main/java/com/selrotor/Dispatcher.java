package com.selrotor;

import java.net.URI;

final class Dispatcher {
    private ItemRegistry registry;

    Dispatcher() {
        this.registry = new ItemRegistry();
    }

    final void addHandler(Message2 handler) {
        this.registry.addRule(handler);
    }

    final void removeHandler(MappedKeyResolver resolver) {
        this.registry.addFilter(resolver);
    }

    final String resolveUri(URI uri) {
        return (new UrlResolver(uri, this.registry)).rewriteUrl();
    }

    final void addRequest(StringValueHolder request) {
        this.registry.addSink(request);
    }
}
