package app.drawable;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;

final class SimpleDrawableResource extends DrawableResource<Drawable> {

    /**
     * Creates a new resource wrapping the given drawable.
     *
     * @param drawable Must not be null.
     */
    private SimpleDrawableResource(Drawable drawable) {
        super(drawable);
    }

    /**
     * Creates a new {@link Resource} wrapping the given Drawable.
     *
     * @param drawable The Drawable to wrap.
     */
    static Resource<Drawable> wrap(Drawable drawable) {
        return new SimpleDrawableResource(drawable);
    }

    @Override
    public Class<Drawable> getResourceClass() {
        // Reports the runtime class, e.g. BitmapDrawable, rather than Drawable.class.
        return (Class<Drawable>) drawable.getClass();
    }

    @Override
    public int getSize() {
        // Estimates 4 bytes per pixel, e.g. 100x50 gives 20000. Intrinsic sizes are -1 when a
        // drawable has none, so the product can be negative; it is clamped to at least 1.
        return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
    }

    @Override
    public void recycle() {
        // Do nothing.
    }
}
