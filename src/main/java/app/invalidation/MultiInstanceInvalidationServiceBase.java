/*
 * Unpacks binder transactions for the invalidation service. Register resolves a callback binder,
 * reads a database name and writes back the int that the subclass returns. Unregister resolves the
 * callback the same way and removes it and its id inside one lock. Broadcast passes a pid and a
 * table array on. Each call branch casts this to MultiInstanceInvalidationService$b, so only that
 * subclass can serve these codes.
 */
package app.invalidation;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.room.MultiInstanceInvalidationService$b;

/**
 * Binder stub that dispatches register, unregister and broadcast calls to the invalidation service.
 */
public abstract class MultiInstanceInvalidationServiceBase extends Binder implements IInterface {
  public MultiInstanceInvalidationServiceBase() {
    // attachInterface lets queryLocalInterface on this binder return the object itself to callers
    // in the same process.
    attachInterface(this, "androidx.room.IMultiInstanceInvalidationService");
  }

  @Override
  public final boolean onTransact(
      int code, Parcel data, Parcel reply, int flags
  ) throws RemoteException {
    MultiInstanceInvalidationCallback multiInstanceInvalidationCallback;
    IInterface local;

    switch (code) {
      // Answers with the descriptor so a client can check which interface it holds.
      case INTERFACE_TRANSACTION: {
        String name = "androidx.room.IMultiInstanceInvalidationService";
        reply.writeString(name);

        return true;
      }
      case FIRST_CALL_TRANSACTION: {
        // register
        data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
        IBinder callback = data.readStrongBinder();

        if (callback == null) {
          multiInstanceInvalidationCallback = null;
        } else {
          // A callback from the same process resolves to its local object. A remote one, or one
          // whose local interface is another type, is wrapped in a Proxy, and a null binder stays
          // null.
          local = callback.queryLocalInterface("androidx.room.IMultiInstanceInvalidationCallback");

          if (local == null || !(local instanceof MultiInstanceInvalidationCallback)) {
            multiInstanceInvalidationCallback = new MultiInstanceInvalidationCallback.Stub.Proxy(callback);
          } else {
            multiInstanceInvalidationCallback = (MultiInstanceInvalidationCallback) local;
          }
        }

        // Reads follow the caller's write order: binder first, then the name.
        String dbName = data.readString();
        int clientId = ((MultiInstanceInvalidationService$b) this).d(multiInstanceInvalidationCallback, dbName);
        reply.writeNoException();
        reply.writeInt(clientId);
        return true;
      }
      case FIRST_CALL_TRANSACTION + 1: {
        // unregister
        data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
        IBinder callback = data.readStrongBinder();

        if (callback == null) {
          multiInstanceInvalidationCallback = null;
        } else {
          local = callback.queryLocalInterface("androidx.room.IMultiInstanceInvalidationCallback");

          if (local == null || !(local instanceof MultiInstanceInvalidationCallback)) {
            multiInstanceInvalidationCallback = new MultiInstanceInvalidationCallback.Stub.Proxy(callback);
          } else {
            multiInstanceInvalidationCallback = (MultiInstanceInvalidationCallback) local;
          }
        }

        int clientId = data.readInt();
        MultiInstanceInvalidationService$b binder = (MultiInstanceInvalidationService$b) this;
        // Both removals happen in one synchronized block on the same object, so another thread
        // holding that lock sees neither or both.
        synchronized (binder.this$0.d) {
          binder.this$0.d.unregister(multiInstanceInvalidationCallback);
          binder.this$0.c.remove(Integer.valueOf(clientId));
        }
        reply.writeNoException();
        return true;
      }
      case FIRST_CALL_TRANSACTION + 2: {
        // broadcast
        data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
        int callingPid = data.readInt();
        String[] tables = data.createStringArray();
        ((MultiInstanceInvalidationService$b) this).b(callingPid, tables);
        return true;
      }
      default: {
        // Other codes go to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
      }
    }
  }

  @Override
  public final IBinder asBinder() {
    return this;
  }
}
