package app.loader.stream;

import android.net.Uri;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import d0.e_2;
import l0.g_2;
import l0.n_2;
import l0.o_2;
import l0.r_2;

/**
 * A model loader for loading {@link InputStream}s from http/https {@link Uri}s by delegating to a
 * loader for url models.
 */
public class HttpUriLoader implements n_2<Uri, InputStream> {
  /**
   * Matching is exact and case-sensitive, and a Uri with a null scheme is never handled, because
   * the set holds only these two strings.
   */
  private static final Set<String> SCHEMES = Collections.unmodifiableSet(
      new HashSet<>(Arrays.asList("http", "https")));

  private final n_2<g_2, InputStream> delegate;

  /**
   * Default Http/Https Uri loader constructor.
   *
   * @param urlLoader A loader for translating url models into
   *                                  {@link InputStream} data.
   */
  public HttpUriLoader(n_2<g_2, InputStream> urlLoader) {
    delegate = urlLoader;
  }

  @Override
  public n_2.a_2<InputStream> buildLoadData(Uri model, int width, int height, e_2 options) {
    // The Uri is passed on as its string form; width, height and options pass through unchanged.
    return delegate.buildLoadData(new g_2(model.toString()), width, height, options);
  }

  @Override
  public boolean handles(Uri model) {
    return SCHEMES.contains(model.getScheme());
  }

  /**
   * Factory for loading {@link InputStream}s from http/https {@link Uri}s.
   */
  public static class HttpUriLoaderFactory implements o_2<Uri, InputStream> {
    @Override
    public n_2<Uri, InputStream> build(r_2 multiFactory) {
      // The delegate is the loader the multi-factory provides for url models to InputStream.
      return new HttpUriLoader(multiFactory.build(g_2.class, InputStream.class));
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }
}
