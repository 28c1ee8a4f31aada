// Stand-in for play-services-drive's query Filter (not served): a test on stored metadata.
package com.google.android.gms.drive.query;

import java.util.Properties;

public interface Filter {
    boolean matches(Properties metadata);
}
