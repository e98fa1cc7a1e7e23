/*
 * Turns media-button broadcasts and the app's own action strings into PlayerControls calls for
 * play, pause, next and previous. The open action starts HomeBase, and the delete action stops
 * MySerice, but only while playback is paused. Every broadcast also registers a shared phone-state
 * listener that pauses playback when the phone rings. That listener reads the static context
 * stored by the most recent onReceive, so it depends on at least one broadcast having arrived
 * first. The play/pause toggle and the delete handling both branch on PlayerConstants.SONG_PAUSED.
 */
package com.zallevio.bhaskar.svara.recivers;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;

import com.zallevio.bhaskar.svara.activities.HomeBase;
import com.zallevio.bhaskar.svara.manager.MySerice;
import com.zallevio.bhaskar.svara.manager.PlayerControls;
import com.zallevio.bhaskar.svara.utils.PlayerConstants;

import java.util.List;

public class NotificationBroadcast extends BroadcastReceiver{

    TelephonyManager telManager;
    /**
     * Static so the static phoneStateListener can reach it; each onReceive overwrites it with the
     * newest receiver context.
     */
    static Context context;

    // Pauses playback when the phone starts ringing. One listener serves every broadcast, so
    // registering it again replaces its registration.
    static PhoneStateListener phoneStateListener = new PhoneStateListener() {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    //Do Pause
                    PlayerControls.pauseControl(context);
                    break;

            }
            // Passes the event on to the base listener after the pause has been requested.
            super.onCallStateChanged(state, incomingNumber);
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        // Must be set before the listener is registered, because a ringing event may arrive at any
        // time after registration.
        this.context=context;
        telManager= (TelephonyManager)context.getSystemService(Context
                .TELEPHONY_SERVICE);
        //Register our listener with the telephony manager
        telManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) { 
            KeyEvent event = (KeyEvent)intent.getExtras().get(Intent.EXTRA_KEY_EVENT); 
            // Only key-down is handled, so one button press, which also sends a key-up, triggers
            // one action rather than two.
            if (event.getAction() == KeyEvent.ACTION_DOWN) 
                switch (event.getKeyCode()) { 
                case KeyEvent.KEYCODE_HEADSETHOOK: 
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE: 
                	
                	// Toggles on the shared flag: if playing, pause; if already paused, resume.
                	if(!PlayerConstants.SONG_PAUSED)
                	{
                		PlayerControls.pauseControl(context);
                	}
                	else
                	{
                		PlayerControls.playControl(context);
                	}
                    break; 

                case KeyEvent.KEYCODE_MEDIA_NEXT: 
                    Log.d("TAG", "TAG: KEYCODE_MEDIA_NEXT");
                    PlayerControls.nextControl(context);
                    break; 
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS: 
                    Log.d("TAG", "TAG: KEYCODE_MEDIA_PREVIOUS");
                    PlayerControls.previousControl(context);
                    break; 
                } 
        }else if (intent.getAction().equals("com.zallevio.bhaskar.svara.play")) {
            PlayerControls.playControl(context); 
        }else if (intent.getAction().equals("com.zallevio.bhaskar.svara.pause")) {
            PlayerControls.pauseControl(context); 
        }else if (intent.getAction().equals("com.zallevio.bhaskar.svara.next")) {
            PlayerControls.nextControl(context); 
        }else if (intent.getAction().equals("com.zallevio.bhaskar.svara.delete")) {
            // When a song is playing, dismissing the notification does nothing here, so playback
            // continues.
            if(PlayerConstants.SONG_PAUSED){
                Intent i = new Intent(context, MySerice.class);
                context.stopService(i);

                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // getRunningTasks(1) returns at most the top task; its top activity's package is
                // looked up to get that app's label.
                List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
                ActivityManager.RunningTaskInfo foregroundTaskInfo = taskInfo.get(0);
                String foregroundTaskPackageName = foregroundTaskInfo.topActivity.getPackageName();
                PackageManager pm = context.getPackageManager();
                PackageInfo foregroundAppPackageInfo = null;
                try {
                    foregroundAppPackageInfo = pm.getPackageInfo(foregroundTaskPackageName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // NOTIFICATION_DELETED is set only when the foreground app's label is exactly
                // "Svara".
                if(foregroundAppPackageInfo.applicationInfo.loadLabel(pm).toString().equals("Svara"))
                {
                    PlayerConstants.NOTIFICATION_DELETED = true;
                }

            }
        }else if (intent.getAction().equals("com.zallevio.bhaskar.svara.previous")) {
            PlayerControls.previousControl(context); 
        }else if (intent.getAction().equals("com.zallevio.bhaskar.svara.open")) {
        	 Intent intent1 = new Intent(context, HomeBase.class);
             // A receiver context is not an activity, so Android requires FLAG_ACTIVITY_NEW_TASK
             // to start an activity from it.
             intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
             context.startActivity(intent1);
        }
    } 

    /**
     * Returns the fully qualified name of this receiver class.
     */
    public String ComponentName() { 
        return this.getClass().getName(); 
    } 
}
