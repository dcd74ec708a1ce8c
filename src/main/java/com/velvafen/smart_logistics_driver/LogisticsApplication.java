/*
 * Application that registers itself with the library, remembers one Activity per class name, and
 * shows toasts on the main thread. In onCreate it becomes the shared instance and the IMethod for
 * UtilDialog and NetStatusReceiver. Activities are added and removed by their class name.
 */
package com.velvafen.smart_logistics_driver;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velvovik.library.CustomApplication;
import com.velvovik.library.IMethod;
import com.velvovik.library.net.NetStatusReceiver;
import com.velvovik.library.util.UtilDialog;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Application that tracks one open instance per Activity class, and hands the library its IMethod.
 */
public class LogisticsApplication
  extends CustomApplication
  implements IMethod
{
  // Open activities, keyed by their class name
  private HashMap activityMap;
  
  public static LogisticsApplication getInstance()
  {
    return (LogisticsApplication)instance;
  }
  
  public Activity getActivity(String className)
  {
    // Returns null both before the first addActivity and for a class that is not registered.
    if ((this.activityMap == null) || (!this.activityMap.containsKey(className))) {
      return null;
    }
    return (Activity)this.activityMap.get(className);
  }
  
  public void addActivity(Activity activity)
  {
    if (this.activityMap == null) {
      // The map is created lazily on the first add.
      this.activityMap = new HashMap();
    }
    // A second instance of the same class replaces the first, which is then no longer tracked.
    this.activityMap.put(activity.getClass().getName(), activity);
  }
  
  public void finishAllActivities()
  {
    if (this.activityMap == null) {
      return;
    }
    // Finishing leaves the entries in the map; only removeActivity drops them.
    Iterator iterator = this.activityMap.values().iterator();
    while (iterator.hasNext())
    {
      Activity activity = (Activity)iterator.next();
      if (activity != null) {
        activity.finish();
      }
    }
  }
  
  public void removeActivity(Activity activity)
  {
    // Matching is by class name, not identity: after adding A1 and then A2 of the same class,
    // removeActivity(A1) removes A2's entry.
    if ((this.activityMap != null) && (this.activityMap.containsKey(activity.getClass().getName()))) {
      this.activityMap.remove(activity.getClass().getName());
    }
  }
  
  @Override
  public void onCreate()
  {
    super.onCreate();
    instance = this;
    UtilDialog.setIMethod(this);
    NetStatusReceiver.setIMethod(this);
  }
  
  /**
   * Shows the toast on the main thread, whichever thread asks.
   */
  public void showCrossThreadToast(final String info)
  {
    // The post returns at once, so the toast appears later, on the main thread.
    new Handler(Looper.getMainLooper()).post(new Runnable()
    {
      public void run()
      {
        UtilDialog.showNormalToast(info);
      }
    });
  }
  
  public void showCrossThreadToast(final int resId)
  {
    new Handler(Looper.getMainLooper()).post(new Runnable()
    {
      public void run()
      {
        UtilDialog.showNormalToast(resId);
      }
    });
  }
  
  public void syncResume(Context context)
  {
    // The context argument is not used.
    getUploadManager().resumeSyncTask();
  }
  
  /**
   * This app has no chat to log in to again.
   */
  public void chatReLogin(Context context)
  {
  }
}
