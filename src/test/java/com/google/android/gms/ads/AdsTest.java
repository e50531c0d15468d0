/*
 * Robolectric tests of the ads SDK's VideoController and of the builder of d. The lambda in
 * controller keeps whatever it is handed in handedOn, and the callbacks append to events, so the
 * string shows which calls got through and in what order. Each test gets fresh fields, so nothing
 * carries over between tests.
 */
package com.google.android.gms.ads;

import static org.junit.Assert.*;

import android.os.RemoteException;

import com.google.android.gms.ads.formats.d;
import com.google.android.gms.internal.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    VideoController video = new VideoController();
    acq handedOn;
    String events = "";
    abu controller = callbacks -> handedOn = callbacks;  // as the ads SDK would hand one in
    VideoController.VideoLifecycleCallbacks callbacks = new VideoController.VideoLifecycleCallbacks() {
        // Appends the flag itself, so a call with true adds "true".
        public void a(boolean muted) {
            events += muted;
        }

        public void c() {
            events += " c";
        }
    };

    @Test
    public void callbacksSetBeforeTheControllerReachIt() {
        // The test expects callbacks set first to reach the controller passed in afterwards; the
        // events string then records both calls in order.
        video.setVideoLifecycleCallbacks(callbacks);
        video.a(controller);
        handedOn.a(true);
        handedOn.c();
        assertEquals("true c", events);
    }

    @Test
    public void callbacksSetAfterTheControllerReachItAtOnce() {
        video.a(controller);
        // The test expects the very same controller object back from the no-argument a().
        assertSame(controller, video.a());
        video.setVideoLifecycleCallbacks(callbacks);
        // Only " c" is expected because only c() fires here.
        handedOn.c();
        assertEquals(" c", events);
    }

    @Test
    public void nullCallbacksAreRefusedAndControllerFailuresLogged() {
        // assertThrows returns the exception so its message can be checked.
        Exception refused = assertThrows(NullPointerException.class, () -> video.setVideoLifecycleCallbacks(null));
        assertEquals("VideoLifecycleCallbacks may not be null.", refused.getMessage());
        // This controller throws RemoteException, and the test expects setVideoLifecycleCallbacks
        // to log the failure instead of throwing it.
        video.a(callbacks -> {
            throw new RemoteException("gone");
        });
        video.setVideoLifecycleCallbacks(callbacks);
        // The newest log entry is the one the failed call wrote.
        ShadowLog.LogItem logged = ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1);
        assertEquals("Unable to call setVideoLifecycleCallbacks on video controller. gone", logged.msg + " " + logged.throwable.getMessage());
    }

    @Test
    public void formatOptionsBuilder() {
        d.Builder builder = new d.Builder();
        d built = builder.a();
        // These are the expected defaults of the five getters, joined by spaces.
        assertEquals("-1 1 false false null", built.b() + " " + built.d() + " " + built.a() + " " + built.c() + " " + built.e());
        j options = new j();
        built = builder.a(3).b(2).a(true).b(true).a(options).a();
        // Changing the builder after a() must leave the object already built unchanged.
        builder.a(4).b(5).a(false).b(false).a((j) null);
        assertEquals("3 2 true true", built.b() + " " + built.d() + " " + built.a() + " " + built.c());
        // The options object is expected back by identity.
        assertSame(options, built.e());
    }
}
