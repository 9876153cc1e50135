package com.mirelor.treasure.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mirelor.treasure.db.bean.TreasureBean;

/**
 * Opens the tapped favourite; the main screen gets it back changed (result code 10).
 */
class CollectItemClickListener implements AdapterView.OnItemClickListener {

    private final TreasureCollectFragment fragment;

    CollectItemClickListener(TreasureCollectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof TreasureBean) || fragment.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), TreasureContentActivity.class);
        intent.putExtra("bean", (TreasureBean) item);
        intent.putExtra("from", "knowledge");
        fragment.getActivity().startActivityForResult(intent, 10);
    }
}
