package app.loader.stream;

import java.io.InputStream;
import java.net.URL;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

/**
 * A wrapper class for loading {@link InputStream}s from
 * {@link URL}s. It wraps each {@link URL} in a url model and
 * delegates to a loader for such models.
 *
 */
public class UrlLoader implements ModelLoader<URL, InputStream> {
  private final ModelLoader<GlideUrl, InputStream> delegate;

  public UrlLoader(ModelLoader<GlideUrl, InputStream> urlModelLoader) {
    this.delegate = urlModelLoader;
  }

  @Override
  public boolean handles(URL url) {
    // Every URL is accepted; no scheme is checked before delegating.
    return true;
  }

  @Override
  public ModelLoader.LoadData<InputStream> buildLoadData(URL url, int width, int height,
                                             Options options) {
    // Each call wraps the URL in a new model, so equal URLs give distinct wrapper instances.
    return delegate.buildLoadData(new GlideUrl(url), width, height, options);
  }

  public static class UrlLoaderFactory implements ModelLoaderFactory<URL, InputStream> {

    @Override
    public ModelLoader<URL, InputStream> build(MultiModelLoaderFactory multiFactory) {
      return new UrlLoader(multiFactory.build(GlideUrl.class, InputStream.class));
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }
}
