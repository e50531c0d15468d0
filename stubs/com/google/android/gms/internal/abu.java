// Stand-in for the ads SDK's video controller, which the SDK hands to VideoController.a(abu).
package com.google.android.gms.internal;

import android.os.RemoteException;

public interface abu {
    void a(acq callbacks) throws RemoteException;
}
