/*
 * Logs one event through EventLogger.logEvent2 under the Robolectric application context, then
 * reads back the last entry that the analytics instance for that context recorded.
 */
package analytics;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventLoggerTest {
    @Test
    public void eventGoesOutWithItsLabel() {
        Context context = RuntimeEnvironment.getApplication();
        EventLogger.logEvent2("share_to_upload", "failed", context);
        List<Pair<String, Bundle>> events = FirebaseAnalytics.getInstance(context).getLoggedEvents();
        // The newest entry is the one just logged; on an empty list this index is -1 and get
        // throws, and the label travels in the bundle under the key label.
        Pair<String, Bundle> last = events.get(events.size() - 1);
        assertEquals("share_to_upload", last.first);
        assertEquals("failed", last.second.getString("label"));
    }
}
