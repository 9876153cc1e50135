/*
 * Attaches WithDrawActivity to its layout: the constructor finds each view by id inside a source
 * view, stores it in an activity field, and gives three views click listeners that all call
 * onViewClicked; unbind undoes both steps. The one-argument constructor searches the whole window,
 * so it must run after the content view is set, or the first required lookup throws. The binder
 * holds the activity and the three clickable views until unbind, which may run only once.
 */
package com.mirelor.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirelor.common.ui.views.CircleHeadImageView;

import com.mirelor.R;

/**
 * Binds WithDrawActivity's views to its fields and routes clicks on get_all, confirm and back to
 * onViewClicked. Every lookup is required, so a layout missing one of these ids fails here rather
 * than later.
 */
public class WithDrawActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled first in unbind; a null value is how a second unbind is
     * detected.
     */
    private WithDrawActivity activity;
    /**
     * The clickable views are kept here, apart from the activity fields, so unbind can still reach
     * them to detach listeners after those fields are nulled.
     */
    private View viewGetAll;
    private View viewConfirm;
    private View viewAction;

    @UiThread
    public WithDrawActivity_ViewBinding(WithDrawActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public WithDrawActivity_ViewBinding(final WithDrawActivity activity, View source) {
        this.activity = activity;
        activity.wxIcon = Utils.findRequiredViewAsType(source, R.id.wxicon, "field 'wxIcon'", CircleHeadImageView.class);
        activity.wxName = Utils.findRequiredViewAsType(source, R.id.wxnick, "field 'wxName'", TextView.class);
        activity.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", EditText.class);
        activity.maxNum = Utils.findRequiredViewAsType(source, R.id.maxnum, "field 'maxNum'", TextView.class);
        // The raw view is fetched and then cast, instead of using findRequiredViewAsType, because
        // the same object is needed for both the typed field and the listener.
        View view = Utils.findRequiredView(source, R.id.get_all, "field 'getAll' and method 'onViewClicked'");
        activity.getAll = Utils.castView(view, R.id.get_all, "field 'getAll'", TextView.class);
        viewGetAll = view;
        // A debouncing listener ignores further clicks until the reset it posts to the main thread
        // after an accepted click has run, so a fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // All three listeners call the same method with the clicked view, so onViewClicked
                // has to tell them apart by id.
                activity.onViewClicked(view);
            }
        });
        activity.applyView = Utils.findRequiredViewAsType(source, R.id.apply, "field 'applyView'", LinearLayout.class);
        activity.successView = Utils.findRequiredViewAsType(source, R.id.success, "field 'successView'", LinearLayout.class);
        activity.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
        activity.user = Utils.findRequiredViewAsType(source, R.id.user, "field 'user'", TextView.class);
        activity.num = Utils.findRequiredViewAsType(source, R.id.num, "field 'num'", TextView.class);
        view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onViewClicked'");
        activity.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", Button.class);
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onViewClicked(view);
            }
        });
        // The back view gets only a click handler, with no activity field, so unbind clears its
        // listener but nulls no field.
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        viewAction = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onViewClicked(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WithDrawActivity activity = this.activity;
        // A second call finds activity already null and throws here, before reaching the listener
        // fields that the first call nulled.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        activity.wxIcon = null;
        activity.wxName = null;
        activity.input = null;
        activity.maxNum = null;
        activity.getAll = null;
        activity.applyView = null;
        activity.successView = null;
        activity.time = null;
        activity.user = null;
        activity.num = null;
        activity.confirm = null;
        // Removing the listeners drops the anonymous classes that capture the activity, so these
        // views no longer keep it reachable through them.
        viewGetAll.setOnClickListener(null);
        viewGetAll = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
        viewAction.setOnClickListener(null);
        viewAction = null;
    }
}
