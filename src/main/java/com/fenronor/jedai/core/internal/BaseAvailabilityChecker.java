package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.core.logger.JedAILogger;

public abstract class BaseAvailabilityChecker implements StatusChecker {
    private static int cycleCount;
    private static int cycleIndex = 1;
    private static final JedAILogger LOG;
    private static long key;

    private static String decodeString(String encoded) {
        int resId = cycleCount + 103;
        cycleIndex = resId % 128;
        int n = (resId % 2);
        char[] ch = encoded != null ? encoded.toCharArray() : null;
        char[] chars = KeyDecryptor.shuffle(key, ch);
        for(int index = 4; index < chars.length ; index++) {
            chars[index] = (char)((int)(chars[index] ^ chars[index % 4] ^ (index - 4) * key));
            int nextId = cycleIndex + 65;
            cycleCount = nextId % 128;
            int parity = (nextId % 2);
        }

        String result = new String(chars, 4, chars.length - 4);
        int lastId = cycleCount + 3;
        cycleIndex = lastId % 128;
        int parity = lastId % 2;
        return result;
    }

    @Override
    public boolean accepts(Candidate candidate) {
        int resId = cycleCount + 67;
        cycleIndex = resId % 128;
        if (resId % 2 != 0) {
            if (!this.isActive()) {
                LOG.info(decodeString("").intern() , this.getName(), decodeString("").intern() );
                return false;
            }
        } else {
            boolean active = this.isActive();
            // throws a NullPointerException on purpose
            int length = ((Object[]) null).length;
            if (!active) {
                LOG.info(decodeString("").intern() , this.getName(), decodeString("").intern() );
                return false;
            }
        }
        LOG.info(decodeString("").intern() , this.getName());
        int nextId = cycleCount + 91;
        cycleIndex = nextId % 128;
        int parity = nextId % 2;
        return true;
    }

    @Override
    public boolean isEnabled() {
        if (this.isActive()) {
            LOG.info(decodeString("").intern() , this.getName());
            int resId = cycleCount + 27;
            cycleIndex = resId % 128;
            if (resId % 2 == 0) {
                // throws a NullPointerException on purpose
                ((BaseAvailabilityChecker) null).superHashCode();
                return true;
            }
            return true;
        }
        int resId = cycleCount + 9;
        cycleIndex = resId % 128;
        int n = (resId % 2);
        LOG.info(decodeString("").intern() , this.getName());
        return false;
    }

    static void initConstants() {
        key = 245097009640758128L;
    }

    private int superHashCode() {
        return super.hashCode();
    }

    static {
        initConstants();
        LOG = JedAILogger.getLogger(BaseAvailabilityChecker.class.getName());
        int resId = cycleIndex + 35;
        cycleCount = resId % 128;
        int n = (resId % 2);
    }
}
