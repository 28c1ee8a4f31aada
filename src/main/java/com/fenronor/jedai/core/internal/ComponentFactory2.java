/*
 * Builds a DeviceMonitor from eight injected providers. create only stores the providers and
 * resolves none of them. Each get() call then asks every provider for a value and passes the
 * results to the DeviceMonitor constructor in a fixed order. So each call makes a new
 * DeviceMonitor, and whether its dependencies are shared depends on how each provider is scoped.
 */
package com.fenronor.jedai.core.internal;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ComponentFactory2 implements Factory<DeviceMonitor> {
    private final Provider<Context> contextProvider;
    private final Provider<LocationService> firstProvider;
    private final Provider<DeviceInfoSource> secondProvider;
    private final Provider<EventSink> thirdProvider;
    private final Provider<ConfigProvider2> registryProvider;
    private final Provider<LastLocationTracker> dependencyProvider;
    private final Provider<CrashReporter> fourthProvider;
    private final Provider<BatteryMonitor> mainHandlerProvider;

    /**
     * Private, so instances come only through create; each parameter goes to the field in the same
     * position, whatever that field is named.
     */
    private ComponentFactory2(Provider<Context> contextProvider, Provider<LocationService> firstProvider,
                              Provider<DeviceInfoSource> secondProvider, Provider<EventSink> thirdProvider,
                              Provider<ConfigProvider2> registryProvider, Provider<LastLocationTracker> dependencyProvider,
                              Provider<CrashReporter> fourthProvider, Provider<BatteryMonitor> mainHandlerProvider) {
        this.contextProvider = contextProvider;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.registryProvider = registryProvider;
        this.dependencyProvider = dependencyProvider;
        this.fourthProvider = fourthProvider;
        this.mainHandlerProvider = mainHandlerProvider;
    }

    /**
     * Only position and type link these arguments to the fields, and every type differs, so a
     * misordered call fails to compile; the parameter names carry no meaning.
     */
    public static ComponentFactory2 create(Provider<Context> contextProvider1, Provider<LocationService> firstProvider2,
                                          Provider<DeviceInfoSource> contextProvider1213,
                                          Provider<EventSink> firstProvider2232311, Provider<ConfigProvider2> sssss, Provider<LastLocationTracker> fsa, Provider<CrashReporter> ql, Provider<BatteryMonitor> faf){
        return new ComponentFactory2(contextProvider1,firstProvider2,contextProvider1213,firstProvider2232311,sssss,fsa,ql,faf);
    }
    @Override
    public DeviceMonitor get() {
        return new DeviceMonitor(this.contextProvider.get(),this.firstProvider.get(),this.secondProvider.get(),this.thirdProvider.get(),this.registryProvider.get(),this.dependencyProvider.get(),this.fourthProvider.get(),this.mainHandlerProvider.get());
    }
}
