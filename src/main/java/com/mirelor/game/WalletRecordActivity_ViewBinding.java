/*
 * Binds WalletRecordActivity's list field to the view with id listview and clears it again on
 * unbind. The one-argument constructor uses the window's decor view. A missing or mistyped view
 * throws at bind time, and a second unbind throws.
 */
package com.mirelor.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirelor.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class WalletRecordActivity_ViewBinding implements Unbinder {
  private WalletRecordActivity target;

  @UiThread
  public WalletRecordActivity_ViewBinding(WalletRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletRecordActivity_ViewBinding(WalletRecordActivity target, View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
  }
}
