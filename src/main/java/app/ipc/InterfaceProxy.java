package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/*
 * 客户端 Interface代理对象的基类
 */
public class InterfaceProxy implements IInterface {

    private final IBinder remote;

    private final String descriptor;

    protected InterfaceProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    protected final Parcel newRequest() {
        Parcel parcel = Parcel.obtain();
        // The token written here is what InterfaceStub.onTransact checks with enforceInterface, so
        // descriptor must match the stub's.
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

    /**
     * Always recycles data, even on failure. On success the caller owns the returned reply and
     * must recycle it. A RuntimeException or RemoteException recycles reply before rethrowing.
     */
    protected final Parcel transact(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            // Rethrows any exception the remote side wrote into the reply, before the caller reads
            // results.
            reply.readException();
        } catch (RuntimeException | RemoteException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }

        return reply;
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }
}
