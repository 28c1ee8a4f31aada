/*
 * Holds a task's session, transport, clock and work mode, which are fixed at construction, plus a
 * listener that package code may reassign.
 */
package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.core.poi.WorkMode;

public final class TaskContext {
  Listener listener;
  final Session session;
  final Transport transport;
  final Clock3 clock;
  final WorkMode mode;

  public TaskContext(Session session, Transport transport, Clock3 clock, WorkMode mode) {
    this.session = session;
    this.transport = transport;
    this.clock = clock;
    this.mode = mode;
  }
}
