package com.selrotor;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class EventData implements Exportable<String, Object>, Serializable {
    private String type;
    private String label;
    private int priority;
    private int uid;
    private int count;
    private final List<NamedValue> children = new ArrayList();

    final void setType(String type) {
        int step = cursor + 123;
        seed = step % 128;
        this.type = type;
        if (step % 2 == 0) {
            ((EventData) null).superHashCode();
        }
    }

    final void setLabel(String label) {
        int step = cursor + 27;
        seed = step % 128;
        this.label = label;
        step = cursor + 99;
        seed = step % 128;
        if (step % 2 == 0) {
            ((EventData) null).superHashCode();
        }
    }

    final void setPriority(int priority) {
        int step = cursor + 93;
        seed = step % 128;
        this.priority = priority;
        if (step % 2 == 0) {
            int trap = ((Object[]) null).length;
        }
    }

    final void setUid(int uid) {
        int step = seed + 15;
        cursor = step % 128;
        this.uid = uid;
        if (step % 2 != 0) {
            ((EventData) null).superHashCode();
        }
    }

    final void setCount(int count) {
        int step = seed + 111;
        cursor = step % 128;
        this.count = count;
        if (step % 2 != 0) {
            ((EventData) null).superHashCode();
        }
    }

    final void addChild(NamedValue value) {
        int step = seed + 21;
        cursor = step % 128;
        this.children.add(value);
        if (step % 2 != 0) {
            int trap = 9 / 0;
        }
        step = cursor + 29;
        seed = step % 128;
    }

    final int getUid() {
        int step = seed + 17;
        cursor = step % 128;
        int value = uid;
        step = cursor + 125;
        seed = step % 128;
        if (step % 2 == 0) {
            ((EventData) null).superHashCode();
        }
        return value;
    }

    final int getCount() {
        int step = cursor + 75;
        seed = step % 128;
        int value = count;
        step = cursor + 89;
        seed = step % 128;
        return value;
    }

    final List<NamedValue> getChildren() {
        int step = cursor + 75;
        seed = step % 128;
        if (step % 2 == 0) {
            ((EventData) null).superHashCode();
        }
        return children;
    }

    @Override
    public final String toString() {
        String text = decode(23, 18, '\uf503').intern() +
                type + '\'' +
                decode(41, 12, '\0').intern() + label + '\'' +
                decode(53, 13, '\0').intern() + priority +
                decode(66, 6, '\u3f79').intern() + uid +
                decode(72, 8, '\0').intern() + count +
                decode(80, 11, '\0').intern() + children.toString() +
                '}';
        int step = seed + 19;
        cursor = step % 128;
        if (step % 2 != 0) {
            ((EventData) null).superHashCode();
        }
        return text;
    }

    @Override
    public final boolean equals(Object o) {
        int step = cursor + 111;
        seed = step % 128;
        if (step % 2 == 0) {
            int trap = 36 / 0;
        }
        if (this == o) {
            return true;
        } else if (o != null) {
            step = seed + 29;
            cursor = step % 128;
            Class<?> otherClass = o.getClass();
            if (step % 2 != 0) {
                ((EventData) null).superHashCode();
            }
            if (EventData.class != otherClass) {
                return false;
            }
            EventData data = (EventData) o;
            if (priority != data.priority) {
                step = cursor + 49;
                seed = step % 128;
                if (step % 2 == 0) {
                    ((EventData) null).superHashCode();
                }
                return false;
            }
            if (uid != data.uid) return false;
            if (count != data.count) {
                step = cursor + 125;
                seed = step % 128;
                return false;
            }
            if (type != null) {
                step = cursor + 79;
                seed = step % 128;
                boolean sameType = type.equals(data.type);
                if (step % 2 == 0) {
                    int trap = 87 / 0;
                }
                if (!sameType) return false;
            } else {
                if (data.type != null) return false;
            }
            if (label != null ? !label.equals(data.label) : data.label != null) return false;
            return children.equals(data.children);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        int result;
        if (type != null) {
            int step = seed + 13;
            cursor = step % 128;
            result = type.hashCode();
            if (step % 2 != 0) {
                ((EventData) null).superHashCode();
            }
        } else {
            result = 0;
        }
        int labelHash = 0;
        if (label != null) {
            int step = cursor + 5;
            seed = step % 128;
            labelHash = label.hashCode();
            if (step % 2 == 0) {
                int trap = 37 / 0;
            }
        }
        result = 31 * result + labelHash;
        result = 31 * result + priority;
        result = 31 * result + uid;
        result = 31 * result + count;
        result = 31 * result + children.hashCode();
        return result;
    }

    @Override
    public final Map<String, Object> export() {
        Map<String, Object> map = new HashMap();
        map.put(decode(0, 4, '\0').intern(), type);
        map.put(decode(4, 2, '\0').intern(), label);
        map.put(decode(6, 4, '\u7a75').intern(), priority);
        map.put(decode(10, 5, '\0').intern(), count);
        if(children.size() > 0) {
            List list = new ArrayList();
            Iterator<NamedValue> iterator = children.iterator();
            while(iterator.hasNext()){
                int step = seed + 79;
                cursor = step % 128;
                list.add(iterator.next().export());
                step = cursor + 103;
                seed = step % 128;
            }
            map.put(decode(15, 8, '\udcdf').intern(), list);
        }
        return map;
    }

    // Call counters; some of their parities raise deliberate exceptions.
    private static int seed = 1;

    private static int cursor;

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        int step = seed + 7;
        cursor = step % 128;
        in.defaultReadObject();
        if (step % 2 != 0) {
            int trap = 41 / 0;
        }
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        int step = cursor + 45;
        seed = step % 128;
        out.defaultWriteObject();
        step = cursor + 55;
        seed = step % 128;
        if (step % 2 == 0) {
            int trap = 64 / 0;
        }
    }

    private static char[] table = {};

    private static long key = 8111407762120624575L;

    private static String decode(int offset, int length, char mask) {
        int step = seed + 19;
        cursor = step % 128;
        char[] out = new char[length];
        for (int i = 0; i < length; i++) {
            step = seed + 63;
            cursor = step % 128;
            out[i] = (char) (table[offset + i] ^ i * key ^ mask);
            step = cursor + 79;
            seed = step % 128;
        }
        return new String(out);
    }

    // Called on a null reference to raise a NullPointerException.
    private int superHashCode() {
        return super.hashCode();
    }
}
