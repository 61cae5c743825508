/*
 * Binder interface for delivering invalidated table names across processes. Proxy wraps a remote
 * IBinder and sends onInvalidated as transaction code 1, carrying the interface token and the
 * table array. It uses flag 1, the one-way flag, so the call returns without waiting and gets no
 * reply parcel.
 */
package app.invalidation;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MultiInstanceInvalidationCallback extends IInterface {
    void onInvalidated(String[] tables) throws RemoteException;

    abstract class Stub extends Binder implements MultiInstanceInvalidationCallback {
        public final static int FALLBACK = 0;

        public static final class Proxy implements MultiInstanceInvalidationCallback {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void onInvalidated(String[] tables) throws RemoteException {
                // Parcels come from a pool, and the finally block recycles this one even when
                // transact throws RemoteException.
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationCallback");
                    obtain.writeStringArray(tables);

                    // One-way call; a failed transaction only reads the fallback value
                    if (!this.remote.transact(1, obtain, null, 1)) {
                        int fallback = Stub.FALLBACK;
                    }
                } finally {
                    obtain.recycle();
                }
            }
        }
    }
}
