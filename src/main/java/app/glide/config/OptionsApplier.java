package app.glide.config;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;

/**
 * Defines a method to allow an implementing class to modify Glide's options through the builder.
 */
interface OptionsApplier {
  /**
   * Allows for setting configuration options on the given builder.
   */
  void applyOptions(Context context, GlideBuilder builder);
}
