/*
 * Declares the controls for scheduling reports by type: start and stop, an enable switch, the
 * factory and inventory it draws on, and schedule, cancel and flush.
 */
package com.fenronor.jedai.core.internal;

import android.support.annotation.NonNull;

import com.fenronor.jedai.core.reporter.IReportFactory;
import com.fenronor.jedai.core.reporter.IScheduledReportsInventory;

import java.io.IOException;

public interface ReportScheduler {

  void start();

  void stop();

  void setEnabled(boolean enabled);

  void setReportFactory(IReportFactory reportFactory) throws IOException;

  void setInventory(IScheduledReportsInventory reportsStorage);

  void schedule(@NonNull String reportType);

  void cancel(@NonNull String reportType);

  void flush();

  boolean isActive();
}
