package testsupport;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Looks through a screen's views as a person scans it: each view before its children, the children in order. */
public final class Views {

    private Views() {
    }

    /** Every view of this type under root (root included) that matches. */
    public static <T extends View> List<T> all(View root, Class<T> type, Predicate<? super T> match) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root) && match.test(type.cast(root))) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), type, match));
            }
        }
        return found;
    }

    /** The first view of this type under root that matches, or null. */
    public static <T extends View> T first(View root, Class<T> type, Predicate<? super T> match) {
        List<T> found = all(root, type, match);
        return found.isEmpty() ? null : found.get(0);
    }

    /** A text view that reads this text. */
    public static Predicate<View> reads(String text) {
        return view -> view instanceof TextView && text.contentEquals(((TextView) view).getText());
    }

    /** Whether view shows, with a height, wholly above the foot of root (the window's top view): where a finger reaches it. */
    public static boolean onWindow(View root, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return view.isShown() && view.getHeight() > 0 && at[1] + view.getHeight() <= root.getHeight();
    }

    /** A finger's tap at the centre of target, sent through root (the window's top view) as the screen receives it. */
    public static void tap(View root, View target) {
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
