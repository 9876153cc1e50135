package com.mirelor.renbevex.main.Views;

import android.content.Intent;
import android.view.View;

import com.mirelor.common.module.ModFacadeView;
import com.mirelor.renbevex.main.SportRecommend;

/**
 * 点击推荐的运动：打开推荐运动
 */
class SportContentClickListener implements View.OnClickListener {

    private final ModFacadeView facade;

    SportContentClickListener(ModFacadeView facade) {
        this.facade = facade;
    }

    @Override
    public void onClick(View v) {
        facade.getContext().startActivity(new Intent(facade.getContext(), SportRecommend.class));
    }
}
