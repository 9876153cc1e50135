package app.mediasource;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.upstream.TransferListener;

public class SsMediaSourceBuilder extends MediaSourceBuilder {

    @Override
    @NonNull
    public MediaSource build(@NonNull Context context,
                                           @NonNull Uri contentUri,
                                           @NonNull String userAgent,
                                           @NonNull Handler mainHandler,
                                           @Nullable TransferListener listener) {
        //首先获得 数据源读取工厂
        com.google.android.exoplayer2.upstream.DataSource.Factory manifestDataSourceFactory =
                createDataSourceFactory(context, userAgent, null);
        // Only this factory gets the listener; manifestDataSourceFactory above is built with null.
        // Transfers made through the manifest factory therefore never reach the listener.
        com.google.android.exoplayer2.upstream.DataSource.Factory chunkDataSourceFactory =
                createDataSourceFactory(context, userAgent, listener);
        // The listener-carrying factory goes into the chunk source factory, and the listener-free one
        // goes to the media source itself.
        DefaultSsChunkSource.Factory chunkSourceFactory = new DefaultSsChunkSource.Factory(chunkDataSourceFactory);

        // 最后创建媒体源
        return new SsMediaSource.Factory(chunkSourceFactory, manifestDataSourceFactory).createMediaSource(contentUri);
    }

}
