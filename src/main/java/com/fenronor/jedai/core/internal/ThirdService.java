/*
 * A state of the location session machine that reports status 2. It stays current while both
 * isRunning() and shouldStop() hold. Otherwise it moves to the state for type 0 through
 * createSession, which first reports the change from status 2 to the new type to the
 * LastLocationTracker, then gets that state from ConfigProvider2 and resets it.
 */
package com.fenronor.jedai.core.internal;

/** Settled in-vehicle state of the session machine. */
final class ThirdService extends LocationTrackerBase {
    ThirdService(ConfigProvider2 timeSource, LastLocationTracker session) {
        this.timeSource = timeSource;
        this.session = session;
    }

    @Override
    public int getStatus() {
        return 2;
    }

    @Override
    public LocationTrackerBase copy() {
        // Makes no clone: it returns whatever the factory gives for status 2.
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
        if (!isRunning() || !shouldStop()) {
            return createSession(0);
        }
        refresh();
        return this;
    }
}
