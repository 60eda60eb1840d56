/*
 * Polls a web service every 12 hours on a Timer thread for messages about new publications for the
 * stored user, and posts one status-bar notification per message. Each message travels from the
 * Timer thread to a main-thread Handler inside a Bundle, and the handler builds a notification
 * that opens the order screen. The timer starts in onCreate and is cancelled in onDestroy.
 * Preferences in MyFileRef supply the userID that both timer tasks check first.
 */
package fensatec.android.notifications.services;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import fensatec.android.objects.AnPhamBrataRen;
import fensatec.android.shop.OrderActivity;
import fensatec.android.utils.MyUtils;
import fensatec.android.utils.WebServices;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import brataren.android.mobilereview.R;

public class NotifyService extends Service
{
	
	// Name of activity 
	public static final String CURRENT_ACTIVITY_NAME = "CurrentActivityName";

	/**
	 * The same class name is used as a fixed string in notifyFromHandler.
	 */
	public static final String DEFAULT_ACTIVITY_NAME = "fensatec.android.shop.OrderActivity";
	
	/**
	 * Bundle keys shared by sendNotification and the handler.
	 */
	private static final String MA_AN_PHAM = "MaAnPham";

	private static final String TEN_AN_PHAM = "TenAnPham";

	// Timer
	private Timer timer;
	private Timer timerSave;

	@Override
	public IBinder onBind(Intent intent)
	{
		// Returning null means this base service cannot be bound; NotifyReporterService overrides
		// it.
		return null;
	}
	
	private boolean checkInternetConnection()
	{
		return MyUtils.checkInternetConnection(getApplicationContext());
	}

	private ActivityManager am;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private ArrayList<AnPhamBrataRen> listAnPham = new ArrayList<AnPhamBrataRen>();
	private String tenAnPham = "Mobile Review";
	private WebServices services;
	/**
	 * Starts at 0, so the first poll is never held back by the quiet period; the value is kept
	 * only in memory.
	 */
	private long lastAlert = 0;
	// 12 hours
	private static final long ALERT_QUIET_PERIOD = 43200000L;
	// 12 hours
	private static final long ALERT_POLL_INTERVAL = 43200000L;
	
	
	/**
	 * Runs on the Timer thread. It skips when no user is stored (userID 0), when offline, or
	 * within the quiet period after the last alert. lastAlert is set before fetching, to the time
	 * this run was scheduled, so a failed fetch still waits a full period and the next poll runs.
	 */
	private TimerTask task = new TimerTask()
	{

		@Override
		public void run()
		{
			if(sp.getInt("userID", 0) ==0) return;
			if (checkInternetConnection() == false)
				return;

			// With lastAlert at a scheduled time T, any run at T + 43,200,000 ms or later passes
			// this check.
			if ((lastAlert + ALERT_QUIET_PERIOD) > System
					.currentTimeMillis())
			{
				return;
			}
			lastAlert = scheduledExecutionTime();

			try
			{
				ArrayList<String> listString = services
						.getAnPhamToNotifyString(sp.getInt("userID", 0));
				for (int i=0; i<listString.size(); i++)
				{
					// The list index serves as the notification id, so message 2 of one poll
					// replaces message 2 of the previous poll if it is still showing.
					sendNotification(i,listString.get(i));
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}
	};
	
	
	/**
	 * Returns the tenAnPham field, ignoring userId and without any network access; this is the
	 * hook NotifyReporterService exposes over Binder.
	 */
	protected String getNameOfMagazineFromInternet(int userId)
	{
		return tenAnPham;
	}
	
    private TimerTask taskSaveCurrentActivityName = new TimerTask()
	{
		
		@Override
		public void run()
		{
			saveCurrentActivityName();

		}
	};
	
	private void saveCurrentActivityName()
	{
		if(sp.getInt("userID", 0) ==0) return;
		// Reads the top activity of the most recent task, and saves its class name only when that
		// activity belongs to this app's package.
		String packageName = am.getRunningTasks(1).get(0).topActivity
				.getPackageName();
		String activityName = am.getRunningTasks(1).get(0).topActivity
				.getClassName();
		if (packageName.equals(this.getPackageName()))
		{
			editor = sp.edit();
			editor.putString(CURRENT_ACTIVITY_NAME, activityName);
			editor.commit();
			Log.e("AAAAa", packageName + "->" + activityName);
		}
	}
	
	/**
	 * Android constructs services on the main thread, so this handler runs its messages there,
	 * even though the Timer thread sends them.
	 */
	private Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			if (checkInternetConnection())
			{
				notifyFromHandler(msg.getData().getInt(MA_AN_PHAM),msg.getData().getString(TEN_AN_PHAM));
			}
		}

	};
	
	private void sendNotification(int ma, String ten)
	{

		Message msg = Message.obtain();

		Bundle bundle = new Bundle();
		bundle.putString(TEN_AN_PHAM, ten);
		bundle.putInt(MA_AN_PHAM, ma);
		
		msg.setData(bundle);

		handler.sendMessage(msg);
	}
	
    /**
     * The id is used as both the PendingIntent request code and the notification id, so each
     * message index gets its own entry. If the class lookup fails, the catch branch builds the
     * same notification with a direct OrderActivity reference and no intent flags.
     */
    private void notifyFromHandler(int id, String ten)
    {
        String activityName = "fensatec.android.shop.OrderActivity";
        try
        {
            Class<?> mClass = Class.forName(activityName);
            Intent i = new Intent(this, mClass);
            // CLEAR_TOP with SINGLE_TOP hands the intent to an existing order screen at the top
            // instead of starting another one over it.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            
            PendingIntent contentIntent = PendingIntent.getActivity(this,
                    id, i,
                    PendingIntent.FLAG_ONE_SHOT);
            
            Notification notification = new Notification(R.drawable.ic_launcher,
                    "Mobile Review - Ấn phẩm mới",System.currentTimeMillis());

            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            
            notification.setLatestEventInfo(this,
                    "Mobile Review", ten, contentIntent);
            nm.notify(id, notification);
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
            Intent intent = new Intent(this, OrderActivity.class);

            PendingIntent contentIntent = PendingIntent.getActivity(this,
                    id, intent,
                    PendingIntent.FLAG_ONE_SHOT);
            
            Notification notification = new Notification(R.drawable.ic_launcher,
                    "Mobile Review - Ấn phẩm mới",System.currentTimeMillis());
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            
            notification.setLatestEventInfo(this,
                    "Mobile Review", ten, contentIntent);
            nm.notify(id, notification);
        }
    }

	private NotificationManager nm;

    public NotifyService()
    {
    
    }

	@Override
	public void onCreate()
	{
		super.onCreate();
		am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		sp = getSharedPreferences("MyFileRef", Context.MODE_PRIVATE);
		services = new WebServices(this);

		timer = new Timer();
		// Both the delay and the period are 12 hours, so nothing is polled during the first 12
		// hours after the service starts.
		timer.schedule(task, ALERT_POLL_INTERVAL, ALERT_POLL_INTERVAL);
	}

	@Override
	public void onDestroy()
	{
		timer.cancel();
		super.onDestroy();
	}

}
