package com.fenronor.jedai.core.internal;

import android.location.Location;
import android.util.Pair;

import com.fenronor.jedai.core.logger.JedAILogger;

public abstract class LocationTrackerBase {
    protected static final JedAILogger LOG;
    protected ConfigProvider2 timeSource;
    protected LastLocationTracker session;

    // Counters mixed into the control flow; some of their branches throw on purpose
    private static int rotationIndexB = 1;
    private static int rotationIndexA = 0;

    private static short[] stringTableShorts;
    private static byte[] stringTableBytes;
    private static int xorKey;
    private static int offsetKey;
    private static int charBase;

    static {
        initTables();
        LOG = JedAILogger.getLogger(LocationTrackerBase.class);
        int counter = rotationIndexA + 37;
        rotationIndexB = counter % 128;
        if (counter % 2 == 0) {
            ((Object) null).hashCode();
        }
    }

    public abstract int getStatus();

    public abstract LocationTrackerBase copy();

    protected abstract LocationTrackerBase createSession(int rate);

    /** The tracker of the state that follows this one after a refresh. */
    public abstract LocationTrackerBase next();

    protected final boolean isRunning() {
        int counter = rotationIndexB + 125;
        rotationIndexA = counter % 128;
        boolean ret = session.enabled;
        counter = rotationIndexB + 69;
        rotationIndexA = counter % 128;
        return ret;
    }

    // Returns true while the last location fix is at most 1500000 ms old
    protected final boolean shouldStop() {
        int counter = rotationIndexA + 69;
        rotationIndexB = counter % 128;
        check: {
            if (counter % 2 == 0) {
                boolean enabled = session.thresholds.enabled;
                int unused = ((Object[]) null).length;
                if (enabled) {
                    applyLastLocation();
                    break check;
                }
            } else if (session.thresholds.enabled) {
                applyLastLocation();
                break check;
            }
            if (!session.thresholds.stable) {
                Pair<Long, Location> pair = session.getLastLocation();
                if (pair == null) {
                    LOG.error(decodeString(924400845, (short) 0, -38, 1620272157, (byte) 127).intern());
                } else {
                    Location gps = session.state.lastLocation;
                    Location ap = (Location) pair.second;
                    if (gps == null) {
                        counter = rotationIndexA + 29;
                        rotationIndexB = counter % 128;
                        applyLastLocation();
                    } else if (ap != null && gps.distanceTo(ap) - gps.getAccuracy() - ap.getAccuracy() > 500.0F) {
                        applyLastLocation();
                    }
                }
            } else {
                applyLastLocation();
            }
        }
        if (session.clock.getTime() - session.state.lastTime > 1500000L) {
            counter = rotationIndexB + 97;
            rotationIndexA = counter % 128;
            counter = rotationIndexB + 33;
            rotationIndexA = counter % 128;
            return false;
        }
        return true;
    }

    private void applyLastLocation() {
        int counter = rotationIndexA + 29;
        rotationIndexB = counter % 128;
        Pair<Long, Location> updatePair;
        if (counter % 2 != 0) {
            updatePair = session.getLastLocation();
            if (updatePair == null) {
                return;
            }
        } else {
            updatePair = session.getLastLocation();
            int unused = 1 / 0;
            if (updatePair == null) {
                return;
            }
        }
        if (updatePair.second != null) {
            counter = rotationIndexB + 47;
            rotationIndexA = counter % 128;
            session.state.lastLocation = (Location) updatePair.second;
            session.state.lastFixTime = (Long) updatePair.first;
            session.state.lastTime = session.clock.getTime();
        }
    }

    protected final void resetState() {
        int counter = rotationIndexA + 27;
        rotationIndexB = counter % 128;
        applyLastLocation();
        session.state.timeBase = 0L;
        session.state.bestLocation = null;
        session.state.sampleTime = 0L;
        session.thresholds.lastCount = 0;
        session.state.startTime = 0L;
        session.state.count = -1;
        session.state.endTime = 0L;
        session.state.moving = false;
        session.state.lastUpdate = session.clock.getTime();
        if (session.getLastLocation() != null) {
            counter = rotationIndexB + 43;
            rotationIndexA = counter % 128;
            session.state.startLocation = (Location) session.getLastLocation().second;
            session.state.fixTime = (Long) session.getLastLocation().first;
        }
        updateSampleRate();
        session.saveState(getStatus());
        counter = rotationIndexA + 73;
        rotationIndexB = counter % 128;
        if (counter % 2 == 0) {
            int unused = ((Object[]) null).length;
        }
    }

    protected final void refresh() {
        int counter = rotationIndexB + 109;
        rotationIndexA = counter % 128;
        if (counter % 2 == 0) {
            applyLastLocation();
            updateSampleRate();
            session.saveState(getStatus());
        } else {
            applyLastLocation();
            updateSampleRate();
            session.saveState(getStatus());
            int unused = 89 / 0;
        }
    }

    protected final void resetStats() {
        int counter = rotationIndexA + 29;
        rotationIndexB = counter % 128;
        session.thresholds.distanceThreshold = 0.0F;
        session.thresholds.lastCount = 0;
        session.state.startTime = 0L;
        session.state.count = -1;
        session.state.endTime = 0L;
        session.state.moving = false;
        session.state.rate = 1;
        session.state.rateOffset = 0;
        session.state.fixTime = 0L;
        session.state.startLocation = null;
        session.state.lastUpdate = 0L;
        session.state.timeBase = session.state.lastTime;
        session.state.bestLocation = session.state.lastLocation;
        session.state.sampleTime = session.state.lastFixTime;
        session.enabled = true;
        session.saveState(getStatus());
        counter = rotationIndexA + 123;
        rotationIndexB = counter % 128;
        if (counter % 2 == 0) {
            ((Object) null).hashCode();
        }
    }

    protected final boolean isActive() {
        int counter = rotationIndexA + 1;
        rotationIndexB = counter % 128;
        boolean ret;
        if (counter % 2 != 0) {
            ret = session.thresholds.active;
        } else {
            ret = session.thresholds.active;
            ((Object) null).hashCode();
        }
        counter = rotationIndexA + 101;
        rotationIndexB = counter % 128;
        if (counter % 2 == 0) {
            ((Object) null).hashCode();
        }
        return ret;
    }

    protected final boolean isStable() {
        int counter = rotationIndexB + 89;
        rotationIndexA = counter % 128;
        boolean ret;
        if (counter % 2 == 0) {
            ret = session.thresholds.stable;
        } else {
            ret = session.thresholds.stable;
            int unused = 64 / 0;
        }
        counter = rotationIndexB + 95;
        rotationIndexA = counter % 128;
        if (counter % 2 == 0) {
            return ret;
        }
        int unused = 7 / 0;
        return ret;
    }

    protected final boolean isEnabled() {
        int counter = rotationIndexB + 71;
        rotationIndexA = counter % 128;
        boolean ret;
        if (counter % 2 == 0) {
            ret = session.thresholds.enabled;
        } else {
            ret = session.thresholds.enabled;
            int unused = ((Object[]) null).length;
        }
        counter = rotationIndexB + 57;
        rotationIndexA = counter % 128;
        return ret;
    }

    protected final boolean isMoving() {
        int counter = rotationIndexB + 75;
        rotationIndexA = counter % 128;
        boolean ret = session.state.moving;
        counter = rotationIndexA + 17;
        rotationIndexB = counter % 128;
        if (counter % 2 == 0) {
            int unused = ((Object[]) null).length;
        }
        return ret;
    }

    protected final long getLastTime() {
        int counter = rotationIndexB + 83;
        rotationIndexA = counter % 128;
        long ret;
        if (counter % 2 == 0) {
            ret = session.state.lastTime;
        } else {
            ret = session.state.lastTime;
            ((Object) null).hashCode();
        }
        counter = rotationIndexA + 119;
        rotationIndexB = counter % 128;
        if (counter % 2 == 0) {
            ((Object) null).hashCode();
        }
        return ret;
    }

    protected final void setTime(long updatedAt) {
        int counter = rotationIndexB + 109;
        rotationIndexA = counter % 128;
        session.state.timestamp = updatedAt;
        counter = rotationIndexA + 47;
        rotationIndexB = counter % 128;
    }

    protected final int computeRate() {
        int counter = rotationIndexA + 63;
        rotationIndexB = counter % 128;
        int count = session.state.count - session.thresholds.lastCount;
        long time = session.state.endTime - session.state.startTime;
        // periods of two minutes or more are scaled to one minute
        if (time >= 120000L) {
            counter = rotationIndexB + 107;
            rotationIndexA = counter % 128;
            if (counter % 2 == 0) {
                count = (int) (count * (60000.0F / time));
            } else {
                count = (int) (count / (time + 60000.0F));
            }
        }
        session.state.startTime = session.clock.getTime();
        session.thresholds.lastCount = session.state.count;
        session.saveState(getStatus());
        counter = rotationIndexA + 47;
        rotationIndexB = counter % 128;
        return count;
    }

    protected final float getDistanceThreshold() {
        int counter = rotationIndexA + 7;
        rotationIndexB = counter % 128;
        float threshold;
        if (counter % 2 != 0) {
            threshold = session.thresholds.distanceThreshold;
        } else {
            threshold = session.thresholds.distanceThreshold;
            int unused = 14 / 0;
        }
        counter = rotationIndexA + 59;
        rotationIndexB = counter % 128;
        if (counter % 2 != 0) {
            return threshold;
        }
        int unused = 93 / 0;
        return threshold;
    }

    protected final float getSpeedThreshold() {
        int counter = rotationIndexB + 115;
        rotationIndexA = counter % 128;
        float threshold;
        if (counter % 2 != 0) {
            threshold = session.thresholds.speedThreshold;
            ((Object) null).hashCode();
        } else {
            threshold = session.thresholds.speedThreshold;
        }
        counter = rotationIndexB + 47;
        rotationIndexA = counter % 128;
        if (counter % 2 != 0) {
            ((Object) null).hashCode();
        }
        return threshold;
    }

    protected final float getDistanceLimit() {
        int counter = rotationIndexA + 121;
        rotationIndexB = counter % 128;
        float limit;
        if (counter % 2 != 0) {
            limit = session.thresholds.distanceLimit;
        } else {
            limit = session.thresholds.distanceLimit;
            ((Object) null).hashCode();
        }
        counter = rotationIndexB + 41;
        rotationIndexA = counter % 128;
        if (counter % 2 != 0) {
            ((Object) null).hashCode();
        }
        return limit;
    }

    protected final void setFlagged() {
        int counter = rotationIndexB + 95;
        rotationIndexA = counter % 128;
        session.state.moving = true;
        counter = rotationIndexB + 23;
        rotationIndexA = counter % 128;
        if (counter % 2 != 0) {
            int unused = ((Object[]) null).length;
        }
    }

    private void updateSampleRate() {
        if (session.thresholds.enabled) {
            int counter = rotationIndexA + 81;
            rotationIndexB = counter % 128;
            session.state.rate = 2;
            session.state.rateOffset = 2;
            return;
        }
        session.state.rate = 1;
        session.state.rateOffset = 0;
        int rate = 1;
        if (session.thresholds.distanceThreshold > 0.9F) {
            int counter = rotationIndexA + 39;
            rotationIndexB = counter % 128;
            if (counter % 2 == 0) {
                rate = 3;
            } else {
                rate = 2;
            }
        }
        if (session.thresholds.stable && session.thresholds.distanceThreshold > 0.65F) {
            rate = 2;
        }
        if (rate > session.state.rate) {
            session.state.rate = rate;
        }
        int counter = rotationIndexB + 41;
        rotationIndexA = counter % 128;
    }

    protected final LocationTrackerBase createChildLogger(String ch) {
        String msg = ch + decodeString(924400801, (short) 0, -38, 1620272127, (byte) -49).intern();
        LOG.fine(msg);

        LocationTrackerBase child = createSession(2);
        session.thresholds.active = false;
        int counter = rotationIndexA + 1;
        rotationIndexB = counter % 128;
        if (counter % 2 == 0) {
            int unused = 35 / 0;
        }
        return child;
    }

    // Decodes an obfuscated string from the static tables
    private static String decodeString(int offset, short lenBase, int lenXor, int charXor, byte mask) {
        StringBuilder sb = new StringBuilder();
        int len = lenXor + xorKey;
        int skipFirst = len == -1 ? 1 : 0;
        if (skipFirst != 0) {
            if (stringTableBytes != null) {
                int counter = rotationIndexB + 83;
                rotationIndexA = counter % 128;
                if (counter % 2 != 0) {
                    len = (byte) (stringTableBytes[offset % offsetKey] / xorKey);
                } else {
                    len = (byte) (stringTableBytes[offsetKey + offset] + xorKey);
                }
            } else {
                len = (short) (stringTableShorts[offsetKey + offset] + xorKey);
            }
        }
        if (len <= 0) {
            return sb.toString();
        }
        offset += len - 2 + offsetKey + skipFirst;
        char prev = (char) (charXor + charBase);
        sb.append(prev);
        for (int i = 1; i < len; i++) {
            if (stringTableBytes != null) {
                int counter = rotationIndexB + 23;
                rotationIndexA = counter % 128;
                if (counter % 2 != 0) {
                    prev = (char) (prev * ((byte) (stringTableBytes[offset] % lenBase) ^ mask));
                    offset = offset + 110;
                } else {
                    prev = (char) (prev + ((byte) (stringTableBytes[offset] + lenBase) ^ mask));
                    offset--;
                }
            } else {
                prev = (char) (prev + ((short) (stringTableShorts[offset] + lenBase) ^ mask));
                offset--;
            }
            sb.append(prev);
        }
        return sb.toString();
    }

    static void initTables() {
        charBase = -1620272054;
        stringTableBytes = new byte[] { };
        xorKey = 37;
        offsetKey = -924400801;
    }
}
