/*
 * Binds the activity's listview field to the view with that id, found under either a given root
 * view or the window's decor view, and clears the field again on unbind.
 */
package com.mirelor.general.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirelor.R;

public class TaskExplainActivity_ViewBinding implements Unbinder {
    private TaskExplainActivity target;

    @UiThread
    public TaskExplainActivity_ViewBinding(TaskExplainActivity target) {
        // The single-argument form searches the whole window by starting at its decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TaskExplainActivity_ViewBinding(TaskExplainActivity target, View source) {
        this.target = target;

        target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TaskExplainActivity target = this.target;
        // The target is cleared after the first unbind, so a second call throws instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listview = null;
    }
}
