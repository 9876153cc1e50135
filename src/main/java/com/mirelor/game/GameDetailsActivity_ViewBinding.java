/*
 * Connects the eight BindView fields of GameDetailsActivity to views found under a source view,
 * and releases them in unbind. ButterKnife.bind(this) in the activity reaches the one-argument
 * constructor, which uses the window's decor view as the source.
 */
package com.mirelor.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirelor.R;

public class GameDetailsActivity_ViewBinding implements Unbinder {
  private GameDetailsActivity target;

  @UiThread
  public GameDetailsActivity_ViewBinding(GameDetailsActivity target) {
    // The decor view is the root of the window, so the lookups search everything the activity set
    // as its content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameDetailsActivity_ViewBinding(GameDetailsActivity target, View source) {
    this.target = target;

    // Each required lookup throws when the id is absent or, for typed lookups, when the view has
    // another class; the quoted field name appears in that error.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.view1 = Utils.findRequiredView(source, R.id.view_1, "field 'view1'");
    target.view2 = Utils.findRequiredView(source, R.id.view_2, "field 'view2'");
    target.view3 = Utils.findRequiredView(source, R.id.view_3, "field 'view3'");
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mainContainer'", LinearLayout.class);
    target.view0 = Utils.findRequiredView(source, R.id.view_0, "field 'view0'");
    target.rootView = Utils.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.game_act_entrance = Utils.findRequiredViewAsType(source, R.id.game_act_entrance, "field 'game_act_entrance'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameDetailsActivity target = this.target;
    // A second unbind call finds target null and throws, so the bindings can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to its views.
    target.viewPager = null;
    target.view1 = null;
    target.view2 = null;
    target.view3 = null;
    target.mainContainer = null;
    target.view0 = null;
    target.rootView = null;
    target.game_act_entrance = null;
  }
}
