package app.glide.config;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

/**
 * The interface for registering Glide components.
 */
interface ComponentRegistrar {
  /** Registers components with the given {@link Registry}. */
  void registerComponents(Context context, Glide glide, Registry registry);
}
