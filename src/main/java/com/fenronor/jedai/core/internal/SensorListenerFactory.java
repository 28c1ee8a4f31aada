/*
 * Dagger factory producing StepCounterSensor objects. create() only captures four providers:
 * sensor manager, receiver registry, handler and event sink. Each get() call resolves all four at
 * that moment and passes them, in that order, to a new StepCounterSensor, so no sensor instance is
 * cached by this factory.
 */
package com.fenronor.jedai.core.internal;

import android.hardware.SensorManager;
import android.os.Handler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SensorListenerFactory implements Factory<StepCounterSensor> {
  private final Provider<SensorManager> sensorManagerProvider;
  /**
   * Despite its name, this provider supplies the ReceiverRegistry that is passed second to the
   * StepCounterSensor constructor.
   */
  private final Provider<ReceiverRegistry> sensorProvider;
  private final Provider<Handler> handlerProvider;
  private final Provider<EventSink> eventSinkProvider;

  private SensorListenerFactory(
      Provider<SensorManager> sensorManagerProvider,
      Provider<ReceiverRegistry> sensorProvider,
      Provider<Handler> handlerProvider,
      Provider<EventSink> eventSinkProvider) {
    this.sensorManagerProvider = sensorManagerProvider;
    this.sensorProvider = sensorProvider;
    this.handlerProvider = handlerProvider;
    this.eventSinkProvider = eventSinkProvider;
  }

  public static SensorListenerFactory create(
      Provider<SensorManager> sensorManagerProvider,
      Provider<ReceiverRegistry> sensorProvider,
      Provider<Handler> handlerProvider,
      Provider<EventSink> eventSinkProvider) {
    SensorListenerFactory instance = new SensorListenerFactory(sensorManagerProvider, sensorProvider, handlerProvider, eventSinkProvider);

    return instance;
  }

  @Override
  public final StepCounterSensor get() {
    StepCounterSensor instance = new StepCounterSensor(sensorManagerProvider.get(), sensorProvider.get(), handlerProvider.get(), eventSinkProvider.get());

    return instance;
  }
}
