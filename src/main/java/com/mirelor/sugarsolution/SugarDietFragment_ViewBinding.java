/*
 * Binds SugarDietFragment.recyclerView to the view with id recycler_view_2 when constructed,
 * through Utils.findRequiredViewAsType, and unbind sets that field back to null. target is cleared
 * on the first unbind, so a second call throws IllegalStateException.
 */
package com.mirelor.sugarsolution;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirelor.R;

public class SugarDietFragment_ViewBinding implements Unbinder {
  private SugarDietFragment target;

  @UiThread
  public SugarDietFragment_ViewBinding(SugarDietFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_2, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SugarDietFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
