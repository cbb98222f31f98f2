/*
 * Turns permission-guarded broadcasts into task results sent to the server. AddBroadcastRote
 * registers a receiver for ACTION, and each matching intent is processed on its own thread by
 * SendMsg. SendMsg parses the data extra as JSON, fills a TaskField and passes it to
 * UpdateUI.Send2Server.
 */
package com.dalrafen.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.talrevan.UpdateUI;
import com.dalrafen.task.TaskField;
import com.dalrafen.task.TaskField.TaskStatus;

import org.json.JSONObject;
import org.json.JSONTokener;

public class BroadcastRote {
	private UpdateUI updateUI;
	private static final String tag="BroadcastRote";
	private Context context;
	private BroadcastReceiver mReceiver;
	static String ACTION="com.dalrafen.Broadcast.SendMsg";
	// signature permission (AndroidManifest.xml) that a sender of this and the RunJS broadcast holds
	public static final String PERMISSION="com.dalrafen.permission.BROADCAST";
	public BroadcastRote(Context context,UpdateUI updateUI){
		this.context = context;
		this.updateUI = updateUI;
	}
	
	final void SendMsg(Intent intent){
		try {  
			 // The data extra must be a JSON object with taskid, status, task_type, apikey and
			 // data keys. A missing extra, a missing key or a non-object value throws, the error
			 // is logged, and nothing is sent.
			 String jsonStr = intent.getExtras().getString("data");

			 JSONObject jsonOb=(JSONObject)new JSONTokener(jsonStr).nextValue();

			 String id=jsonOb.getString("taskid");
			 String status=jsonOb.getString("status");
			 String task_type=jsonOb.getString("task_type");
			 String apikey=jsonOb.getString("apikey");
			 String data=jsonOb.getString("data");
			 // The device's build display string is reported as the responding system.
			 String response_system = Build.DISPLAY;
			 
			// An empty apikey is replaced by a fixed default before sending.
			if(apikey.equals(""))
				apikey="0.0.0.1";
			 TaskField tk=new TaskField();
			 tk.setID(id);
			 // The status text is mapped to a TaskStatus by TaskStatus.getStatus.
			 tk.setStatus(TaskStatus.getStatus(status));
			 tk.setTASK_TYPE(task_type);
			 tk.setApiKey(apikey);
			 tk.setResponse_system(response_system);
			 tk.setData(data);

			 updateUI.Send2Server(tk);

			Log.i("tag", "send back"+id); 
        } catch (Exception e) {  
        	Log.e(tag, e.getMessage());
        }
	}
	public BroadcastReceiver AddBroadcastRote(){
		  mReceiver = new BroadcastReceiver() {  
		        @Override  
		        public void onReceive(Context context, final Intent intent) {  
		        	if (ACTION.equals(intent.getAction())) { 
		        		Thread mThread=new Thread(){
		    				@Override
		    				public void run() {
		    					SendMsg(intent);

		    				}
		    			};
		    			 mThread.start();
		        	}
		        }  
		  };
		  IntentFilter intentFilter = new IntentFilter(); 
		  intentFilter.addAction(ACTION);
		  // Only senders holding PERMISSION can reach this receiver; the returned receiver is
		  // needed to unregister it.
		  context.registerReceiver(mReceiver, intentFilter, PERMISSION, null);
		  return mReceiver;
     }
}
