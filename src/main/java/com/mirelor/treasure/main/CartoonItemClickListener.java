package com.mirelor.treasure.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mirelor.treasure.db.bean.TreasureBean;

/**
 * Opens the tapped cartoon; the main screen gets it back changed (result code 10).
 */
class CartoonItemClickListener implements AdapterView.OnItemClickListener {

    private final TreasureCartoonFragment fragment;

    CartoonItemClickListener(TreasureCartoonFragment fragment) {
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
        intent.putExtra("from", "cartoon");
        fragment.getActivity().startActivityForResult(intent, 10);
    }
}
