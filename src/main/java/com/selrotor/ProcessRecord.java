package com.selrotor;

import com.selrotor.core.util.Utility;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

final class ProcessRecord implements Serializable, Comparable {
    private static int flowCounter;
    private static int flowState = 1;
    private static byte[] byteTable = {};
    private static int indexBase = -1102563520;
    private static int countBase = 78;
    private static int charBase = -2139501738;
    private static short[] shortTable;
    private Weights weights;
    int uid;
    private int pid;
    private String packageName;
    private String owner;
    String name;
    private int value;
    private int exponent;
    private int extra;
    private double score = 0d;
    private boolean scoreCached = false;
    private boolean simple;

    private static String decodeString(int charVal, int lengthDelta, short byteVal, int offset, byte xorByte) {
        StringBuilder sb = new StringBuilder();
        int count = lengthDelta + countBase;
        int fromTable;
        if (count == -1) {
            int step = flowCounter + 7;
            flowState = step % 128;
            fromTable = 1;
        } else {
            fromTable = 0;
        }
        if (fromTable == 1) {
            byte[] bytes = byteTable;
            if (bytes != null) {
                count = (byte) (bytes[indexBase + offset] + countBase);
            } else {
                count = (short) (shortTable[indexBase + offset] + countBase);
            }
        }
        if (count > 0) {
            // characters are read backwards from the table
            int position = offset + count - 2 + indexBase + (fromTable != 0 ? 1 : 0);
            char current = (char) (charVal + charBase);
            sb.append(current);
            for (int n = 1; n < count; n++) {
                int step = flowCounter + 19;
                flowState = step % 128;
                if (step % 2 == 0) {
                    ((ProcessRecord) null).superHashCode();
                }
                int delta;
                if (byteTable == null) {
                    delta = (short) (shortTable[position] + byteVal);
                } else {
                    int tableStep = flowState + 5;
                    flowCounter = tableStep % 128;
                    delta = (byte) (byteTable[position] + byteVal);
                }
                current += delta ^ xorByte;
                position--;
                sb.append(current);
            }
        }
        return sb.toString();
    }

    private void readObject(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
        int step = flowCounter + 49;
        flowState = step % 128;
        this.uid = objectInputStream.readInt();
        this.pid = objectInputStream.readInt();
        this.packageName = (String) objectInputStream.readObject();
        this.owner = (String) objectInputStream.readObject();
        this.name = (String) objectInputStream.readObject();
        this.value = objectInputStream.readInt();
        int next = flowState + 41;
        flowCounter = next % 128;
    }

    private void writeObject(ObjectOutputStream objectOutputStream) throws IOException {
        int step = flowCounter + 61;
        flowState = step % 128;
        if (step % 2 != 0) {
            objectOutputStream.writeInt(this.uid);
            objectOutputStream.writeInt(this.pid);
            objectOutputStream.writeObject(this.packageName);
            objectOutputStream.writeObject(this.owner);
            objectOutputStream.writeObject(this.name);
            objectOutputStream.writeInt(this.value);
        } else {
            objectOutputStream.writeInt(this.uid);
            objectOutputStream.writeInt(this.pid);
            objectOutputStream.writeObject(this.packageName);
            objectOutputStream.writeObject(this.owner);
            objectOutputStream.writeObject(this.name);
            objectOutputStream.writeInt(this.value);
            int unused = 12 / 0;
        }
        int next = flowCounter + 93;
        flowState = next % 128;
        if (next % 2 == 0) {
            ((ProcessRecord) null).superHashCode();
        }
    }

    @Override
    public final int compareTo(final Object o) {
        final ProcessRecord processRecord = (ProcessRecord) o;
        if (this.getScore() > processRecord.getScore()) {
            int step = flowCounter + 79;
            flowState = step % 128;
            return 1;
        }
        if (this.getScore() < processRecord.getScore()) {
            return -1;
        }
        int step = flowState + 109;
        flowCounter = step % 128;
        return 0;
    }

    ProcessRecord() {
    }

    final void setWeights(final Weights weights) {
        int step = flowState + 107;
        flowCounter = step % 128;
        this.weights = weights;
        int next = flowState + 45;
        flowCounter = next % 128;
    }

    final double getScore() throws IllegalArgumentException {
        int step = flowState + 21;
        flowCounter = step % 128;
        if (!this.scoreCached) {
            if (this.weights == null) {
                this.weights = new Weights(0.0, 1.0, 0.0, 2.0);
            }
            if (this.simple) {
                int formulaStep = flowState + 47;
                flowCounter = formulaStep % 128;
                double product;
                if (formulaStep % 2 != 0) {
                    product = Math.pow(this.value, this.weights.loadExponent) + Math.pow(this.weights.rateExponent, this.exponent);
                    if (product != 1.0) {
                        this.score = Math.abs(Math.log(product));
                        this.scoreCached = true;
                        return this.score;
                    }
                } else {
                    product = Math.pow(this.value, this.weights.loadExponent) * Math.pow(this.weights.rateExponent, this.exponent);
                    if (product != 0.0) {
                        this.score = Math.abs(Math.log(product));
                        this.scoreCached = true;
                        return this.score;
                    }
                }
                throw new IllegalArgumentException(decodeString(2139501857, -63, (short) 15, 1102563522, (byte) 35).intern());
            }
            this.score = Math.abs(this.value * this.weights.loadScale + this.extra * this.weights.rateScale);
            this.scoreCached = true;
            return this.score;
        }
        double cached = this.score;
        int next = flowState + 63;
        flowCounter = next % 128;
        if (next % 2 != 0) {
            ((ProcessRecord) null).superHashCode();
        }
        return cached;
    }

    ProcessRecord(final String s) throws Exception {
        final String[] split = s.split(decodeString(2139501830, -75, (short) -62, 1102563520, (byte) -100).intern());
        this.packageName = split[0];
        this.uid = android.os.Process.getUidForName(this.packageName);
        this.pid = Integer.parseInt(split[1]);
        switch (split.length) {
            case 16:
                this.owner = split[9];
                this.name = split[13];
                this.value = Integer.parseInt(split[14]);
                this.exponent = Integer.parseInt(split[15]);
                this.simple = true;
                break;
            default:
                this.owner = split[9];
                this.name = split[13];
                this.value = Integer.parseInt(split[14]);
                this.exponent = Integer.parseInt(split[15]);
                this.extra = Integer.parseInt(split[16]);
                this.simple = false;
                break;
        }
    }

    final String getProcessName() {
        if (!this.name.contains(decodeString(2139501796, -77, (short) 77, 1102563522, (byte) -118).intern())) {
            String name = this.name;
            int step = flowCounter + 97;
            flowState = step % 128;
            return name;
        }
        int step = flowState + 71;
        flowCounter = step % 128;
        return Utility.fastSplit(this.name, ':')[0];
    }

    static final class Weights
    {
        double loadScale;
        double rateScale;
        double loadExponent;
        double rateExponent;

        Weights(final double loadScale, final double rateScale, final double loadExponent, final double rateExponent) {
            this.loadScale = loadScale;
            this.rateScale = rateScale;
            this.loadExponent = loadExponent;
            this.rateExponent = rateExponent;
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
