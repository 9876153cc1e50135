/*
 * Binds the fragment's four annotated view fields. The constructor looks each one up by id in the
 * source view and casts it to its declared type, and findRequiredViewAsType fails when a view is
 * missing. unbind sets all four fields back to null and clears its reference to the fragment.
 */
package com.mirelor.sugarsolution;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirelor.R;

public class SugarSportFragment_ViewBinding implements Unbinder {
  private SugarSportFragment target;

  @UiThread
  public SugarSportFragment_ViewBinding(SugarSportFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_2, "field 'recyclerView'", RecyclerView.class);
    target.svSport = Utils.findRequiredViewAsType(source, R.id.sv_sport, "field 'svSport'", SurfaceView.class);
    target.rlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rlVideo'", RelativeLayout.class);
    target.llMoreSport = Utils.findRequiredViewAsType(source, R.id.ll_more_sport, "field 'llMoreSport'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SugarSportFragment target = this.target;
    // A second call to unbind throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.svSport = null;
    target.rlVideo = null;
    target.llMoreSport = null;
  }
}
