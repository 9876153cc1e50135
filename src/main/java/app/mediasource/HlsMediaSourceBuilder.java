/*
 * Builds an ExoPlayer HlsMediaSource for the given URI from the base class's data source factory,
 * which carries the transfer listener. The handler argument is not used.
 */
package app.mediasource;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.DefaultHlsDataSourceFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.TransferListener;

public class HlsMediaSourceBuilder extends MediaSourceBuilder {

    @Override
    @NonNull
    public MediaSource build(@NonNull Context context,
                                           @NonNull Uri contentUri,
                                           @NonNull String userAgent,
                                           @NonNull Handler mainHandler,
                                           @Nullable TransferListener listener) {
        //首先获得 数据源读取工厂
        // The HLS source takes a single factory, so playlists and segments alike go through this
        // listener-carrying one and all its transfers are reported.
        com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory =
                createDataSourceFactory(context, userAgent, listener);
        // HlsMediaSource.Factory takes an HlsDataSourceFactory rather than a plain
        // DataSource.Factory; DefaultHlsDataSourceFactory adapts the one built above and returns
        // its data sources for every HLS data type.
        DefaultHlsDataSourceFactory hlsDataSourceFactory = new DefaultHlsDataSourceFactory(dataSourceFactory);

        // 最后创建媒体源
        return new HlsMediaSource.Factory(hlsDataSourceFactory).createMediaSource(contentUri);

    }

}
