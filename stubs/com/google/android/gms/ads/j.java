// Stand-in for the ads SDK's video options, held by formats.d; nothing calls a member of it.
package com.google.android.gms.ads;

public final class j {
}
