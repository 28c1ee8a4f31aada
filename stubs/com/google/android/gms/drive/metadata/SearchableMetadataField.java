// Stand-in for play-services-drive's SearchableMetadataField (not served): a metadata field a query
// may test, by the name the local drive folder stores it under.
package com.google.android.gms.drive.metadata;

public class SearchableMetadataField<T> {
    private final String name;

    public SearchableMetadataField(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
