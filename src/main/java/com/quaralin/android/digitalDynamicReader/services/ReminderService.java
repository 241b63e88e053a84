package com.quaralin.android.digitalDynamicReader.services;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.quaralin.android.digitalDynamicReader.DigitalDynamicReaderActivity;
import com.quaralin.android.digitalDynamicReader.shaping.BitmapSize;
import com.quaralin.android.digitalDynamicReader.shaping.BitmapLoader;
import com.quaralin.android.manzilPlus.R;

public class ReminderService extends Service {
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void showNotification() {
		Log.d("ReminderService", "About to fire notification");
		// Retrieve bitmap size
		  BitmapSize bitmapSize = BitmapLoader.getBitmapSize("ic_stat_notify_large", this, 1.0);
		  
		  // Get resource id and load bitmap
		  int resId = BitmapLoader.getResourceId(this, "ic_stat_notify_large", "drawable");  
		  Bitmap notificationIconLargeBitmap = BitmapLoader.decodeBitmap(this, getResources(), resId, bitmapSize.getWidth(), bitmapSize.getHeight());
		 
		Notification notification;
		
        PendingIntent contentIntent = PendingIntent.getActivity(
              this, 
              0,                                    // requestCode
              new Intent(this, DigitalDynamicReaderActivity.class),
              0                       // flags
        );

        // Only API 16 and later take the builder path; older devices use the deprecated
        // constructor and get the same texts and tap intent through setLatestEventInfo.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
        	NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
			notification = notificationBuilder.setTicker(
			        getString(R.string.read_app_name_today))
			.setSmallIcon(R.drawable.ic_stat_notify)
			    .setLargeIcon(notificationIconLargeBitmap)
			    .setContentTitle(getString(R.string.app_name))
			    .setContentText(getString(R.string.read_app_name_today))
				.setContentIntent(contentIntent)				
				.setAutoCancel(true)
				.getNotification();
        }
        else{
        	 notification = new Notification(R.drawable.ic_stat_notify, getString(R.string.read_app_name_today),
     		        System.currentTimeMillis());
     		    notification.largeIcon = notificationIconLargeBitmap;
     		    notification.setLatestEventInfo(this, getString(R.string.app_name),
     		        getString(R.string.read_app_name_today), contentIntent);
        }
		 
		// Defaults are OR'ed in after both branches, so either path gets the default sound,
		// vibration and lights.
		notification.defaults |= Notification.DEFAULT_ALL;
		 
		NotificationManager notificationManager =
		  (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// The id is always 0, so each new notification replaces the previous one instead of
		// stacking.
		notificationManager.notify(/*notification id*/0, notification);
	}

	@Override
	public IBinder onBind(Intent intent) {		
		// Returning null means clients cannot bind; the service only runs when started.
		return null;
	}

	@Override
	public void onCreate() {
		// onCreate runs only when the service is created. The service stops once it has posted,
		// so the next day's alarm creates it again and posts again.
		showNotification();
		stopSelf();
	}
}
