/*
 * Bound form of NotifyService: each bind returns a new INotifyReporter stub whose call goes to the
 * inherited getNameOfMagazineFromInternet, so callers get the name NotifyService holds whatever
 * userId they pass.
 */
package fensatec.android.notifications.services;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import fensatec.android.notifications.mobilereview.INotifyReporter;

public class NotifyReporterService extends NotifyService
{

	public NotifyReporterService()
	{
		
	}
	
	@Override
	public IBinder onBind(Intent intent)
	{
		return new NotifyReporter();
	}

	private final class NotifyReporter extends INotifyReporter.Stub
	{

		@Override
		public String getNameOfMagazine(int userId) throws RemoteException
		{
			return NotifyReporterService.this.getNameOfMagazineFromInternet(userId);
		}
		
	}
	
}
