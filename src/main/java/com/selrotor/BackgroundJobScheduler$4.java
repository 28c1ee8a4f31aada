/*
 * Handles the answer to the GET request that fetchRemoteValue queues. A successful body is read as
 * decimal text, parsed to a long and saved in the same preferences file that scheduleAlarm uses
 * for its run counter. Errors are not retried and headers are ignored.
 */
package com.selrotor;

import android.content.Context;
import android.content.SharedPreferences;

import com.selrotor.core.Exceptions.ExceptionManager;
import com.selrotor.core.network.BaseNetworkError;
import com.selrotor.core.network.NetworkCallback;
import com.selrotor.core.util.ByteArrayWrapper;

import java.util.Map;

final class BackgroundJobScheduler$4 implements NetworkCallback {
    private Context oneAdditionAndMultiplicationTotal;
    private BackgroundJobScheduler oneAdditionTotal;

    BackgroundJobScheduler$4(BackgroundJobScheduler backgroundJobScheduler, Context context) {
        oneAdditionTotal = backgroundJobScheduler;
        oneAdditionAndMultiplicationTotal = context;
    }

    @Override
    public final void onError(Object obj) {
        // Only reads the exception and writes nothing, so any value saved by an earlier success
        // stays in place.
        BaseNetworkError baseNetworkError = (BaseNetworkError) obj;
        int oneMultiplicationTotal = BackgroundJobScheduler.sixMultiplicationTotal + 91;
        BackgroundJobScheduler.oneMultiplicationTotal= oneMultiplicationTotal % 128;
        oneMultiplicationTotal %= 2;
        baseNetworkError.getException();
    }

    @Override
    public final void onFinished(Object obj) {
        ByteArrayWrapper byteArrayWrapper = (ByteArrayWrapper) obj;
        try {
            // The bytes are decoded with the platform default charset. A body of "3600" becomes
            // 3600L, while empty or non-numeric text throws NumberFormatException and skips the
            // write.
            String str = new String(byteArrayWrapper.getBytes());
            long value = Long.parseLong(str);
            int oneMultiplicationTotal = BackgroundJobScheduler.oneMultiplicationTotal + 91;
            BackgroundJobScheduler.sixMultiplicationTotal = oneMultiplicationTotal % 128;
            oneMultiplicationTotal %= 2;
            // Mode 0 is MODE_PRIVATE. Because apply writes asynchronously, the value may not be on
            // disk yet when this method returns.
            SharedPreferences.Editor edit = oneAdditionAndMultiplicationTotal.getSharedPreferences(BackgroundJobScheduler.decodeString(66, 15, '\0').intern(), 0).edit();
            edit.putLong(BackgroundJobScheduler.decodeString(81, 15, '\0').intern(), value);
            edit.apply();
            oneMultiplicationTotal = BackgroundJobScheduler.oneMultiplicationTotal + 107;
            BackgroundJobScheduler.sixMultiplicationTotal = oneMultiplicationTotal % 128;
            oneMultiplicationTotal %= 2;
        } catch (Throwable th) {
            // Parse and storage failures are reported under the DC section instead of reaching the
            // network layer.
            ExceptionManager.handleCaughtException(th, SDKSection.DC.getValue());
            int oneMultiplicationTotal2 = BackgroundJobScheduler.sixMultiplicationTotal + 91;
            BackgroundJobScheduler.oneMultiplicationTotal = oneMultiplicationTotal2 % 128;
            oneMultiplicationTotal2 %= 2;
        }
    }

    @Override
    public final void onHeaders(Map map) {
    }
}
