/*
 * Idle state, with status 0, of a state machine whose states come from the time source's factory
 * by status. next stays in this state and refreshes until the state is both running and moving. It
 * then reports the change from 0 to 1 to the session and switches to a freshly reset state of type
 * 1.
 */
package com.fenronor.jedai.core.internal;

/** Idle state of the session machine. */
final class FirstService extends LocationTrackerBase {
    FirstService(ConfigProvider2 timeSource, LastLocationTracker session) {
        this.timeSource = timeSource;
        this.session = session;
    }

    @Override
    public int getStatus() {
        return 0;
    }

    @Override
    public LocationTrackerBase copy() {
        // Returns the factory's state for status 0 rather than copying this object's fields.
        return timeSource.getFactory(getStatus());
    }

    @Override
    protected LocationTrackerBase createSession(int type) {
        session.dispatchEvent(getStatus(), type);
        LocationTrackerBase next = timeSource.getFactory(type);
        next.resetState();
        return next;
    }

    @Override
    public LocationTrackerBase next() {
        if (isRunning() && isMoving()) {
            return createSession(1);
        }
        refresh();
        return this;
    }
}
