package com.selrotor;

import com.selrotor.core.Exceptions.CaughtExceptionManager;

abstract class BytesSaver extends BytesSink {
    @Override
    final boolean saveBytes(byte[] bytes) {
        try {
            Persistence.save(new PackageIndex(bytes));
            return true;
        } catch (Throwable e) {
            CaughtExceptionManager.handleException(e);
            return false;
        }
    }
}
