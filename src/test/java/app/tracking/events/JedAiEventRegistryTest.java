package app.tracking.events;

import static org.junit.Assert.assertNull;

import android.content.Context;

import com.fenronor.jedai.core.api.JedAI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JedAiEventRegistryTest {
    /** The SDK's string tables are empty, so it cannot be created: the app's calls must still return. */
    @Test
    public void setupAndRegistrationReturnWhileSdkCannotInitialise() {
        Context context = RuntimeEnvironment.getApplication();
        JedAI.setup(context);
        JedAI.setApiKey("YOUR_JEDAI_API_KEY");
        assertNull(JedAI.getInstance());
        JedAiEventRegistry.registerListener(event -> { });
        // a second round (App restarted in the same process) meets the already failed class
        JedAI.setApiKey("YOUR_JEDAI_API_KEY");
        JedAI.setup(context);
        assertNull(JedAI.getInstance());
    }
}
