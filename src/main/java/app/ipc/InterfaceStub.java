/*
 * Server-side Binder base that registers itself under a descriptor and routes incoming calls to
 * dispatchTransact. Subclasses override dispatchTransact; the default handles nothing and returns
 * false.
 */
package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/*
 * 服务端 Interface的基类
 */
public class InterfaceStub extends Binder implements IInterface {

    protected InterfaceStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    protected boolean dispatchTransact(int code, Parcel data, Parcel reply,
                                       int flags) throws RemoteException {
        return false;
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        if (code > 0xFFFFFF) {      //系统预留命令号
            boolean res = super.onTransact(code, data, reply, flags);
            if (res) return res;
        } else {
            // Call codes in range must carry the same descriptor token that InterfaceProxy writes,
            // or enforceInterface throws; higher codes that Binder declines reach dispatchTransact
            // unchecked.
            data.enforceInterface(getInterfaceDescriptor());
        }

        return dispatchTransact(code, data, reply, flags);
    }
}
