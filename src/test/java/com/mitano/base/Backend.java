package com.mitano.base;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import stubs.StubBackend;

/** The stub backend, started once for the tests' JVM with Api pointed at it, and MainActivity's starts. */
final class Backend {
    /**
     * One stub serves the whole JVM and is shared by every test class, so its counts carry over
     * between tests.
     */
    static StubBackend stub;

    static StubBackend stub() {
        if (stub == null) {
            try {
                // Port 0 lets the system pick a free port, which port() reads back. The properties
                // path is relative to the working directory.
                stub = new StubBackend(0, Path.of("stubs/backend.properties"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            // Set before anything calls Api.getInstance, which reads api.url only once.
            System.setProperty("api.url", "http://localhost:" + stub.port() + "/");
        }
        return stub;
    }

    /** Starts MainActivity for userId as the launcher does, with intent's extras. */
    static ActivityController<MainActivity> launch(int userId, Intent intent) {
        stub();
        // MainActivity keeps these as statics, so they are set before setup() runs onCreate. url
        // is cleared so an earlier test's value does not carry over.
        MainActivity.userId = userId;
        MainActivity.url = "";
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    static MainActivity start(int userId, Intent intent) {
        return launch(userId, intent).get();
    }

    static MainActivity start(int userId) {
        return start(userId, new Intent(Intent.ACTION_MAIN));
    }

    /** Lets the main looper take the backend's answers until done holds. */
    static void waitFor(BooleanSupplier done) {
        // Polls for up to 10 s, every 10 ms. Backend answers arrive on another thread and wait as
        // posted tasks until the main looper idles.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out");
    }

    /** Hands view one touch event at (x, y), as the screen does. */
    static void touch(View view, int action, float x, float y) {
        // Down time and event time are both 0; x and y are relative to the view.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    static String loadedUrl(MainActivity activity) {
        // Null until the WebView has been asked to load a URL.
        return shadowOf(activity.activityMain2Binding.webview).getLastLoadedUrl();
    }
}
