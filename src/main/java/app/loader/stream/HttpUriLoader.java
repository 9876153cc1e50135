package app.loader.stream;

import android.net.Uri;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

/**
 * A model loader for loading {@link InputStream}s from http/https {@link Uri}s by delegating to a
 * loader for url models.
 */
public class HttpUriLoader implements ModelLoader<Uri, InputStream> {
  /**
   * Matching is exact and case-sensitive, and a Uri with a null scheme is never handled, because
   * the set holds only these two strings.
   */
  private static final Set<String> SCHEMES = Collections.unmodifiableSet(
      new HashSet<>(Arrays.asList("http", "https")));

  private final ModelLoader<GlideUrl, InputStream> delegate;

  /**
   * Default Http/Https Uri loader constructor.
   *
   * @param urlLoader A loader for translating url models into
   *                                  {@link InputStream} data.
   */
  public HttpUriLoader(ModelLoader<GlideUrl, InputStream> urlLoader) {
    delegate = urlLoader;
  }

  @Override
  public ModelLoader.LoadData<InputStream> buildLoadData(Uri model, int width, int height, Options options) {
    // The Uri is passed on as its string form; width, height and options pass through unchanged.
    return delegate.buildLoadData(new GlideUrl(model.toString()), width, height, options);
  }

  @Override
  public boolean handles(Uri model) {
    return SCHEMES.contains(model.getScheme());
  }

  /**
   * Factory for loading {@link InputStream}s from http/https {@link Uri}s.
   */
  public static class HttpUriLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {
    @Override
    public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
      // The delegate is the loader the multi-factory provides for url models to InputStream.
      return new HttpUriLoader(multiFactory.build(GlideUrl.class, InputStream.class));
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }
}
