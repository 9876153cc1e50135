/*
 * Closes the given activity from any of three callbacks (a dialog button click, a dialog cancel,
 * or being run as a task), so one object can serve all three roles.
 */
package app.timeout;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Finishes an activity.
 */
public final class ActivityFinisher implements DialogInterface.OnClickListener,
                                                   DialogInterface.OnCancelListener, Runnable {

  private final Activity activity;

  public ActivityFinisher(Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialogInterface) {
    run();
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    run();
  }

  @Override
  public void run() {
    activity.finish();
  }

}
