/*
 * Steps through chunk indices from firstIndex to lastIndex inclusive. The index starts one before
 * firstIndex, so next() must be called before the first chunk is read. For first 3 and last 5,
 * next() moves to 3, 4 and 5 returning true, then to 6 returning false, after which isEnded is
 * true. Subclasses call validateCurrentIndex in their getters to reject an index outside that
 * range.
 */
package app.media.chunk;

import com.google.android.exoplayer2.source.chunk.MediaChunkIterator;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.util.NoSuchElementException;

@SuppressWarnings("WeakerAccess")
public abstract class ChunkIterator implements MediaChunkIterator {

  private final long firstIndex;
  private final long lastIndex;

  private long currentIndex;

  public ChunkIterator(long firstIndex, long lastIndex) {
    this.firstIndex = firstIndex;
    this.lastIndex = lastIndex;

    currentIndex = firstIndex - 1;
  }

  protected void validateCurrentIndex() {
    if (currentIndex < firstIndex || currentIndex > lastIndex) {
      throw new NoSuchElementException();
    }
  }

  protected long getCurrentIndex() {
    return currentIndex;
  }

  @Override
  public boolean isEnded() {
    return currentIndex > lastIndex;
  }

  @Override
  public boolean next() {
    currentIndex++;
    return !isEnded();
  }

  @Override
  public abstract DataSpec getDataSpec();

  @Override
  public abstract long getChunkStartTimeUs();

  @Override
  public abstract long getChunkEndTimeUs();

}
