/*
 * Glide decoder that accepts every Drawable source and wraps it unchanged in a
 * SimpleDrawableResource, ignoring the requested width, height and options.
 */
package app.drawable;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

/**
 * Passes Drawables through unchanged, wrapping them in a resource.
 */
public class DrawableDecoder implements ResourceDecoder<Drawable, Drawable> {

    @Override
    public boolean handles(Drawable source, Options options) throws IOException {
        // Always true, so this decoder is offered every Drawable source.
        return true;
    }

    @Override
    @Nullable
    public Resource<Drawable> decode(Drawable source, int width, int height, Options options) throws IOException {
        return SimpleDrawableResource.wrap(source);
    }
}
