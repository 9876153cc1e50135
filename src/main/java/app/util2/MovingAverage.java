/*
 * Keeps a smoothed geometric mean of positive measurements by averaging their logarithms.
 */
package app.util2;

class MovingAverage {
    /**
     * -1 marks that no measurement has been added yet.
     */
    private double average = -1.0;
    private int    count;

    private final int    window;
    private final double smoothing;

    public MovingAverage(double smoothing) {
        this.smoothing = smoothing;

        // If the window size is infinite, pretend window is only int sized
        window = smoothing == 0 ? Integer.MAX_VALUE : (int) Math.ceil(1 / smoothing);
    }

    public void addMeasurement(double speed) {
        if (count > window)
            // Exponentially weighted geometric mean
            average = Math.exp((1 - smoothing) * Math.log(average) + smoothing * Math.log(speed));
        else if (count > 0) {
            // During warm-up the weight grows with the count; with smoothing 0.1 and count 1, old
            // gets 0.45 and new 0.55.
            double weight = (1 - smoothing) * count / (count + 1d);
            average = Math.exp(weight * Math.log(average) + (1 - weight) * Math.log(speed));
        } else
            average = speed;
        count++;
    }

    public double getAverage() {
        return average;
    }

    public void reset() {
        average = -1;
        count = 0;
    }

}
