/*
 * Binds MyWalletActivity's container, withdrawal button and balance text by id, and routes clicks
 * on the withdrawal button to onViewClicked. unbind clears the three fields and removes the click
 * listener.
 */
package com.mirelor.game;

import com.mirelor.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MyWalletActivity_ViewBinding implements Unbinder {
    private MyWalletActivity target;

    /**
     * Kept so unbind can detach the click listener after the activity's own field has been nulled.
     */
    private View withdrawalView;

    @UiThread
    public MyWalletActivity_ViewBinding(MyWalletActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyWalletActivity_ViewBinding(final MyWalletActivity target, View source) {
        this.target = target;

        target.mainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mainContainer'", LinearLayout.class);

        View view;
        // The view is fetched once and used for both the field and the click method; the
        // description text names both in any lookup error.
        view = Utils.findRequiredView(source, R.id.btn_withdrawal, "field 'withdrawal' and method 'onViewClicked'");
        target.withdrawal = Utils.castView(view, R.id.btn_withdrawal, "field 'withdrawal'", Button.class);
        withdrawalView = view;
        // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap
        // starts onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });

        target.remain = Utils.findRequiredViewAsType(source, R.id.tv_remaining_total, "field 'remain'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyWalletActivity target = this.target;
        // Calling unbind a second time throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainContainer = null;
        target.withdrawal = null;
        target.remain = null;

        // Removing the listener stops the button from calling into the activity after the bindings
        // are cleared.
        withdrawalView.setOnClickListener(null);
        withdrawalView = null;
    }
}
