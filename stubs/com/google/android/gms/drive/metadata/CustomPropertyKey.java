// Stand-in for play-services-drive's CustomPropertyKey (not served): a key and its visibility.
package com.google.android.gms.drive.metadata;

public class CustomPropertyKey {
    public static final int PUBLIC = 0;
    public static final int PRIVATE = 1;

    private final String key;
    private final int visibility;

    public CustomPropertyKey(String key, int visibility) {
        this.key = key;
        this.visibility = visibility;
    }

    /** The name the local drive folder stores the property under. */
    public String getName() {
        return "custom." + visibility + "." + key;
    }
}
