/*
 * Passes each possible result point that ZXing reports during decoding straight to the
 * ViewfinderView given at construction; it keeps no other state.
 */
package app.qrscan;

import com.mirelor.doctor.account.main.qr.view.ViewfinderView;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public final class ViewfinderPointListener implements ResultPointCallback{

    private final ViewfinderView viewfinder;

    public ViewfinderPointListener(ViewfinderView viewfinder) {
        this.viewfinder = viewfinder;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        viewfinder.addPossibleResultPoint(point);
    }
}
