/*
 * Immutable options object with two ints, two booleans and a j value, filled through the nested
 * Builder. The private constructor copies the builder's fields once, and the getters only return
 * those copies, so later builder changes do not affect an already built object.
 */
package com.google.android.gms.ads.formats;

import com.google.android.gms.internal.aqq;

@aqq
public final class d {
    private final int b;
    private final int d;
    private final boolean a;
    private final boolean c;
    private final com.google.android.gms.ads.j e;

    public static final class Builder {
        /**
         * Unless they are set, the built object's b() returns -1, d() returns 1, both booleans are
         * false, and e() is null.
         */
        private int b = -1;
        private int e = 1;
        private boolean a = false;
        private boolean c = false;
        private com.google.android.gms.ads.j d;

        public final Builder a(int value) {
            this.b = value;
            return this;
        }

        public final Builder a(com.google.android.gms.ads.j value) {
            this.d = value;
            return this;
        }

        public final Builder a(boolean value) {
            this.a = value;
            return this;
        }

        public final d a() {
            return new d(this);
        }

        public final Builder b(boolean value) {
            this.c = value;
            return this;
        }

        public final Builder b(int value) {
            this.e = value;
            return this;
        }
    }

    private d(Builder builder) {
        this.a = builder.a;
        this.b = builder.b;
        this.c = builder.c;
        // The field names cross over here: the builder's e becomes d, and the builder's d becomes
        // e. So Builder.b(int) sets what d() returns, and Builder.a(j) sets what e() returns.
        this.d = builder.e;
        this.e = builder.d;
    }

    public final int b() {
        return this.b;
    }

    public final int d() {
        return this.d;
    }

    public final com.google.android.gms.ads.j e() {
        return this.e;
    }

    public final boolean a() {
        return this.a;
    }

    public final boolean c() {
        return this.c;
    }
}
