package com.google.android.gms.ads;

import android.os.RemoteException;

import com.google.android.gms.common.internal.z;
import com.google.android.gms.internal.abu;
import com.google.android.gms.internal.acq;
import com.google.android.gms.internal.aqq;
import com.google.android.gms.internal.jm;

@aqq
public final class VideoController {
    private VideoLifecycleCallbacks c;
    private final Object a = new Object();
    private abu b;

    /**
     * The read happens under the lock so that it sees a controller set by a(abu) on another
     * thread.
     */
    public final abu a() {
        abu controller;
        synchronized (this.a) {
            controller = this.b;
        }
        return controller;
    }

    public final void setVideoLifecycleCallbacks(VideoLifecycleCallbacks videoLifecycleCallbacks) {
        z.a(videoLifecycleCallbacks, "VideoLifecycleCallbacks may not be null.");
        synchronized (this.a) {
            this.c = videoLifecycleCallbacks;
            // With no controller yet, the callbacks are only stored; a(abu) forwards them later.
            if (this.b != null) {
                try {
                    this.b.a(new acq(videoLifecycleCallbacks));
                } catch (RemoteException e) {
                    jm.b("Unable to call setVideoLifecycleCallbacks on video controller.", e);
                }
            }
        }
    }

    /**
     * Java monitors are reentrant, so calling setVideoLifecycleCallbacks while holding the lock
     * cannot deadlock. The stored callbacks reach the new controller under that same lock.
     */
    public final void a(abu controller) {
        synchronized (this.a) {
            this.b = controller;
            // Pass callbacks registered before the controller arrived on to it
            if (this.c != null) {
                setVideoLifecycleCallbacks(this.c);
            }
        }
    }

    public static class VideoLifecycleCallbacks {
        public void a(boolean flag) {
        }

        public void a() {
        }

        public void b() {
        }

        public void c() {
        }

        public void d() {
        }
    }
}
