/*
 * Supplies Glide with thumbnail streams for MediaStore video Uris, in the same way as the image
 * loader. The factory builds loaders from a stored context, handles accepts MediaStore video Uris,
 * and buildLoadData returns a Uri-keyed ThumbFetcher only when the size is a thumbnail size and
 * the VideoDecoder target frame option equals -1; otherwise it returns null.
 */
package app.loader.stream;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;

import java.io.InputStream;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

/**
 * A model loader that loads thumbnail images for video {@link
 * android.net.Uri}s using {@link android.provider.MediaStore}.
 */
public class MediaStoreVideoLoader implements ModelLoader<Uri, InputStream> {
    private final Context context;

    /**
     * The default factory for {@link MediaStoreVideoLoader}s.
     */
    public static class MediaStoreVideoLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {
        private final Context context;

        public MediaStoreVideoLoaderFactory(Context context) {
            this.context = context;
        }

        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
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
        // Only the application context is kept, so a caller's context, such as an activity, is not
        // held here.
        this.context = context.getApplicationContext();
    }

    @Nullable
    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(Uri model, int width, int height, Options options) {
        // Both checks must pass; for example, a thumbnail size with a target frame of 1000 falls
        // through to null.
        if (MediaStoreUtil.isThumbnailSize(width, height) && isTargetFrameUnset(options)) {
            return new ModelLoader.LoadData<InputStream>(new com.bumptech.glide.signature.ObjectKey(model),
                    com.bumptech.glide.load.data.mediastore.ThumbFetcher.buildVideoFetcher(context, model));
        }
        return null;
    }

    private boolean isTargetFrameUnset(Options options) {
        // A null option value gives false, so a request with no target frame stored also gets null
        // from buildLoadData; only exactly -1 gives true.
        Long targetFrame = options.get(com.bumptech.glide.load.resource.bitmap.VideoDecoder.TARGET_FRAME);
        return targetFrame != null && targetFrame == -1;
    }

    @Override
    public boolean handles(Uri uri) {
        return MediaStoreUtil.isMediaStoreVideoUri(uri);
    }
}
