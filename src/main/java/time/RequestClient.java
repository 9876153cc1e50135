package time;

import android.os.CountDownTimer;

/**
 * Countdown of a fixed length that reports the time left at each interval, then its end, to its
 * listeners (RecordCgmFragment counts down a sensor's warm-up with it).
 */
public class RequestClient extends CountDownTimer {

    public interface TimerProgressListener {
        void onTimerProgress(long millisUntilFinished);
    }

    public interface TimerFinishListener {
        void onTimerFinish();
    }

    private TimerProgressListener progressListener;
    private TimerFinishListener finishListener;

    public RequestClient(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setOnTimerProgressListener(TimerProgressListener listener) {
        this.progressListener = listener;
    }

    public void setOnTimerFinishListener(TimerFinishListener listener) {
        this.finishListener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (progressListener != null)
            progressListener.onTimerProgress(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        if (finishListener != null)
            finishListener.onTimerFinish();
    }
}
