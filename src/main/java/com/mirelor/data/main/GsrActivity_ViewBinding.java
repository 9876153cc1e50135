/*
 * Binds the views of a GsrActivity layout into the activity's fields and clears them again. The
 * two-argument constructor looks up each id under the given root view and throws if a view is
 * missing or has the wrong type. The one-argument constructor uses the activity window's decor
 * view as that root. unbind may run only once: it clears the stored target first and throws on any
 * later call.
 */
package com.mirelor.data.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirelor.R;
import com.mirelor.common.ui.views.IconTextView;

/**
 * GsrActivity 视图绑定
 */
public class GsrActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. The constructor sets it and unbind sets it back to
     * null, and unbind uses that null to detect a repeated call.
     */
    private GsrActivity target;

    @UiThread
    public GsrActivity_ViewBinding(GsrActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set or the required lookups below throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GsrActivity_ViewBinding(GsrActivity target, View source) {
        this.target = target;

        // Each lookup names its target field in the message, so a missing id or a mismatched type
        // is reported against that field.
        target.ivMain = Utils.findRequiredViewAsType(source, R.id.iv_main, "field 'ivMain'", ImageView.class);
        target.horizontalScrollView = Utils.findRequiredViewAsType(source, R.id.hl_select, "field 'horizontalScrollView'", HorizontalScrollView.class);
        target.gv_select_time_point = Utils.findRequiredViewAsType(source, R.id.gv_select_time_point, "field 'gv_select_time_point'", GridView.class);
        target.selectDate = Utils.findRequiredViewAsType(source, R.id.rl_select_date_root, "field 'selectDate'", RelativeLayout.class);
        target.selectDateTv = Utils.findRequiredViewAsType(source, R.id.activity_weight_setting_record_time, "field 'selectDateTv'", TextView.class);
        target.etValue = Utils.findRequiredViewAsType(source, R.id.et_gsr_value, "field 'etValue'", EditText.class);
        target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tvUnit, "field 'tvUnit'", TextView.class);
        target.rlResult = Utils.findRequiredViewAsType(source, R.id.rl_result, "field 'rlResult'", RelativeLayout.class);
        target.rlGsrResult = Utils.findRequiredViewAsType(source, R.id.rl_result2, "field 'rlGsrResult'", RelativeLayout.class);
        target.rlNoResult = Utils.findRequiredViewAsType(source, R.id.rl_result_no, "field 'rlNoResult'", RelativeLayout.class);
        target.tvSelectPoint = Utils.findRequiredViewAsType(source, R.id.tv_select_point, "field 'tvSelectPoint'", TextView.class);
        target.itvBack = Utils.findRequiredViewAsType(source, R.id.itv_back, "field 'itvBack'", IconTextView.class);
        target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GsrActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that the guard above rejects every later call.
        this.target = null;

        // Drops each view reference so the activity no longer holds its views after unbinding.
        target.ivMain = null;
        target.horizontalScrollView = null;
        target.gv_select_time_point = null;
        target.selectDate = null;
        target.selectDateTv = null;
        target.etValue = null;
        target.tvUnit = null;
        target.rlResult = null;
        target.rlGsrResult = null;
        target.rlNoResult = null;
        target.tvSelectPoint = null;
        target.itvBack = null;
        target.tvSave = null;
    }
}
