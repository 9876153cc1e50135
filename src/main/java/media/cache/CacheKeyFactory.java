package media.cache;

import com.google.android.exoplayer2.upstream.DataSpec;

/**
 * Factory for cache keys.
 */
public interface CacheKeyFactory {

  /**
   * Builds a cache key for a given {@link DataSpec}.
   *
   * @param dataSpec Specification of the data.
   * @return The cache key.
   */
  String buildCacheKey(DataSpec dataSpec);

}
