/*
 * Keeps a video controller and the lifecycle callbacks meant for it, both guarded by one lock, so
 * callbacks can be registered before or after the controller is attached. Setting callbacks stores
 * them and, if a controller is already present, wraps them in an acq and hands them over, logging
 * a RemoteException instead of throwing it. Attaching a controller through a(abu) replays any
 * stored callbacks onto it.
 */
package com.google.android.gms.ads;

import android.os.RemoteException;

import com.google.android.gms.common.internal.z;
import com.google.android.gms.internal.abu;
import com.google.android.gms.internal.acq;
import com.google.android.gms.internal.aqq;
import com.google.android.gms.internal.jm;

@aqq
public final class VideoController {
    private VideoLifecycleCallbacks callbacks;
    private final Object lock = new Object();
    private abu controller;

    /**
     * The read happens under the lock so it sees the latest value stored by a(abu); it is null
     * until a controller is attached.
     */
    public final abu a() {
        abu controller;
        synchronized (this.lock) {
            controller = this.controller;
        }
        return controller;
    }

    public final void setVideoLifecycleCallbacks(VideoLifecycleCallbacks videoLifecycleCallbacks) {
        z.a(videoLifecycleCallbacks, "VideoLifecycleCallbacks may not be null.");
        synchronized (this.lock) {
            this.callbacks = videoLifecycleCallbacks;
            if (this.controller != null) {
                try {
                    this.controller.a(new acq(videoLifecycleCallbacks));
                } catch (RemoteException e) {
                    jm.b("Unable to call setVideoLifecycleCallbacks on video controller.", e);
                }
            }
        }
    }

    public final void a(abu controller) {
        synchronized (this.lock) {
            this.controller = controller;
            // Pass callbacks registered before the controller arrived on to it
            if (this.callbacks != null) {
                // This nested call enters synchronized on the same lock again, which Java allows
                // because the current thread already holds that monitor.
                setVideoLifecycleCallbacks(this.callbacks);
            }
        }
    }

    /**
     * Every method here has an empty body, so a subclass overrides only the events it needs.
     */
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
