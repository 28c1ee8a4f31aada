// Stand-in for play-services-drive's MetadataChangeSet (not served): the metadata a new folder or
// file gets, under the names the local drive folder stores and queries.
package com.google.android.gms.drive;

import com.google.android.gms.drive.metadata.CustomPropertyKey;

import java.util.Properties;

public class MetadataChangeSet {
    final Properties values;

    private MetadataChangeSet(Properties values) {
        this.values = values;
    }

    public static class Builder {
        private final Properties values = new Properties();

        public Builder setTitle(String title) {
            values.setProperty("title", title);
            return this;
        }

        public Builder setMimeType(String mimeType) {
            values.setProperty("mimeType", mimeType);
            return this;
        }

        public Builder setStarred(boolean starred) {
            values.setProperty("starred", String.valueOf(starred));
            return this;
        }

        public Builder setDescription(String description) {
            values.setProperty("description", description);
            return this;
        }

        public Builder setCustomProperty(CustomPropertyKey key, String value) {
            values.setProperty(key.getName(), value);
            return this;
        }

        public MetadataChangeSet build() {
            return new MetadataChangeSet(values);
        }
    }
}
