package app.loader.stream;

import java.io.InputStream;
import java.net.URL;

import d0.e_2;
import l0.g_2;
import l0.n_2;
import l0.o_2;
import l0.r_2;

/**
 * A wrapper class for loading {@link InputStream}s from
 * {@link URL}s. It wraps each {@link URL} in a url model and
 * delegates to a loader for such models.
 *
 */
public class UrlLoader implements n_2<URL, InputStream> {
  private final n_2<g_2, InputStream> delegate;

  public UrlLoader(n_2<g_2, InputStream> urlModelLoader) {
    this.delegate = urlModelLoader;
  }

  @Override
  public boolean handles(URL url) {
    // Every URL is accepted; no scheme is checked before delegating.
    return true;
  }

  @Override
  public n_2.a_2<InputStream> buildLoadData(URL url, int width, int height,
                                             e_2 options) {
    // Each call wraps the URL in a new model, so equal URLs give distinct wrapper instances.
    return delegate.buildLoadData(new g_2(url), width, height, options);
  }

  public static class UrlLoaderFactory implements o_2<URL, InputStream> {

    @Override
    public n_2<URL, InputStream> build(r_2 multiFactory) {
      return new UrlLoader(multiFactory.build(g_2.class, InputStream.class));
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }
}
