/*
 * Runs as a TimerTask that moves a WheelView's totalScrollY by about the given amount in shrinking
 * steps. Each tick moves a tenth of what remains, at least one unit, and sends message 1000. It
 * calls cancelFuture and sends 3000 when one unit or less remains or a non-looping wheel reaches
 * an end.
 */
package app.wheel.scroll;

import com.contrarywind.view.WheelView;

import java.util.TimerTask;

/**
 * Task for Integer Scroll
 *
 */
public final
class IntegerScrollTask extends TimerTask {

    private final WheelView wheelView;
    private       int       startVelocity;
    private       int       currentVelocity;
    private       int       step;

    public
    IntegerScrollTask(WheelView wheelView, int velocity) {
        this.wheelView = wheelView;
        startVelocity = velocity;
        currentVelocity = Integer.MAX_VALUE;
        step = 0;
    }

    @Override
    public final
    void run() {
        if (currentVelocity == Integer.MAX_VALUE) {
            currentVelocity = startVelocity;
        }
        // With 57 remaining the step is 5; with 7 it truncates to 0 and becomes 1, so the
        // remainder still shrinks.
        step = (int) (0.1F * (float) currentVelocity);
        if (step == 0) {
            if (currentVelocity < 0) {
                step = -1;
            } else {
                step = 1;
            }
        }
        if (Math.abs(currentVelocity) <= 1) {
            wheelView.cancelFuture();
            wheelView.getHandler().sendEmptyMessage(3000);
            return;
        } else {
            wheelView.setTotalScrollY(wheelView.getTotalScrollY() + step);
            if (!wheelView.isLoop()) {
                float itemHeight = wheelView.getItemHeight();
                float top = (-wheelView.getInitPosition()) * itemHeight;
                float bottom = (wheelView.getItemsCount() - 1 - wheelView.getInitPosition()) * itemHeight;
                // Reaching either end undoes this step, so the wheel stays where it was before the
                // tick.
                if (wheelView.getTotalScrollY() <= top || wheelView.getTotalScrollY() >= bottom) {
                    wheelView.setTotalScrollY(wheelView.getTotalScrollY() - step);
                    wheelView.cancelFuture();
                    wheelView.getHandler().sendEmptyMessage(3000);
                    return;
                }
            }
            wheelView.getHandler().sendEmptyMessage(1000);
            currentVelocity = currentVelocity - step;
        }
    }
}
