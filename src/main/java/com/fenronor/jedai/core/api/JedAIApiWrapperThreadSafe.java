package com.fenronor.jedai.core.api;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.JsonWriter;
import android.util.Log;

import com.fenronor.jedai.common.DevTools;
import com.fenronor.jedai.common.EventConfig;
import com.fenronor.jedai.common.JedAIApi;
import com.fenronor.jedai.common.JedAIEventListener;
import com.fenronor.jedai.common.JedAILogLevel;
import com.fenronor.jedai.common.poi.Poi;
import com.fenronor.jedai.common.stats.Stats;
import com.fenronor.jedai.common.trip.Trip;
import com.fenronor.jedai.core.config.ConfigListener;
import com.fenronor.jedai.core.config.JedAISDKConfig;
import com.fenronor.jedai.core.crashreporting.CrashReportFactory;
import com.fenronor.jedai.core.internal.AlarmScheduler;
import com.fenronor.jedai.core.internal.AppComponent;
import com.fenronor.jedai.core.internal.BatteryMonitor;
import com.fenronor.jedai.core.internal.CoreApi;
import com.fenronor.jedai.core.internal.CrashReporter;
import com.fenronor.jedai.core.internal.EventConfigHolder;
import com.fenronor.jedai.core.internal.KeyedHolder;
import com.fenronor.jedai.core.internal.LooperHolder;
import com.fenronor.jedai.core.internal.ReportSettings;
import com.fenronor.jedai.core.internal.SdkFlags;
import com.fenronor.jedai.core.internal.StringDecoder;
import com.fenronor.jedai.core.internal.StringKeyedCache;
import com.fenronor.jedai.core.internal.VehicleSettings;
import com.fenronor.jedai.core.reporter.IScheduledReportsInventory;
import com.fenronor.jedai.core.reporter.ReportIDCreator;

import dagger.Lazy;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javax.inject.Inject;

public class JedAIApiWrapperThreadSafe implements JedAIApiInternal {
	private static final KeyedHolder logHolder;
	private static char[] scratchChars;
	private static Context appContext;
	static String clientId;
	@Inject
	public AlarmScheduler reportStore;
	@Inject
	public StringDecoder sessionState;
	@SuppressLint("StaticFieldLeak")
	private static JedAIApiWrapperThreadSafe instance;
	private static Notification notification;

	CrashReporter crashReporter;

	final CountDownLatch initLatch = new CountDownLatch(1);
	final EventConfigHolder eventRegistry = new EventConfigHolder();
	final ReportSettings configListeners = new ReportSettings();
	private final HandlerThread workerThread;
	public final Handler handler;
	static int opCounter = 1;
	static int opCounterAlt;
	public AppComponent coreApi;
	@Inject
	public BatteryMonitor handlerProvider;
	@Inject
	public Lazy<CoreApi> coreProvider;
	static String sdkKey;
	private static int poiLogCounter = 1;
	private static int poiLogOffset = 63;
	private static int poiLogCounterAlt;

	static {
		initCharBuffer();

		String tag = decodeString(true, new int[]{}, "").intern();
		if (StringKeyedCache.instance == null) {
			StringKeyedCache.instance = new StringKeyedCache();
			int step = opCounterAlt + 43;
			opCounter = step % 128;
			int parity = step % 2;
		}

		logHolder = StringKeyedCache.instance.forKey(tag);

		int step = opCounter + 115;
		opCounterAlt = step % 128;
		int parity = step % 2;
	}

	private JedAIApiWrapperThreadSafe(Context context) {
		this.workerThread = new HandlerThread(decodeString(true, new int[]{}, "").intern());
		this.workerThread.start();
		LooperHolder.looper = this.workerThread.getLooper();
		this.handler = new Handler(LooperHolder.looper);
		this.handler.post(new JedAIApiWrapperThreadSafe$2(this, context));
	}

	/**
	 * Runs the call on the core handler's thread and blocks for its result.
	 * Waits for initialization first while injection has not happened yet.
	 */
	private <T> T callOnHandler(final RemoteCall<T> remoteCall) {
		FutureTask<T> task = new FutureTask<>(new Callable<T>() {
			@Override
			public final T call() {
				try {
					return remoteCall.get();
				} catch (Throwable e) {
					if (crashReporter != null) {
						crashReporter.reportError(e, CrashReportFactory.Severity.ERROR);
					}

					return null;
				}
			}
		});

		if (this.handlerProvider == null) {
			int step = opCounter + 19;
			opCounterAlt = step % 128;
			int parity = step % 2;
			try {
				this.initLatch.await();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		BatteryMonitor provider = this.handlerProvider;
		if (Looper.myLooper() == provider.handler.getLooper()) {
			task.run();
		} else {
			provider.handler.post(task);
			int step = opCounterAlt + 7;
			opCounter = step % 128;
			int parity = step % 2;
		}

		T result;
		try {
			result = task.get();
		} catch (InterruptedException | ExecutionException e) {
			CrashReporter crashReporter = this.crashReporter;
			if (crashReporter != null) {
				crashReporter.reportError(e, CrashReportFactory.Severity.ERROR);
			}

			return null;
		}

		int step = opCounter + 41;
		opCounterAlt = step % 128;
		int parity = step % 2;
		return result;
	}

	private static String decodeString(boolean reverse, int[] params, String mask) {
		try {
			byte[] bits = null;
			int step = opCounterAlt + 13;
			opCounter = step % 128;
			if (step % 2 == 0) {
				((JedAIApiWrapperThreadSafe) null).hashCode();
			}
			if (mask != null) {
				bits = mask.getBytes("");
			}

			int offset = params[0];
			int length = params[1];
			int shift = params[2];
			int rotation = params[3];
			char[] source = scratchChars;
			char[] chars = new char[length];
			System.arraycopy(source, offset, chars, 0, length);
			if (bits != null) {
				char[] decoded = new char[length];
				char previous = '\0';
				for (int i = 0; i < length; i++) {
					if (bits[i] != 1) {
						decoded[i] = (char) ((chars[i] << 1) - previous);
					} else {
						int bitStep = opCounterAlt + 13;
						opCounter = bitStep % 128;
						int bitParity = bitStep % 2;
						decoded[i] = (char) ((chars[i] << 1) + 1 - previous);
					}
					previous = decoded[i];
				}
				chars = decoded;
			}

			if (rotation > 0) {
				char[] copy = new char[length];
				System.arraycopy(chars, 0, copy, 0, length);
				int rest = length - rotation;
				System.arraycopy(copy, 0, chars, rest, rotation);
				System.arraycopy(copy, rotation, chars, 0, rest);
			}

			if (reverse) {
				char[] reversed = new char[length];
				int i = 0;
				while (i < length) {
					int reverseStep = opCounter + 85;
					opCounterAlt = reverseStep % 128;
					if (reverseStep % 2 != 0) {
						reversed[i] = chars[length * i];
						i += 84;
						continue;
					}
					reversed[i] = chars[length - i - 1];
					i++;
				}
				chars = reversed;
			}

			if (shift > 0) {
				for (int i = 0; i < length; i++) {
					chars[i] -= params[2];
				}
			}

			return new String(chars);
		} catch (Throwable throwable) {
			throw NullTypeInject(throwable);
		}
	}

	private static String decodePoiLogMessage(int delta, int rotation, boolean reverse, String encoded, int length) {
		char[] source = encoded != null ? encoded.toCharArray() : null;
		char[] chars = new char[length];
		int i = 0;
		while (i < length) {
			int step = poiLogCounter + 57;
			poiLogCounterAlt = step % 128;
			int parity = step % 2;
			chars[i] = (char) (source[i] + delta);
			chars[i] -= poiLogOffset;
			i++;
			int nextStep = poiLogCounter + 57;
			poiLogCounterAlt = nextStep % 128;
			int nextParity = nextStep % 2;
		}

		if (rotation > 0) {
			char[] copy = new char[length];
			System.arraycopy(chars, 0, copy, 0, length);
			int rest = length - rotation;
			System.arraycopy(copy, 0, chars, rest, rotation);
			System.arraycopy(copy, rotation, chars, 0, rest);
		}

		if (reverse) {
			char[] reversed = new char[length];
			int step = poiLogCounter + 43;
			poiLogCounterAlt = step % 128;
			int parity = step % 2;
			for (int j = 0; j < length; j++) {
				reversed[j] = chars[length - j - 1];
			}
			chars = reversed;
		}

		return new String(chars);
	}

	public static Notification getNotification() {
		int step = opCounterAlt + 101;
		opCounter = step % 128;
		int parity = step % 2;
		Notification current = notification;
		step = opCounter + 115;
		opCounterAlt = step % 128;
		if (step % 2 != 0) {
			int length = ((Object[]) null).length;
		}

		return current;
	}

	public static synchronized JedAIApiWrapperThreadSafe getInstance() {
		int step = opCounter + 37;
		opCounterAlt = step % 128;
		int parity = step % 2;
		if (instance == null) {
			instance = new JedAIApiWrapperThreadSafe(appContext);
			step = opCounter + 59;
			opCounterAlt = step % 128;
			parity = step % 2;
		}

		return instance;
	}

	public static void initialize(Context context, String id) {
		int step = opCounter + 41;
		opCounterAlt = step % 128;
		if (step % 2 != 0) {
			appContext = context.getApplicationContext();
			clientId = id;
			int fail = 95 / 0;
		} else {
			appContext = context.getApplicationContext();
			clientId = id;
		}
	}

	@Override
	public void addConfigListener(final ConfigListener configListener) {
		Handler handler = this.handler;
		handler.post(new Runnable() {
			@Override
			public final void run() {
				try {
					configListeners.listeners.add(configListener);
				} catch (Throwable e) {
					if (crashReporter != null) {
						crashReporter.reportError(e, CrashReportFactory.Severity.ERROR);
					}

				}

			}
		});

		int step = opCounter + 65;
		opCounterAlt = step % 128;
		int parity = step % 2;
	}

	@Override
	public void addReportsInventory(@NonNull final IScheduledReportsInventory inventory) {
		Handler handler = this.handler;
		handler.post(new Runnable() {
			@Override
			public final void run() {
				try {
					coreProvider.get().addReportsInventory(inventory);
				} catch (Throwable e) {
					if (crashReporter != null) {
						crashReporter.reportError(e, CrashReportFactory.Severity.ERROR);
					}

				}

			}
		});

		int step = opCounter + 35;
		opCounterAlt = step % 128;
		if (step % 2 != 0) {
			((JedAIApiWrapperThreadSafe) null).hashCode();
		}

	}

	@Override
	public void cancelReport(@NonNull final String reportId) {
		Handler handler = this.handler;
		handler.post(new Runnable() {
			@Override
			public final void run() {
				try {
					coreProvider.get().cancelReport(reportId);
				} catch (Throwable e) {
					if (crashReporter != null) {
						crashReporter.reportError(e, CrashReportFactory.Severity.ERROR);
					}

				}

			}
		});

		int step = opCounterAlt + 67;
		opCounter = step % 128;
		int parity = step % 2;
	}

	@Override
	public void forceConfigUpdate() {
		Handler handler = this.handler;
		handler.post(new Runnable() {
			@Override
			public final void run() {
				try {
					coreProvider.get().forceConfigUpdate();
				} catch (Throwable e) {
					if (crashReporter != null) {
						crashReporter.reportError(e, CrashReportFactory.Severity.ERROR);
					}

				}
			}
		});

		int step = opCounterAlt + 93;
		opCounter = step % 128;
		if (step % 2 == 0) {
			int fail = 60 / 0;
		}

	}

	@Override
	public void forceReportSend() {
		Handler handler = this.handler;
		handler.post(new Runnable() {
			@Override
			public final void run() {
				try {
					coreProvider.get().forceReportSend();
				} catch (Throwable e) {
					if (crashReporter != null) {
						crashReporter.reportError(e, CrashReportFactory.Severity.ERROR);
					}

				}

			}
		});

		int step = opCounterAlt + 87;
		opCounter = step % 128;
		int parity = step % 2;
	}

	@Override
	public String getCountry() {
		final String country = callOnHandler(new RemoteCall<String>() {
			@Override
			public final String get() {
				return coreProvider.get().getCountry();
			}
		});

		int step = opCounterAlt + 79;
		opCounter = step % 128;
		if (step % 2 == 0) {
			int fail = 90 / 0;
		}

		return country;
	}

	@Override
	public JedAISDKConfig getCurrentConfig() {
		final JedAISDKConfig config = callOnHandler(new RemoteCall<JedAISDKConfig>() {
			@Override
			public final JedAISDKConfig get() {
				return coreProvider.get().getCurrentConfig();
			}
		});

		int step = opCounterAlt + 51;
		opCounter = step % 128;
		if (step % 2 == 0) {
			((JedAIApiWrapperThreadSafe) null).hashCode();
		}

		return config;
	}

	@Override
	public DevTools getDevTools() {
		final DevTools devTools = callOnHandler(new RemoteCall<DevTools>() {
			private DevTools fetchDevTools() {
				try {
					return coreProvider.get().getDevTools();
				} catch (Throwable e) {
					if (crashReporter != null) {
						crashReporter.reportError(e, CrashReportFactory.Severity.ERROR);
					}

					return null;
				}
			}

			@Override
			public final DevTools get() {
				return fetchDevTools();
			}
		});

		int step = opCounter + 77;
		opCounterAlt = step % 128;
		if (step % 2 != 0) {
			int length = ((Object[]) null).length;
		}

		return devTools;
	}

	@Override
	public SQLiteDatabase getJedAIDb() {
		final SQLiteDatabase database = callOnHandler(new RemoteCall<SQLiteDatabase>() {
			@Override
			public final SQLiteDatabase get() {
				return coreProvider.get().getJedAIDb();
			}
		});
		int step = opCounterAlt + 91;
		opCounter = step % 128;
		if (step % 2 == 0) {
			((JedAIApiWrapperThreadSafe) null).hashCode();
		}

		return database;
	}

	@Override
	public List<Poi> getPoiList() {
		final List<Poi> poiList = callOnHandler(new RemoteCall<List<Poi>>() {
			@Override
			public final List<Poi> get() {
				return coreProvider.get().getPoiList();
			}
		});

		int step = opCounter + 43;
		opCounterAlt = step % 128;
		if (step % 2 != 0) {
			((JedAIApiWrapperThreadSafe) null).hashCode();
		}

		return poiList;
	}

	@Override
	public ReportIDCreator getReportIDCreator() {
		final ReportIDCreator creator = callOnHandler(new RemoteCall<ReportIDCreator>() {
			@Override
			public final ReportIDCreator get() {
				return coreProvider.get().getReportIDCreator();
			}
		});

		int step = opCounter + 115;
		opCounterAlt = step % 128;
		if (step % 2 != 0) {
			((JedAIApiWrapperThreadSafe) null).hashCode();
		}

		return creator;
	}

	@Override
	public Stats getStats(@NonNull final Stats.Type type) {
		final Stats reports = callOnHandler(new RemoteCall<Stats>() {
			@Override
			public final Stats get() {
				return coreProvider.get().getStats(type);
			}
		});

		int step = opCounter + 125;
		opCounterAlt = step % 128;
		int parity = step % 2;
		return reports;
	}

	@Override
	public Trip getTripById(final long tripId) {
		final Trip trip = callOnHandler(new RemoteCall<Trip>() {
			@Override
			public final Trip get() {
				return coreProvider.get().getTripById(tripId);
			}
		});

		int step = opCounterAlt + 103;
		opCounter = step % 128;
		int parity = step % 2;

		return trip;
	}

	@Override
	public List<Trip> getTripsByRange(final long startTime, final long endTime) {
		final List<Trip> trips = callOnHandler(new RemoteCall<List<Trip>>() {
			@Override
			public final List<Trip> get() {
				return coreProvider.get().getTripsByRange(startTime, endTime);
			}
		});
		int step = opCounterAlt + 91;
		opCounter = step % 128;
		if (step % 2 == 0) {
			((JedAIApiWrapperThreadSafe) null).hashCode();
		}

		return trips;
	}

	@Override
	public String getVersion() {
		final String version = callOnHandler(new RemoteCall<String>() {
			@Override
			public final String get() {
				return coreProvider.get().getVersion();
			}
		});
		int step = opCounterAlt + 21;
		opCounter = step % 128;
		if (step % 2 == 0) {
			((JedAIApiWrapperThreadSafe) null).hashCode();
		}

		return version;
	}

	@Override
	public boolean refreshPoiDB(final JedAIApi.Callback callback) {
		final Boolean refreshResult = callOnHandler(new RemoteCall<Boolean>() {
			@Override
			public final Boolean get() {
				int step = poiLogCounterAlt + 67;
				poiLogCounter = step % 128;
				int parity = step % 2;
				boolean refreshed = coreProvider.get().refreshPoiDB(callback);
				if (refreshed) {
					int logStep = poiLogCounter + 17;
					poiLogCounterAlt = logStep % 128;
					int logParity = logStep % 2;
					KeyedHolder log = logHolder;
					String message = decodePoiLogMessage(159, 31, true, "", 41).intern();
					Object[] args = new Object[0];
					if (JedAILogLevel.INFO.ordinal() >= log.levelHolder.level.ordinal()) {
						Log.println(4, log.tag, String.format(Locale.ENGLISH, message, args));
					}
				} else {
					KeyedHolder log = logHolder;
					String message = decodePoiLogMessage(154, 25, true, "", 30).intern();
					Object[] args = new Object[0];
					if (JedAILogLevel.INFO.ordinal() >= log.levelHolder.level.ordinal()) {
						Log.println(4, log.tag, String.format(Locale.ENGLISH, message, args));
						int logStep = poiLogCounter + 9;
						poiLogCounterAlt = logStep % 128;
						int logParity = logStep % 2;
					}
				}
				return refreshed;
			}
		});
		if (refreshResult != null && refreshResult.booleanValue()) {
			int step = opCounterAlt + 83;
			opCounter = step % 128;
			int parity = step % 2;

			return true;
		} else {
			int step = opCounterAlt + 101;
			opCounter = step % 128;
			if (step % 2 == 0) {
				int length = ((Object[]) null).length;
			}

			return false;
		}
	}

	@Override
	public void registerEvents(final JedAIEventListener eventListener, final EventConfig config) {
		Handler handler = this.handler;
		handler.post(new Runnable() {
			@Override
			public final void run() {
				try {
					eventRegistry.listenerConfigs.put(eventListener, config);
				} catch (Throwable e) {
					if (crashReporter != null) {
						crashReporter.reportError(e, CrashReportFactory.Severity.ERROR);
					}

				}

			}
		});
		int step = opCounterAlt + 53;
		opCounter = step % 128;
		if (step % 2 == 0) {
			int length = ((Object[]) null).length;
		}

	}

	@Override
	public void removeConfigListener(final ConfigListener configListener) {
		this.handler.post(new Runnable() {
			@Override
			public final void run() {
				try {
					configListeners.listeners.remove(configListener);
				} catch (Throwable e) {
					if (crashReporter != null) {
						crashReporter.reportError(e, CrashReportFactory.Severity.ERROR);
					}

				}

			}
		});
		int step = opCounterAlt + 113;
		opCounter = step % 128;
		int parity = step % 2;
	}

	@Override
	public void scheduleReport(@NonNull final String reportId) {
		Handler handler = this.handler;
		handler.post(new Runnable() {
			@Override
			public final void run() {
				try {
					coreProvider.get().scheduleReport(reportId);
				} catch (Throwable e) {
					if (crashReporter != null) {
						crashReporter.reportError(e, CrashReportFactory.Severity.ERROR);
					}

				}

			}
		});

		int step = opCounterAlt + 43;
		opCounter = step % 128;
		int parity = step % 2;
	}

	@Override
	public void setInVehicleLocationRate(final int rate, final boolean enabled) {
		Handler handler = this.handler;
		handler.post(new Runnable() {
			@Override
			public final void run() {
				try {
					VehicleSettings.getInstance().rate = rate;
					VehicleSettings.getInstance().enabled = enabled;
				} catch (Throwable e) {
					if (crashReporter != null) {
						crashReporter.reportError(e, CrashReportFactory.Severity.ERROR);
					}
				}
			}
		});

		int step = opCounter + 99;
		opCounterAlt = step % 128;
		if (step % 2 != 0) {
			int length = ((Object[]) null).length;
		}
	}

	@Override
	public void setInternal(final Map<String, Object> settings) {
		Handler handler = this.handler;
		handler.post(new Runnable() {
			@Override
			public final void run() {
				try {
					VehicleSettings vehicleSettings = VehicleSettings.getInstance();
					Context context = appContext;
					Iterator iterator = settings.entrySet().iterator();

					while (iterator.hasNext()) {
						Map.Entry entry = (Map.Entry) iterator.next();

						try {
							if (VehicleSettings.toString(181, 3, true, "", 3).intern().equals(entry.getKey())) {
								vehicleSettings.token = ((Long) entry.getValue()).longValue();
							} else if (VehicleSettings.toString(182, 12, false, "", 12).intern().equals(entry.getKey())) {
								vehicleSettings.flagA = ((Integer) entry.getValue()).intValue() != 0;
							} else if (VehicleSettings.toString(180, 10, true, "", 10).intern().equals(entry.getKey())) {
								vehicleSettings.flagB = ((Integer) entry.getValue()).intValue() != 0;
							} else if (VehicleSettings.toString(184, 18, false, "", 23).intern().equals(entry.getKey())) {
								vehicleSettings.debug = ((Integer) entry.getValue()).intValue() != 0;
								VehicleSettings.LOG.fine(VehicleSettings.toString(178, 1, true, "", 38).intern(), Boolean.valueOf(vehicleSettings.debug));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// the flags only take effect together with the matching token
					SdkFlags.setStrict(vehicleSettings.flagA && vehicleSettings.token == 7469474534568041410L);
					SdkFlags.setEnabled(context, vehicleSettings.flagB && vehicleSettings.token == 7469474534568041410L);
				} catch (Throwable e) {
					if (crashReporter != null) {
						crashReporter.reportError(e, CrashReportFactory.Severity.ERROR);
					}

				}

			}
		});

		int step = opCounter + 57;
		opCounterAlt = step % 128;
		int parity = step % 2;
	}

	public static void setSdkKey(String key) {
		int step = opCounterAlt + 103;
		opCounter = step % 128;
		int parity = step % 2;
		sdkKey = key;
		step = opCounter + 17;
		opCounterAlt = step % 128;
		parity = step % 2;
	}

	@Override
	public void start() {
		Handler handler = this.handler;
		handler.post(new Runnable() {
			@Override
			public final void run() {
				try {
					coreProvider.get().start();
				} catch (Throwable e) {
					if (crashReporter != null) {
						crashReporter.reportError(e, CrashReportFactory.Severity.ERROR);
					}

				}

			}
		});
		int step = opCounter + 107;
		opCounterAlt = step % 128;
		int parity = step % 2;
	}

	@Override
	public void stop() {
		Handler handler = this.handler;
		handler.post(new Runnable() {
			@Override
			public final void run() {
				try {
					coreProvider.get().stop();
				} catch (Throwable e) {
					if (crashReporter != null) {
						crashReporter.reportError(e, CrashReportFactory.Severity.ERROR);
					}

				}

			}
		});
		int step = opCounterAlt + 83;
		opCounter = step % 128;
		int parity = step % 2;
	}

	@Override
	public void unregisterEvents(final JedAIEventListener eventListener) {
		this.handler.post(new Runnable() {
			@Override
			public final void run() {
				try {
					eventRegistry.listenerConfigs.remove(eventListener);
				} catch (Throwable e) {
					if (crashReporter != null) {
						crashReporter.reportError(e, CrashReportFactory.Severity.ERROR);
					}

				}

			}
		});

		int step = opCounter + 99;
		opCounterAlt = step % 128;
		if (step % 2 != 0) {
			((JedAIApiWrapperThreadSafe) null).hashCode();
		}

	}

	@Override
	public void updateActivityWithType(final long time, final int reportType, final int reportLevel, final int extraValue) {
		Handler handler = this.handler;
		handler.post(new Runnable() {
			@Override
			public final void run() {
				coreProvider.get().updateActivityWithType(time, reportType, reportLevel, extraValue);
			}
		});

		int step = opCounter + 25;
		opCounterAlt = step % 128;
		if (step % 2 != 0) {
			int length = ((Object[]) null).length;
		}

	}

	@Override
	public void updateAssociatedPoi(final long poiId, @Nullable final Poi poi, final boolean associated) {
		Handler handler = this.handler;
		handler.post(new Runnable() {
			@Override
			public final void run() {
				coreProvider.get().updateAssociatedPoi(poiId, poi, associated);
			}
		});

		int step = opCounterAlt + 47;
		opCounter = step % 128;
		int parity = step % 2;
	}

	@Override
	public void writeReportMetaData(@NonNull final JsonWriter json) throws IOException {
		IOException error = this.callOnHandler(new RemoteCall<IOException>() {
			private IOException writeMetaData() {
				try {
					coreProvider.get().writeReportMetaData(json);
					return null;
				} catch (IOException e) {
					return e;
				}
			}

			@Override
			public final IOException get() {
				return writeMetaData();
			}
		});
		if (error == null) {
			int step = opCounterAlt + 83;
			opCounter = step % 128;
			int parity = step % 2;
			return;
		}

		int step = opCounterAlt + 89;
		opCounter = step % 128;
		if (step % 2 == 0) {
			int length = ((Object[]) null).length;
		}

		throw error;
	}

	static void setNotification(Notification newNotification) {
		int step = opCounterAlt + 41;
		opCounter = step % 128;
		int parity = step % 2;
		notification = newNotification;
		if (parity == 0) {
			int length = ((Object[]) null).length;
		}

		step = opCounter + 125;
		opCounterAlt = step % 128;
		if (step % 2 != 0) {
			int fail = 8 / 0;
		}

	}

	static void initCharBuffer() {
		scratchChars = new char[]{};
	}

	/** Rethrows any throwable without declaring it. */
	private static <T extends Throwable> RuntimeException NullTypeInject(Throwable throwable) throws T {
		throw (T) throwable;
	}

	interface RemoteCall<T> {
		T get();
	}
}
