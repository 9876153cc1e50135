/*
 * Looks up the seven views by id and stores them in the export activity's fields; unbind sets them
 * all back to null.
 */
package com.mirelor.data.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirelor.R;
import com.mirelor.common.ui.views.ImageWithText;

public class DataExportActivity_ViewBinding implements Unbinder {
  private DataExportActivity target;

  @UiThread
  public DataExportActivity_ViewBinding(DataExportActivity target) {
    // Without an explicit root, the lookups search the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DataExportActivity_ViewBinding(DataExportActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or its view is not of the given type, and
    // names the field in the message.
    target.tv3_1 = Utils.findRequiredViewAsType(source, R.id.tv_3_1, "field 'tv3_1'", TextView.class);
    target.tv3_2 = Utils.findRequiredViewAsType(source, R.id.tv_3_2, "field 'tv3_2'", TextView.class);
    target.tv3_3 = Utils.findRequiredViewAsType(source, R.id.tv_3_3, "field 'tv3_3'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.tv8 = Utils.findRequiredViewAsType(source, R.id.tv8, "field 'tv8'", TextView.class);
    target.tv4_1 = Utils.findRequiredViewAsType(source, R.id.tv_4_1, "field 'tv4_1'", ImageWithText.class);
    target.tv5_1 = Utils.findRequiredViewAsType(source, R.id.tv_5_1, "field 'tv5_1'", ImageWithText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DataExportActivity target = this.target;
    // Each binding can be unbound only once: the cleared target makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv3_1 = null;
    target.tv3_2 = null;
    target.tv3_3 = null;
    target.tv2 = null;
    target.tv8 = null;
    target.tv4_1 = null;
    target.tv5_1 = null;
  }
}
