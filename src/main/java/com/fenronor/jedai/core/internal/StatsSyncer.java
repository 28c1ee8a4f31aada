/*
 * Turns POI visits into events typed VISIT_START or VISIT_END, then delivers each event to the
 * listeners registered in EventConfigHolder whose config accepts its type.
 */
package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.common.EventConfig;
import com.fenronor.jedai.common.JedAIEvent;
import com.fenronor.jedai.common.JedAIEventListener;

import java.util.ArrayList;
import java.util.Map;

import javax.inject.Inject;

/** Hands the SDK's events to the host app's listeners whose {@link EventConfig} asks for their type. */
public final class StatsSyncer implements UploadManager {
    static final long VISIT_START = 1L;
    static final long VISIT_END = 2L;
    private final EventConfigHolder eventConfigHolder;
    private final LazyDaoProvider syncScheduler;
    private final Clock clock;

    @Inject
    public StatsSyncer(InjectableHelper helper, EventConfigHolder eventConfigHolder, InjectableStub stub,
                       LazyDaoProvider syncScheduler, Clock clock, Target target) {
        this.eventConfigHolder = eventConfigHolder;
        this.syncScheduler = syncScheduler;
        this.clock = clock;
    }

    @Override
    public void upload(PoiVisit visit) {
        // An endTime of 0 gives type 1 (VISIT_START); any other endTime gives type 2 (VISIT_END).
        upload(new JedAIEvent(visit.endTime == 0L ? VISIT_START : VISIT_END));
    }

    @Override
    public void upload(JedAIEvent event) {
        // Iterates a copy of the entries, so a listener can add or remove listeners from onEvent
        // without disturbing this loop. A listener that throws stops delivery to the rest.
        for (Map.Entry<JedAIEventListener, EventConfig> entry : new ArrayList<>(eventConfigHolder.listenerConfigs.entrySet())) {
            if (entry.getValue().accepts(event.getType())) {
                entry.getKey().onEvent(event);
            }
        }
    }
}
