/*
 * Binds the GameReportActivity's annotated fields to views found by id in a source view, and
 * unbind sets them all back to null. The one-argument constructor uses the activity window's decor
 * view as the source. Each lookup requires the view to exist with the stated type.
 */
package com.mirelor.game;

import com.mirelor.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GameReportActivity_ViewBinding implements Unbinder {
    private GameReportActivity target;

    @UiThread
    public GameReportActivity_ViewBinding(GameReportActivity target) {
        // Delegates with the window's decor view, so ids are searched across the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GameReportActivity_ViewBinding(GameReportActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent from the source or the view is not
        // of the given class; the quoted text names the field in that error.
        target.tvDays = Utils.findRequiredViewAsType(source, R.id.tv_days, "field 'tvDays'", TextView.class);
        target.tvBloodCount = Utils.findRequiredViewAsType(source, R.id.tv_blood_count, "field 'tvBloodCount'", TextView.class);
        target.tvFoodCount = Utils.findRequiredViewAsType(source, R.id.tv_food_count, "field 'tvFoodCount'", TextView.class);
        target.tvDrugCount = Utils.findRequiredViewAsType(source, R.id.tv_drug_count, "field 'tvDrugCount'", TextView.class);
        target.tvSimulate = Utils.findRequiredViewAsType(source, R.id.tv_simulate, "field 'tvSimulate'", TextView.class);
        target.tvColor1 = Utils.findRequiredViewAsType(source, R.id.tv_color1, "field 'tvColor1'", TextView.class);
        target.tvColor2 = Utils.findRequiredViewAsType(source, R.id.tv_color2, "field 'tvColor2'", TextView.class);
        target.ivColor1 = Utils.findRequiredViewAsType(source, R.id.iv_color1, "field 'ivColor1'", ImageView.class);
        target.ivColor2 = Utils.findRequiredViewAsType(source, R.id.iv_color2, "field 'ivColor2'", ImageView.class);
        target.ivState = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'ivState'", ImageView.class);
        target.btShare = Utils.findRequiredViewAsType(source, R.id.bt_share, "field 'btShare'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GameReportActivity target = this.target;
        // A second call to unbind fails here, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields are nulled, so the binding no longer references the
        // activity.
        this.target = null;

        target.tvDays = null;
        target.tvBloodCount = null;
        target.tvFoodCount = null;
        target.tvDrugCount = null;
        target.tvSimulate = null;
        target.tvColor1 = null;
        target.tvColor2 = null;
        target.ivColor1 = null;
        target.ivColor2 = null;
        target.ivState = null;
        target.btShare = null;
    }
}
