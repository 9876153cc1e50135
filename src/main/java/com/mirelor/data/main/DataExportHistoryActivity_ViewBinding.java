/*
 * Finds the empty-state text and the list view by id, stores them in the history activity's
 * fields, and sets both back to null on unbind.
 */
package com.mirelor.data.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirelor.R;

public class DataExportHistoryActivity_ViewBinding implements Unbinder {
  private DataExportHistoryActivity target;

  @UiThread
  public DataExportHistoryActivity_ViewBinding(DataExportHistoryActivity target) {
    // Uses the window's decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DataExportHistoryActivity_ViewBinding(DataExportHistoryActivity target, View source) {
    this.target = target;

    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DataExportHistoryActivity target = this.target;
    // A second unbind throws, since the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEmpty = null;
    target.listView = null;
  }
}
