package app.media.chunk;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.chunk.BaseMediaChunkOutput;
import com.google.android.exoplayer2.source.chunk.MediaChunk;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

/**
 * A chunk whose samples are written to a TrackOutput. init must run before load, getOutput or
 * getFirstSampleIndex. Until then output and writeIndices are null.
 */
@SuppressWarnings("WeakerAccess")
public abstract class SampleChunk extends MediaChunk {

    private BaseMediaChunkOutput output;
    private int[] writeIndices;

    /**
     * Times of the first and last sample in microseconds. They are kept apart from the chunk start
     * and end times given to super.
     */
    public final long sampleStartTimeUs;
    public final long sampleEndTimeUs;


    /**
     * @param dataSource The source for loading the data.
     * @param dataSpec A specification of the data to be loaded.
     * @param trackFormat See {Chunk#trackFormat}.
     * @param trackSelectionReason See {Chunk#trackSelectionReason}.
     * @param trackSelectionData See {Chunk#trackSelectionData}.
     * @param startTimeUs The start time of the media contained by the chunk, in microseconds.
     * @param endTimeUs The end time of the media contained by the chunk, in microseconds.
     * @param sampleStartTimeUs The start time of the first sample in the chunk, in microseconds.
     * @param sampleEndTimeUs The end time of the last sample in the chunk, in microseconds.
     * @param chunkIndex The index of the chunk.
     */
    public SampleChunk(DataSource dataSource, DataSpec dataSpec, Format trackFormat,
                       int trackSelectionReason, Object trackSelectionData, long startTimeUs, long endTimeUs,
                       long sampleStartTimeUs, long sampleEndTimeUs, long chunkIndex) {
        super(dataSource, dataSpec, trackFormat, trackSelectionReason, trackSelectionData, startTimeUs,
                endTimeUs, chunkIndex);
        this.sampleStartTimeUs = sampleStartTimeUs;
        this.sampleEndTimeUs = sampleEndTimeUs;
    }

    /**
     * Gets the output to which samples should be written.
     */
    protected final BaseMediaChunkOutput getOutput() {
        return output;
    }

    /**
     * Returns the write index recorded for the given track when this chunk was initialized.
     */
    public final int getFirstSampleIndex(int track) {
        // track indexes the array taken at init. An out-of-range track throws
        // ArrayIndexOutOfBoundsException.
        return writeIndices[track];
    }

    /**
     * Initializes the chunk for loading, storing the output and its current write indices.
     *
     * @param output The output to which samples should be written.
     */
    public void init(BaseMediaChunkOutput output) {
        this.output = output;
        // Taken at init, before this chunk writes any sample, so each entry marks where its
        // samples begin on that track.
        this.writeIndices = output.getWriteIndices();
    }

    @Override
    public abstract void load() throws IOException;

    @Override
    public abstract void cancelLoad();


}
