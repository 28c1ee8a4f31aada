/*
 * Base holder for stores: keeps the persistence backend and context given at construction, plus
 * one logger shared by every subclass and instance.
 */
package com.selrotor;

import com.selrotor.core.log.ILogger;
import com.selrotor.core.log.Logger;
import com.selrotor.core.storage.IPersistence;
import com.selrotor.core.util.IContext;

abstract class AbstractStore<T> {

    protected static final ILogger logger = new Logger();
    protected final IPersistence<T> persistence;
    protected final IContext context;

    AbstractStore(IPersistence<T> persistence, IContext context) {
        this.persistence = persistence;
        this.context = context;
    }
}
