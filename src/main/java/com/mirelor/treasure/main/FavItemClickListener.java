package com.mirelor.treasure.main;

import android.view.View;
import android.widget.AdapterView;

import com.mirelor.treasure.db.bean.TreasureBean;

/**
 * Opens the tapped entry; the main screen gets it back changed (result code 10).
 */
class FavItemClickListener implements AdapterView.OnItemClickListener {

    private final TreasureKnowledgeFragment fragment;

    FavItemClickListener(TreasureKnowledgeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof TreasureBean)) {
            return;
        }
        fragment.selectedBean = (TreasureBean) item;
        FavLoadCallback.openContent(fragment, fragment.selectedBean);
    }
}
