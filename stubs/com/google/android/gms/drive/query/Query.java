// Stand-in for play-services-drive's Query (not served): all its filters must match.
package com.google.android.gms.drive.query;

import java.util.ArrayList;
import java.util.Properties;

public class Query {
    private final ArrayList<Filter> filters;

    private Query(ArrayList<Filter> filters) {
        this.filters = filters;
    }

    public boolean matches(Properties metadata) {
        for (Filter filter : filters) {
            if (!filter.matches(metadata)) {
                return false;
            }
        }
        return true;
    }

    public static class Builder {
        private final ArrayList<Filter> filters = new ArrayList<Filter>();

        public Builder addFilter(Filter filter) {
            filters.add(filter);
            return this;
        }

        public Query build() {
            return new Query(filters);
        }
    }
}
