/*
 * Sets up time-related broadcasts, though both receive handlers are empty. AddReceiver registers
 * an anonymous receiver for the clock tick and for time and date changes, then returns it. RunTime
 * sets a wake-up alarm whose broadcast targets this class. Both need the two-argument constructor
 * because they use context; the empty constructor lets the system create the receiver itself.
 */
package com.dalrafen.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.talrevan.UpdateUI;

import java.util.Calendar;

public class CheckTimeSyn extends BroadcastReceiver{
	private BroadcastReceiver mReceiver;
	private Context context;
	private Calendar calendar;
	private UpdateUI updateUI;
	public CheckTimeSyn(Context c,UpdateUI uiUpdate){
		context=c;
		updateUI=uiUpdate;
	}
	public CheckTimeSyn(){}

	@Override
	public void onReceive(Context context, Intent intent) {

    }
	public BroadcastReceiver AddReceiver(){
		  mReceiver = new BroadcastReceiver() {  
		        @Override  
		        public void onReceive(Context context, Intent intent) {  

		        }  
		  };
		  
		  IntentFilter intentFilter = new IntentFilter();  
		  intentFilter.addAction(Intent.ACTION_TIME_TICK);  
		  intentFilter.addAction(Intent.ACTION_TIME_CHANGED);  
		  intentFilter.addAction(Intent.ACTION_DATE_CHANGED);  
          context.registerReceiver(mReceiver, intentFilter);
          return mReceiver;
     }

	public void RunTime() {
		Calendar calendar = Calendar.getInstance();
		Calendar next = Calendar.getInstance();
		next.set(Calendar.HOUR_OF_DAY, 23);
		next.set(Calendar.MINUTE,59);
		next.set(Calendar.SECOND, 59);

		// Only the seconds change. At 14:32:48 the trigger becomes 14:32:05, which is already
		// past, so the alarm fires at once; at 14:32:02 it fires three seconds later.
		calendar.set(Calendar.SECOND, 5);
		
		
		Intent intent = new Intent(context, CheckTimeSyn.class);
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
		AlarmManager  am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		// Cancelling the same PendingIntent first keeps at most one such alarm pending.
		am.cancel(sender);
		am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),sender);


	}

}
