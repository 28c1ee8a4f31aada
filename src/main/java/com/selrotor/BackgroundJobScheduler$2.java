/*
 * Releases a one-count latch when the network manager reports that start-up has finished, so
 * fetchRemoteValue can stop waiting before its ten-second limit.
 */
package com.selrotor;

import com.selrotor.core.async.SuccessCallback;

import java.util.concurrent.CountDownLatch;

final class BackgroundJobScheduler$2 extends SuccessCallback {
    private BackgroundJobScheduler oneAdditionAndMultiplicationTotal;
    private CountDownLatch oneAdditionTotal;

    BackgroundJobScheduler$2(BackgroundJobScheduler backgroundJobScheduler, CountDownLatch countDownLatch) {
        super();
        oneAdditionAndMultiplicationTotal = backgroundJobScheduler;
        oneAdditionTotal = countDownLatch;
    }

    @Override
    public final void onFinished(Object obj) {
        // The result object is ignored, so any finish result releases the waiter.
        oneAdditionTotal.countDown();
    }
}
