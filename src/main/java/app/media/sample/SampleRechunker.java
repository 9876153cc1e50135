package app.media.sample;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.util.Util;

/**
 * Performs sample table rechunking of fixed sample size audio.
 */
/* package */ final class SampleRechunker {

  /**
   * The maximum allowed chunk size.
   */
  private static final int MAX_SAMPLE_SIZE = 8192;

  /**
   * Rechunks fixed sample size audio so that each chunk in the rechunked data holds a whole
   * number of samples and at most {@link SampleRechunker#MAX_SAMPLE_SIZE} bytes.
   *
   * @param sampleSize The size of a single sample in the input data, in bytes.
   * @param chunkOffsets The chunk offsets for the input data.
   * @param chunkSampleCounts The number of samples in each of the input chunks.
   * @param sampleDuration The duration of a single sample, in the units of the returned
   *     timestamps and duration.
   * @return The new sample table.
   */
  public static RechunkResult rechunk(int sampleSize, long[] chunkOffsets,
      int[] chunkSampleCounts, long sampleDuration) {
    // This is samples per output chunk, not bytes. For example, sampleSize 4 gives 2048 samples,
    // or 8192 bytes. sampleSize must be between 1 and 8192, or this becomes 0.
    int maxSampleCount = MAX_SAMPLE_SIZE / sampleSize;
    int rechunkedLength = 0;
    // The first pass counts output chunks so the arrays are sized exactly. For example, 5000
    // samples at 2048 per chunk gives 3 chunks: 2048, 2048 and 904.
    for (int chunkSampleCount : chunkSampleCounts) {
      rechunkedLength += Util.ceilDivide(chunkSampleCount, maxSampleCount);
    }
    long[] offsets = new long[rechunkedLength];
    int[] sizes = new int[rechunkedLength];
    int maxSize = 0;
    long[] timestamps = new long[rechunkedLength];
    int[] flags = new int[rechunkedLength];
    int newOffsetsOffset = 0; // The offset into the new calculated arrays.
    int blockIndex = 0;
    for (int i = 0; i < chunkSampleCounts.length; i++) {
      int blockCount = chunkSampleCounts[i];
      // Output chunks are contiguous inside their input chunk. The offset advances by the bytes
      // just emitted.
      long currentOffset = chunkOffsets[i];
      while (blockCount > 0) {
        int currentBlockCount = Math.min(maxSampleCount, blockCount);
        offsets[newOffsetsOffset] = currentOffset;
        sizes[newOffsetsOffset] = currentBlockCount * sampleSize;
        maxSize = Math.max(maxSize, sizes[newOffsetsOffset]);
        // blockIndex counts samples across all input chunks, so timestamps stay continuous across
        // chunk boundaries.
        timestamps[newOffsetsOffset] = blockIndex * sampleDuration;
        flags[newOffsetsOffset] = C.BUFFER_FLAG_KEY_FRAME;
        currentOffset += sizes[newOffsetsOffset];
        blockIndex += currentBlockCount;
        blockCount -= currentBlockCount;
        newOffsetsOffset++;
      }
    }
    // Total duration is the total sample count times sampleDuration.
    return new RechunkResult(offsets, sizes, maxSize, timestamps, flags,
        sampleDuration * blockIndex);
  }

  /**
   * Lightweight data class for storing the result of a rechunk operation.
   */
  public static final class RechunkResult {

    /**
     * All arrays are parallel, with one entry per rechunked sample.
     */
    public final long[] offsets;
    public final int[] sizes;
    public final int maxSize;
    public final long[] timestamps;
    public final int[] flags;
    public final long duration;

    private RechunkResult(long[] offsets, int[] sizes, int maxSize, long[] timestamps, int[] flags,
        long duration) {
      this.offsets = offsets;
      this.sizes = sizes;
      this.maxSize = maxSize;
      this.timestamps = timestamps;
      this.flags = flags;
      this.duration = duration;
    }

  }

}
