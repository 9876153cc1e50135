package app.loader.stream;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;

import java.io.InputStream;

import d0.e_2;
import f0.b_2;
import l0.n_2;
import l0.o_2;
import l0.r_2;

/**
 * A model loader that loads thumbnail images for video {@link
 * android.net.Uri}s using {@link android.provider.MediaStore}.
 */
public class MediaStoreVideoLoader implements n_2<Uri, InputStream> {
    private final Context context;

    /**
     * The default factory for {@link MediaStoreVideoLoader}s.
     */
    public static class MediaStoreVideoLoaderFactory implements o_2<Uri, InputStream> {
        private final Context context;

        public MediaStoreVideoLoaderFactory(Context context) {
            this.context = context;
        }

        @Override
        public n_2<Uri, InputStream> build(r_2 multiFactory) {
            return new MediaStoreVideoLoader(context);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    /**
     * @param context {@link #context}
     */
    public MediaStoreVideoLoader(Context context) {
        // Only the application context is kept, so the loader never holds an activity or other
        // short-lived context.
        this.context = context.getApplicationContext();
    }

    @Nullable
    @Override
    public n_2.a_2<InputStream> buildLoadData(Uri model, int width, int height, e_2 options) {
        // Both conditions must hold: a thumbnail-sized request and a target frame of exactly -1.
        // Anything else returns null.
        if (b_2.isThumbnailSize(width, height) && isTargetFrameUnset(options)) {
            return new n_2.a_2<InputStream>(new z0.c_2(model),
                    f0.c_2.buildVideoFetcher(context, model));
        }
        return null;
    }

    private boolean isTargetFrameUnset(e_2 options) {
        // A missing option counts as set. The null check must come before the comparison, which
        // unboxes the Long.
        Long targetFrame = options.get(o0.r_2.TARGET_FRAME);
        return targetFrame != null && targetFrame == -1;
    }

    @Override
    public boolean handles(Uri uri) {
        return b_2.isMediaStoreVideoUri(uri);
    }
}
