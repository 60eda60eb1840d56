/*
 * Defines a Binder interface with one remote call, getNameOfMagazine(userId), together with both
 * of its sides. Stub is the receiving object, and asInterface hands back that object itself within
 * one process. Otherwise asInterface wraps the binder in a Proxy, which writes the interface token
 * and userId, makes the call and reads back the string. Both sides must write and read the parcel
 * fields in the same order.
 */
package fensatec.android.notifications.mobilereview;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface INotifyReporter extends IInterface
{

	public static abstract class Stub extends Binder implements
			INotifyReporter
	{
		private static final String DESCRIPTOR = "fensatec.android.notifications.mobilereview.INotifyReporter";

		static final int TRANSACTION_getNameOfMagazine = IBinder.FIRST_CALL_TRANSACTION+0;

		public Stub() 
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		public static INotifyReporter asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			// Finds an object only when the binder lives in this process and its constructor
			// attached it under the same descriptor.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof INotifyReporter)
			{
				return (INotifyReporter) iin;
			}
			return new INotifyReporter.Stub.Proxy(obj);
		}

		public IBinder asBinder()
		{
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException
		{
			switch (code)
			{
			case INTERFACE_TRANSACTION:
			{
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_getNameOfMagazine:
			{
				// Checks the token the Proxy wrote with writeInterfaceToken and throws if it names
				// another interface.
				data.enforceInterface(DESCRIPTOR);

				int userId = data.readInt();
				String _result = this.getNameOfMagazine(userId);
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements INotifyReporter
		{
			private IBinder mRemote;

			Proxy(IBinder remote)
			{
				mRemote = remote;
			}

			public IBinder asBinder()
			{
				return mRemote;
			}

			public String getInterfaceDescriptor()
			{
				return DESCRIPTOR;
			}

			public String getNameOfMagazine(int userId) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(userId);
					mRemote.transact(Stub.TRANSACTION_getNameOfMagazine, _data, _reply, 0);
					// Rethrows, on this side, an exception the remote side recorded, before the
					// string is read.
					_reply.readException();
					_result = _reply.readString();
				}
				finally
				{
					// The finally block returns both parcels to the pool even when transact
					// throws.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}
	}
	
	String getNameOfMagazine(int userId) throws RemoteException;

}
