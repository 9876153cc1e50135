package media.cache;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.exoplayer2.C;

import java.io.File;

/** Defines a span of data that may or may not be cached. */
public class CacheSpan implements Comparable<CacheSpan> {

  /** The cache key that uniquely identifies the original stream. */
  public final String key;
  /** The position of the {@link CacheSpan} in the original stream. */
  public final long position;
  /** The length of the {@link CacheSpan}, or -1 if unbounded. */
  public final long length;
  /** Whether the {@link CacheSpan} is cached. */
  public final boolean cached;
  /** The file corresponding to this {@link CacheSpan}, or null if it is not cached. */
  @Nullable public final File file;
  /** The last access timestamp, or -9223372036854775807 for a lookup span. */
  public final long lastAccessTimestamp;

  /**
   * Creates a lookup CacheSpan.
   *
   * @param key The key of the parent stream.
   * @param position The position in the stream.
   * @param length The length of the span, or -1 if unbounded.
   */
  public CacheSpan(String key, long position, long length) {
    // A lookup span has no file, so it counts as not cached, and it carries the sentinel
    // timestamp.
    this(key, position, length, C.TIME_UNSET, null);
  }

  /**
   * Returns whether this is a hole {@link CacheSpan}.
   */
  public boolean isHoleSpan() {
    return !cached;
  }

  /** Returns whether this is an open-ended {@link CacheSpan}. */
  public boolean isOpenEnded() {
    return length == C.LENGTH_UNSET;
  }

  /**
   * Creates a CacheSpan defining the specified cached section of the stream.
   *
   * @param key The key of the parent stream.
   * @param position The position of the {@link CacheSpan} in the stream.
   * @param length The length of the {@link CacheSpan}, or -1 if unbounded.
   * @param lastAccessTimestamp The last access timestamp.
   * @param file The file corresponding to this {@link CacheSpan}.
   */
  public CacheSpan(String key, long position, long length, long lastAccessTimestamp,
                   @Nullable File file) {
    this.key = key;
    this.position = position;
    this.length = length;
    // Whether the span is cached depends only on the file; a hole span is simply one with no file.
    this.cached = file != null;
    this.file = file;
    this.lastAccessTimestamp = lastAccessTimestamp;
  }

  @Override
  public int compareTo(@NonNull CacheSpan o) {
    // Orders by key, then by start position. Length, file and timestamp are ignored, so two spans
    // with the same key and position compare equal.
    if (!key.equals(o.key)) {
      return key.compareTo(o.key);
    }
    long startOffsetDiff = position - o.position;
    // Returns the sign of the difference rather than casting it to int. A difference of 2^32 would
    // cast to 0.
    return startOffsetDiff == 0 ? 0 : ((startOffsetDiff < 0) ? -1 : 1);
  }

}
