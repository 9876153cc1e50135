/*
 * Joins ComponentRegistrar and OptionsApplier in one deprecated interface, so implementers must
 * supply both methods.
 */
package app.glide.config;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

@Deprecated
public interface LegacyGlideModule extends ComponentRegistrar, OptionsApplier {
  @Override
  void applyOptions(Context context, GlideBuilder builder);

  @Override
  void registerComponents(Context context, Glide glide, Registry registry);
}
