/*
 * Binds the activity's tab indicator, ViewPager and container fields by finding tpi_title,
 * vp_content and main_container under a source view, which defaults to the window's decor view.
 * unbind sets those three fields and the stored target back to null. A second unbind call throws
 * IllegalStateException.
 */
package com.mirelor.sugarsolution;

import com.mirelor.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.viewpagerindicator.TabPageIndicator;

public class NewSugarSolutionActivity_ViewBinding implements Unbinder {
	private NewSugarSolutionActivity target;

	@UiThread
	public NewSugarSolutionActivity_ViewBinding(NewSugarSolutionActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public NewSugarSolutionActivity_ViewBinding(NewSugarSolutionActivity target, View source) {
		this.target = target;

		// Each lookup fails if its view is missing or has a different type, so the layout must
		// contain all three ids.
		target.tpiTitle = Utils.findRequiredViewAsType(source, R.id.tpi_title, "field 'tpiTitle'", TabPageIndicator.class);
		target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
		target.mainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mainContainer'", LinearLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		NewSugarSolutionActivity target = this.target;
		// A null target means the bindings were already cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tpiTitle = null;
		target.vpContent = null;
		target.mainContainer = null;
	}
}
