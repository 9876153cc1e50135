/*
 * Supplies Glide with thumbnail streams for MediaStore image Uris. A factory holding a context
 * builds the loader, handles accepts only MediaStore image Uris, and buildLoadData pairs a
 * Uri-based cache key with a ThumbFetcher, but only for requested sizes that MediaStoreUtil treats
 * as thumbnail sizes.
 */
package app.loader.stream;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

/**
 * A model loader that loads thumbnail images from {@link
 * android.provider.MediaStore} image Uris.
 */
public class MediaStoreImageLoader implements ModelLoader<Uri, InputStream> {
    private final Context context;

    /**
     * The default factory for {@link MediaStoreImageLoader}.
     */
    public static class MediaStoreImageLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {
        private final Context context;

        public MediaStoreImageLoaderFactory(Context context) {
            this.context = context;
        }

        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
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
        // Only the application context is kept, so a context passed in, such as an activity, is
        // not held by the loader.
        this.context = context.getApplicationContext();
    }

    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(Uri model, int width, int height, Options options) {

        // Any other size yields null, which means this loader offers no data for the request.
        if (!MediaStoreUtil.isThumbnailSize(width, height)) {
            // We only support the thumbnail sizes.
            return null;
        }

        // The key wraps the Uri itself, so equal Uris map to the same cached result.
        return new ModelLoader.LoadData<>(new com.bumptech.glide.signature.ObjectKey(model),
                com.bumptech.glide.load.data.mediastore.ThumbFetcher.buildImageFetcher(context, model));

    }

    @Override
    public boolean handles(Uri uri) {
        return MediaStoreUtil.isMediaStoreImageUri(uri);
    }
}
