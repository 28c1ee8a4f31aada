/*
 * One state of a session state machine, reporting status 1. Each call to next either refreshes and
 * stays in this state, or dispatches a transition event through LastLocationTracker and returns a
 * freshly reset state from the factory.
 */
package com.fenronor.jedai.core.internal;

/** Moving state of the session machine. */
final class SecondService extends LocationTrackerBase {
    SecondService(ConfigProvider2 timeSource, LastLocationTracker session) {
        this.timeSource = timeSource;
        this.session = session;
    }

    @Override
    public int getStatus() {
        return 1;
    }

    @Override
    public LocationTrackerBase copy() {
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
        // Not running, or running without the stop condition, leaves with type 0. A stop that is
        // also stable leaves with type 2. A stop that is not yet stable refreshes and stays in
        // this state.
        if (!isRunning() || !shouldStop()) {
            return createSession(0);
        }
        if (isStable()) {
            return createSession(2);
        }
        refresh();
        return this;
    }
}
