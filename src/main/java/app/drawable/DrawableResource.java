package app.drawable;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.Preconditions;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Base resource that wraps a {@link Drawable} and hands out a new copy built from its
 * constant state where one is available.
 *
 * @param <T> The type of {@link Drawable} wrapped by this resource.
 */
public abstract class DrawableResource<T extends Drawable>
        implements Resource<T>, Initializable {
    protected final T drawable;

    public DrawableResource(T drawable) {
        // Null is rejected here so get(), initialize() and subclasses can use drawable without
        // null checks.
        this.drawable = Preconditions.checkNotNull(drawable);
    }

    @Override
    public final T get() {
        // A drawable built from the constant state shares the underlying image but has its own
        // bounds and alpha, so callers don't affect each other. Without a constant state, every
        // caller gets this same instance.
        Drawable.ConstantState constantState = drawable.getConstantState();
        if (constantState == null) {
            return drawable;
        } else {
            return (T) constantState.newDrawable();
        }
    }

    @Override
    public void initialize() {
        // Warms the bitmap ahead of its first draw. Only bitmap and GIF drawables are handled;
        // other types are skipped.
        if (drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
        } else if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).getFirstFrame().prepareToDraw();
        }
    }

    @Override
    public abstract Class<T> getResourceClass();

    @Override
    public abstract int getSize();

    @Override
    public abstract void recycle();
}
