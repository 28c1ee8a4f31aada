package com.fenronor.jedai.core.internal;

public final class ReportStubB extends BaseService {
}
