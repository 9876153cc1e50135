/*
 * Binds the activity's lvRoot field by finding lv_root under a source view, which defaults to the
 * window's decor view. unbind clears that field and the stored target. Calling unbind a second
 * time throws IllegalStateException because the target is already null.
 */
package com.mirelor.sugarsolution;

import com.mirelor.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MoreSportVideoActivity_ViewBinding implements Unbinder {
	private MoreSportVideoActivity target;

	@UiThread
	public MoreSportVideoActivity_ViewBinding(MoreSportVideoActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public MoreSportVideoActivity_ViewBinding(MoreSportVideoActivity target, View source) {
		this.target = target;

		target.lvRoot = Utils.findRequiredViewAsType(source, R.id.lv_root, "field 'lvRoot'", ListView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		MoreSportVideoActivity target = this.target;
		// A null target means unbind already ran.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.lvRoot = null;
	}
}
