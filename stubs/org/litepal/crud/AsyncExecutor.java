// Part of the LitePal stand-in (see org.litepal.LitePal): runs a database task on one background
// thread, in the order given, and hands its result to the callback set by listen() on the main thread.
package org.litepal.crud;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncExecutor<C> {
    interface Delivery<C, R> {
        void deliver(C callback, R result);
    }

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "litepal");
        t.setDaemon(true);
        return t;
    });

    private volatile C callback;

    <R> AsyncExecutor(Callable<R> task, Delivery<C, R> delivery) {
        Handler main = new Handler(Looper.getMainLooper());
        // Starts at once, not at listen as LitePal's does.
        WORKER.execute(() -> {
            final R result;
            try {
                result = task.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            main.post(() -> {
                C c = callback;
                if (c != null) delivery.deliver(c, result);
            });
        });
    }

    public void listen(C callback) {
        this.callback = callback;
    }
}
