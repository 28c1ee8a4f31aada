/*
 * Builds the API-layer graph by hand. The Builder collects a context, a handler and the core
 * AppComponent. build then returns an ApiComponent whose only method, inject, fills a
 * JedAIApiWrapperThreadSafe's fields from the core. The wrapper's coreProvider wraps
 * ManagerFactory2 in a DoubleCheck lazy, so the manager and its suppliers are resolved only when
 * first requested, and then only once.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;
import android.os.Handler;

import com.fenronor.jedai.common.stats.Stats;
import com.fenronor.jedai.core.api.JedAIApiWrapperThreadSafe;

import dagger.internal.DoubleCheck;

/** Graph of the public API layer; takes what it needs from the core {@link AppComponent}. */
public interface ApiComponent {
    void inject(JedAIApiWrapperThreadSafe wrapper);

    static Builder builder() {
        return new Builder();
    }

    final class Builder {
        private Context context;
        private Handler handler;
        private AppComponent coreApi;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder handler(Handler handler) {
            this.handler = handler;
            return this;
        }

        public Builder coreApi(AppComponent coreApi) {
            this.coreApi = coreApi;
            return this;
        }

        public ApiComponent build() {
            // All three parts must be set before build, otherwise it throws IllegalStateException.
            if (context == null || handler == null || coreApi == null) {
                throw new IllegalStateException("context, handler and coreApi must be set");
            }
            // Copying into local finals lets the lambda capture the build-time values, so later
            // setter calls on the builder do not change a component that is already built.
            final Context ctx = context;
            final AppComponent core = coreApi;
            // This lambda is the inject method; each call overwrites the wrapper's four fields.
            return wrapper -> {
                wrapper.reportStore = core.getAlarmScheduler();
                wrapper.sessionState = core.getPreferences();
                wrapper.handlerProvider = core.getBatteryMonitor();
                // Most dependencies are passed as method references to core getters, so each
                // supplier asks the core when it is called rather than when inject runs.
                wrapper.coreProvider = DoubleCheck.lazy(ManagerFactory2.create(() -> ctx, core::getSessionManager,
                        core::getPowerMonitor, core::getActivityRecognizer, core::getShutdownHandler,
                        () -> new JobCreatorImpl(core.getDataCollector(), core.getClockSource(), core.getNetworkMonitor()),
                        () -> new ElevationService() {
                        },
                        ReporterCoreFactory.create(() -> ctx, core::getReportSender, core::getTaskExecutor, core::getReportIdCreator,
                                core::getDeviceInfo, core::getEventBus, core::getClockSource, core::getStorage),
                        core::getDeviceInfo, core::getReportSender, core::getPermissionChecker, core::getTripRecorder,
                        core::getSensorManager, core::getSyncScheduler, core::getUploadManager, core::getTaskExecutor,
                        core::getDevTools, core::getGeofenceClient, core::getConnectivityWatcher,
                        () -> new ActivitySource() {
                        },
                        () -> new SdkProvider() {
                        },
                        core::getConfigCache, core::getNetworkMonitor, core::getConfigHolder, core::getPowerMonitor,
                        core::getEventBus, core::getReportIdCreator, core::getTripStore,
                        () -> new StatsProvider() {
                            @Override
                            public Stats fetchStats(Stats.Type type) {
                                // Loads the counter row named by the type's constant name, such as
                                // TOTAL, from the config holder's readable database on every call.
                                return StatsStore.load(core.getConfigHolder().getReadableDatabase(), type.name());
                            }

                            @Override
                            public boolean isEnabled() {
                                return true;
                            }
                        }));
            };
        }
    }
}
