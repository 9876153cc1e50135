package app.loader.stream;

import android.support.annotation.Nullable;

import com.bumptech.glide.load.data.HttpUrlFetcher;

import java.io.InputStream;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

/**
 * A model loader for fetching media over http/https.
 */
public class HttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {

  /**
   * An integer option holding the timeout that is handed to the fetcher.
   */
  public static final Option<Integer> TIMEOUT =
      Option.memory("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);

  @Nullable
  private final ModelCache<GlideUrl, GlideUrl> modelCache;

  /**
   * Default constructor for the HttpUrlLoader, without a model cache.
   */
  public HttpUrlLoader() {
    this(null);
  }

  /**
   * Constructor for the HttpUrlLoader that accepts an optional model cache.
   *
   * @param modelCache a cache that maps a model to an equal, already seen model
   */
  public HttpUrlLoader(@Nullable ModelCache<GlideUrl, GlideUrl> modelCache) {
    this.modelCache = modelCache;
  }

  @Override
  public ModelLoader.LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height,
                                             Options options) {
    // Reuse an equal model from the cache so that requests share one instance.
    GlideUrl result = model;
    if (modelCache != null) {
      // The cache is keyed on the model alone; width and height are always passed as 0, so every
      // requested size shares one entry.
      result = modelCache.get(model, 0, 0);
      if (result == null) {
        // On a miss the incoming model becomes the shared instance, and later equal models resolve
        // to it.
        modelCache.put(model, 0, 0, model);
        result = model;
      }
    }
    int timeout = options.get(TIMEOUT);
    // The fetcher is built from the cached instance, not the argument, so equal models share one
    // key.
    return new ModelLoader.LoadData<InputStream>(result, new HttpUrlFetcher(result, timeout));
  }

  /**
   * Accepts every model.
   */
  @Override
  public boolean handles(GlideUrl model) {
    return true;
  }

  /**
   * The factory class that creates HttpUrlLoaders sharing one model cache.
   */
  public static class HttpUrlLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {
    /**
     * One cache per factory, shared by every loader this factory builds.
     */
    private final ModelCache<GlideUrl, GlideUrl> modelCache = new ModelCache<>(500);

    @Override
    public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
      return new HttpUrlLoader(modelCache);
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }
}
