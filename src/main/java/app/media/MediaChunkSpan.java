/*
 * Holds one chunk span: its track index, its start and end times, and its Format, all fixed by the
 * constructor.
 */
package app.media;

import android.support.annotation.NonNull;

import com.google.android.exoplayer2.Format;

/**
 * MediaChunk 片段信息
 */

public class MediaChunkSpan {
    /**
     * 片段表示的track类型
     */
    public final int trackIndex;

    /**
     * chunk片段开始时间
     */
    public final int start;

    /**
     * chunk片段结束时间
     */
    public final int end;

    /**
     * chunk片段对应的format信息
     */
    @NonNull
    public final Format format;

    /**
     * Start and end come before trackIndex in the argument order.
     */
    public MediaChunkSpan(int start, int end, int trackIndex, @NonNull Format format) {
        this.start = start;
        this.end = end;
        this.trackIndex = trackIndex;
        this.format = format;
    }

}
