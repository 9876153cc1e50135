/*
 * Callback taking the view and list position of a changed item.
 */
package app.feedback;

import android.view.View;

public interface MultipleItemChangedListener {

    void onMultipleItemChanged(View view,int position);
}
