package com.qualeria.culturalXuHui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.bumptech.glide.request.target.ViewTarget;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric keeps Glide's statics while it makes MyApplication anew for each test, and
 * MyApplication sets Glide's tag id once per start: the tag is reset after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @After
    public void resetGlideTag() throws Exception {
        for (String name : new String[]{"tagId", "isTagUsedAtLeastOnce"}) {
            Field field = ViewTarget.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("tagId") ? null : false);
        }
    }

    /** Runs the main looper until the condition holds, for work that other threads hand to it. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 500);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Waits for the next screen that the app starts (gotoHome waits 3 s on its own thread), passing
     * over the system's permission requests.
     */
    public static Intent nextScreen() throws InterruptedException {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(next[0].getAction()));
        return next[0];
    }

    /** A local HTTP server on 127.0.0.1 that answers once with the app's logo as a PNG image. */
    public static MockWebServer imageServer() throws IOException {
        MockWebServer server = new MockWebServer();
        try (InputStream png = RuntimeEnvironment.getApplication().getResources().openRawResource(R.mipmap.app_logo)) {
            server.enqueue(new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().readFrom(png)));
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        return server;
    }

    /** A finger's tap on a RippleView, then the frames of its ripple until the ripple is done. */
    public static void tap(View rippleView) {
        long now = SystemClock.uptimeMillis();
        rippleView.layout(0, 0, 100, 100);
        rippleView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        rippleView.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 200; frame++) {
            rippleView.draw(canvas);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
