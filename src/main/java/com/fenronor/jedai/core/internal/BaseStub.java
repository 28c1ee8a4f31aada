package com.fenronor.jedai.core.internal;

public final class BaseStub extends BaseService {
}
