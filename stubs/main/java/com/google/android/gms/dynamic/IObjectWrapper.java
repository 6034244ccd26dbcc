// Stand-in for Play services' IObjectWrapper (Play services cannot run here): a binder-wrapped object.
package com.google.android.gms.dynamic;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IObjectWrapper extends IInterface {
    abstract class Stub extends Binder implements IObjectWrapper {
        public static IObjectWrapper asInterface(IBinder binder) {
            return binder instanceof IObjectWrapper ? (IObjectWrapper) binder : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
