package app.glide.config;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;

/**
 * Module that applies no options and keeps manifest parsing enabled.
 */
public abstract class GlideAppModule extends RegistrarBase implements OptionsApplier {
  /**
   * Does nothing by default; subclasses override it to set builder options.
   */
  @Override
  public void applyOptions(Context context, GlideBuilder builder) {
    // Default empty impl.
  }

  /**
   * Returns true unless a subclass overrides it.
   */
  public boolean isManifestParsingEnabled() {
    return true;
  }
}
