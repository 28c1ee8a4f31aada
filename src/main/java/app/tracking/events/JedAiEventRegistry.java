/*
 * Subscribes a listener to JedAI events. The mask 63 is the bitwise OR of 1 through 32. If
 * JedAI.getInstance returns null, the listener is silently not registered.
 */
package app.tracking.events;

import com.fenronor.jedai.common.EventConfig;
import com.fenronor.jedai.common.JedAIEventListener;
import com.fenronor.jedai.core.api.JedAI;

public class JedAiEventRegistry {

    public static void registerListener(JedAIEventListener jedAIEventListener) {
        EventConfig.Builder builder = new EventConfig.Builder();
        // event types 1, 2, 4, 8, 16 and 32 (visit, geofence and activity events)
        builder.onEventTypes(63L);

        JedAI jedAI = JedAI.getInstance();
        if (jedAI != null) {
            jedAI.registerEvents(jedAIEventListener, builder.build());
        }
    }
}
