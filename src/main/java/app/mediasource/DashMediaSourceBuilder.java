/*
 * Builds an ExoPlayer DashMediaSource for the given URI on a DataSource.Factory from
 * createDataSourceFactory, which carries the transfer listener. That one factory is the only data
 * source factory handed to DashMediaSource.Factory, and the handler argument is not used.
 */
package app.mediasource;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.upstream.TransferListener;

public class DashMediaSourceBuilder extends MediaSourceBuilder {

    @Override
    @NonNull
    public MediaSource build(
            @NonNull Context context,
            @NonNull Uri contentUrl,
            @NonNull String userAgent,
            @NonNull Handler handler,
            @Nullable TransferListener listener
    ) {
        // 首先获得 数据源读取工厂
        com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory =
                createDataSourceFactory(context, userAgent, listener);
        // 最后 创建 媒体源控制器
        return new DashMediaSource.Factory(dataSourceFactory).createMediaSource(contentUrl);
    }

}
