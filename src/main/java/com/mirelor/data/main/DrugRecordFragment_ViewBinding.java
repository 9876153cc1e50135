/*
 * Binds no_record_layout from the source view into the fragment's noRecordLayout, failing if the
 * view is missing or not a RelativeLayout. unbind nulls the field and refuses a second call.
 */
package com.mirelor.data.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirelor.R;

public class DrugRecordFragment_ViewBinding implements Unbinder {
  private DrugRecordFragment target;

  @UiThread
  public DrugRecordFragment_ViewBinding(DrugRecordFragment target, View source) {
    this.target = target;

    target.noRecordLayout = Utils.findRequiredViewAsType(source, R.id.no_record_layout, "field 'noRecordLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DrugRecordFragment target = this.target;
    // Clearing target on the first call makes a repeated unbind detectable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noRecordLayout = null;
  }
}
