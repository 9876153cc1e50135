package app.qrscan;

import com.mirelor.doctor.account.main.qr.view.ViewfinderView;

import hb.k_2;
import hb.l_2;

public final class ViewfinderPointListener implements l_2{

    private final ViewfinderView viewfinder;

    public ViewfinderPointListener(ViewfinderView viewfinder) {
        this.viewfinder = viewfinder;
    }

    /**
     * Every possible result point is handed to the viewfinder unchanged. The viewfinder given to
     * the constructor must not be null, since each callback dereferences it.
     */
    @Override
    public void foundPossibleResultPoint(k_2 point) {
        viewfinder.addPossibleResultPoint(point);
    }
}
