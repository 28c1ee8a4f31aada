package com.fenronor.jedai.core.internal;

public final class ReportStubC extends BaseService {
}
