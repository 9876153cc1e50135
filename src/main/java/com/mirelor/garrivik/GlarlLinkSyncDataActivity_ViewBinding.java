/*
 * Connects the activity's ButterKnife fields and click handler to views in its layout. The
 * constructor looks up each view by id and throws an exception naming the field or method when a
 * view is missing. It then writes the five view fields into the activity and gives each of the
 * four grid items a debouncing listener that forwards the click to onViewClicked. unbind reverses
 * all of this, nulling the fields and removing the listeners, and may be called only once.
 */
package com.mirelor.garrivik;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirelor.R;

public class GlarlLinkSyncDataActivity_ViewBinding implements Unbinder {
    private GlarlLinkSyncDataActivity target;

    private View gridItem1;
    private View gridItem2;
    private View gridItem3;
    private View gridItem4;

    @UiThread
    public GlarlLinkSyncDataActivity_ViewBinding(GlarlLinkSyncDataActivity target) {
        // Uses the window's decor view as the search root, so it must run after setContentView, as
        // onCreate does through ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GlarlLinkSyncDataActivity_ViewBinding(final GlarlLinkSyncDataActivity target, View source) {
        this.target = target;

        target.bigImage = Utils.findRequiredViewAsType(source, R.id.big_image, "field 'bigImage'", ImageView.class);
        target.cover1 = Utils.findRequiredView(source, R.id.cover_1, "field 'cover1'");
        target.cover2 = Utils.findRequiredView(source, R.id.cover_2, "field 'cover2'");
        target.cover3 = Utils.findRequiredView(source, R.id.cover_3, "field 'cover3'");
        target.cover4 = Utils.findRequiredView(source, R.id.cover_4, "field 'cover4'");

        gridItem1 = Utils.findRequiredView(source, R.id.grid_item_1, "method 'onViewClicked'");
        // DebouncingOnClickListener ignores further clicks until the main thread has run its
        // posted re-enable, so taps in quick succession call onViewClicked once.
        gridItem1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        gridItem2 = Utils.findRequiredView(source, R.id.grid_item_2, "method 'onViewClicked'");
        gridItem2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        gridItem3 = Utils.findRequiredView(source, R.id.grid_item_3, "method 'onViewClicked'");
        gridItem3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        gridItem4 = Utils.findRequiredView(source, R.id.grid_item_4, "method 'onViewClicked'");
        gridItem4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GlarlLinkSyncDataActivity target = this.target;
        // A second call finds target already null and throws, so each binding is released exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bigImage = null;
        target.cover1 = null;
        target.cover2 = null;
        target.cover3 = null;
        target.cover4 = null;

        // Removing the listeners drops their references to the activity along with the view
        // fields.
        gridItem1.setOnClickListener(null);
        gridItem1 = null;
        gridItem2.setOnClickListener(null);
        gridItem2 = null;
        gridItem3.setOnClickListener(null);
        gridItem3 = null;
        gridItem4.setOnClickListener(null);
        gridItem4 = null;
    }
}
