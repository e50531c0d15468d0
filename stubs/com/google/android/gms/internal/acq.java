// Stand-in for the ads SDK's wrapper that carries the controller's video events to the callbacks.
package com.google.android.gms.internal;

import com.google.android.gms.ads.VideoController;

public final class acq {
    private final VideoController.VideoLifecycleCallbacks callbacks;

    public acq(VideoController.VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public final void a(boolean muted) {
        callbacks.a(muted);
    }

    public final void a() {
        callbacks.a();
    }

    public final void b() {
        callbacks.b();
    }

    public final void c() {
        callbacks.c();
    }

    public final void d() {
        callbacks.d();
    }
}
