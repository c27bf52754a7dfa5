package com.zalrabex.cherry;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.Subscriber;

/** Waits on the main looper for what an app Observable gives a plain subscriber. */
final class Await {
    private Await() {
    }

    /** The one value the observable gives before it completes. */
    @SuppressWarnings("unchecked")
    static <T> T value(Observable<T> observable) {
        List<Object> out = collect(observable);
        if (out.get(0) instanceof Throwable) {
            throw new AssertionError((Throwable) out.get(0));
        }
        assertEquals("one value, then completed", 2, out.size());
        return (T) out.get(0);
    }

    /** The error the observable ends with, before any value. */
    static Throwable error(Observable<?> observable) {
        List<Object> out = collect(observable);
        assertEquals(1, out.size());
        return (Throwable) out.get(0);
    }

    /** Every value, then the error or "completed" (and anything that follows within 50 ms). */
    private static List<Object> collect(Observable<?> observable) {
        List<Object> out = new CopyOnWriteArrayList<>();
        observable.unsafeSubscribe(new Subscriber<Object>() {
            @Override
            public void onNext(Object value) {
                out.add(value);
            }

            @Override
            public void onError(Throwable e) {
                out.add(e);
            }

            @Override
            public void onCompleted() {
                out.add("completed");
            }
        });
        Loop.waitFor("answer", () -> out.stream().anyMatch(o -> o instanceof Throwable || "completed".equals(o)));
        Loop.spin(() -> false, 50);
        return out;
    }
}
