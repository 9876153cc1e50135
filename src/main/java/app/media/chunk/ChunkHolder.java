package app.media.chunk;

import com.google.android.exoplayer2.source.chunk.MediaChunk;

/**
 * Holds a {@link MediaChunk}.
 */
@SuppressWarnings("WeakerAccess")
public final class ChunkHolder {

  /** The held chunk, or null. */
  public MediaChunk chunk;

  /** Whether the end of the stream has been reached. */
  public boolean endOfStream;

  /** Clears the holder. */
  public void clear() {
    // Resets both fields so the holder can be reused for the next request.
    chunk = null;
    endOfStream = false;
  }

}
