// Stand-in for play-services-drive's SearchableField (not served).
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.metadata.SearchableMetadataField;

/**
 * Only three fields here; the library offers others too, such as STARRED and PARENTS.
 */
public class SearchableField {
    public static final SearchableMetadataField<String> TITLE = new SearchableMetadataField<String>("title");
    public static final SearchableMetadataField<Boolean> TRASHED = new SearchableMetadataField<Boolean>("trashed");
    public static final SearchableMetadataField<String> MIME_TYPE = new SearchableMetadataField<String>("mimeType");
}
