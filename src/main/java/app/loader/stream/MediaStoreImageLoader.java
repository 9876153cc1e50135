package app.loader.stream;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

import d0.e_2;
import f0.b_2;
import l0.n_2;
import l0.o_2;
import l0.r_2;

/**
 * A model loader that loads thumbnail images from {@link
 * android.provider.MediaStore} image Uris.
 */
public class MediaStoreImageLoader implements n_2<Uri, InputStream> {
    private final Context context;

    /**
     * The default factory for {@link MediaStoreImageLoader}.
     */
    public static class MediaStoreImageLoaderFactory implements o_2<Uri, InputStream> {
        private final Context context;

        public MediaStoreImageLoaderFactory(Context context) {
            this.context = context;
        }

        @Override
        public n_2<Uri, InputStream> build(r_2 multiFactory) {
            return new MediaStoreImageLoader(context);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    /**
     * Default factory loader constructor.
     *
     * @param context {@link #context}
     */
    public MediaStoreImageLoader(Context context) {
        // Only the application context is kept, so the loader never holds an activity or other
        // short-lived context.
        this.context = context.getApplicationContext();
    }

    @Override
    public n_2.a_2<InputStream> buildLoadData(Uri model, int width, int height, e_2 options) {

        // handles() checks only the Uri, so a handled Uri still yields no load data for sizes
        // outside the thumbnail sizes.
        if (!b_2.isThumbnailSize(width, height)) {
            // We only support the thumbnail sizes.
            return null;
        }

        // The Uri itself keys the load data.
        return new n_2.a_2<>(new z0.c_2(model),
                f0.c_2.buildImageFetcher(context, model));

    }

    @Override
    public boolean handles(Uri uri) {
        return b_2.isMediaStoreImageUri(uri);
    }
}
