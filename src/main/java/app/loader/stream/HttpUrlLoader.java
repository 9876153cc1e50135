package app.loader.stream;

import android.support.annotation.Nullable;

import e0.h_2;

import java.io.InputStream;

import d0.d_2;
import d0.e_2;
import l0.g_2;
import l0.m_2;
import l0.n_2;
import l0.o_2;
import l0.r_2;

/**
 * A model loader for fetching media over http/https.
 */
public class HttpUrlLoader implements n_2<g_2, InputStream> {

  /**
   * An integer option holding the timeout that is handed to the fetcher.
   */
  public static final d_2<Integer> TIMEOUT =
      d_2.memory("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);

  @Nullable
  private final m_2<g_2, g_2> modelCache;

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
  public HttpUrlLoader(@Nullable m_2<g_2, g_2> modelCache) {
    this.modelCache = modelCache;
  }

  @Override
  public n_2.a_2<InputStream> buildLoadData(g_2 model, int width, int height,
                                             e_2 options) {
    // Reuse an equal model from the cache so that requests share one instance.
    g_2 result = model;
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
    return new n_2.a_2<InputStream>(result, new h_2(result, timeout));
  }

  /**
   * Accepts every model.
   */
  @Override
  public boolean handles(g_2 model) {
    return true;
  }

  /**
   * The factory class that creates HttpUrlLoaders sharing one model cache.
   */
  public static class HttpUrlLoaderFactory implements o_2<g_2, InputStream> {
    /**
     * One cache per factory, shared by every loader this factory builds.
     */
    private final m_2<g_2, g_2> modelCache = new m_2<>(500);

    @Override
    public n_2<g_2, InputStream> build(r_2 multiFactory) {
      return new HttpUrlLoader(modelCache);
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }
}
