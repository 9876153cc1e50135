/*
 * Runs as a TimerTask that keeps a WheelView scrolling with decaying speed. Each tick moves
 * totalScrollY by a hundredth of the current velocity, bounces back at the ends of a non-looping
 * wheel, lowers the speed by 20 and sends handler message 1000. Once the speed is 20 or less, it
 * calls cancelFuture and sends 2000 instead.
 */
package app.wheel.scroll;

import com.contrarywind.view.WheelView;

import java.util.TimerTask;

/**
 * Task for Inertia Scroll
 *
 */
public final
class InertiaScrollTask extends TimerTask {

    private final WheelView wheelView;
    private final float startVelocity;
    private float currentVelocity;

    public
    InertiaScrollTask(WheelView wheel, float velocity) {
        wheelView = wheel;
        startVelocity = velocity;
        // Integer.MAX_VALUE marks the first run, when the start velocity gets clamped.
        currentVelocity = Integer.MAX_VALUE;
    }

    @Override
    public final
    void run() {
        if (currentVelocity == Integer.MAX_VALUE) {
            // Speeds beyond 2000 are capped and keep their sign: -3500 becomes -2000, and 800
            // stays 800.
            if (Math.abs(startVelocity) > 2000F) {
                currentVelocity = startVelocity > 0.0F ? 2000F : -2000F;
            } else {
                currentVelocity = startVelocity;
            }
        }
        if (Math.abs(currentVelocity) >= 0.0F && Math.abs(currentVelocity) <= 20F) {
            wheelView.cancelFuture();
            wheelView.getHandler().sendEmptyMessage(2000);
            return;
        }

        // Truncating division by 100, so 2000 moves 20 units per tick; subtracting means a
        // positive velocity lowers totalScrollY.
        int step = (int) (currentVelocity / 100F);
        wheelView.setTotalScrollY(wheelView.getTotalScrollY() - (float) step);

        if (!wheelView.isLoop()) {
            float itemHeight = wheelView.getItemHeight();
            float top = (-wheelView.getInitPosition()) * itemHeight;
            float bottom =
                    (float) (wheelView.getItemsCount() - 1 - wheelView.getInitPosition()) * itemHeight;
            // Within a quarter item of an edge, that edge moves to this tick's starting position,
            // so the bounce lands there.
            if ((double) wheelView.getTotalScrollY() - itemHeight * 0.25D < top) {
                top = wheelView.getTotalScrollY() + (float) step;
            } else if ((double) wheelView.getTotalScrollY() + itemHeight * 0.25D > bottom) {
                bottom = wheelView.getTotalScrollY() + (float) step;
            }
            // Crossing an edge snaps the wheel onto it and sets a velocity of 40 pointing back
            // inward.
            if (wheelView.getTotalScrollY() <= top) {
                currentVelocity = 40F;
                wheelView.setTotalScrollY((int) top);
            } else if (wheelView.getTotalScrollY() >= bottom) {
                wheelView.setTotalScrollY((int) bottom);
                currentVelocity = -40F;
            }
        }

        float velocity = currentVelocity;
        if (velocity < 0.0F) {
            currentVelocity = velocity + 20F;
        } else {
            currentVelocity = velocity - 20F;
        }
        wheelView.getHandler().sendEmptyMessage(1000);
    }
}
