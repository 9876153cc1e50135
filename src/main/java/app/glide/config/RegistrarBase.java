package app.glide.config;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

/**
 * Base class that registers no components.
 */
public abstract class RegistrarBase implements ComponentRegistrar {
  /**
   * Does nothing by default; subclasses override it only to add components.
   */
  @Override
  public void registerComponents(Context context, Glide glide, Registry registry) {
    // Default empty impl.
  }
}
