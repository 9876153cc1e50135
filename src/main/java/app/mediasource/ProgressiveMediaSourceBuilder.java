package app.mediasource;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.TransferListener;

/**
 * Unlike the Ss builder, one factory carrying the listener serves every read here. A
 * DefaultExtractorsFactory is set as the extractors factory before the source is created.
 */
public class ProgressiveMediaSourceBuilder extends MediaSourceBuilder {

    @Override
    @NonNull
    public MediaSource build(
            @NonNull Context context,
            @NonNull Uri uri,
            @NonNull String userAgent,
            @NonNull Handler handler,
            @Nullable TransferListener listener
    ) {
        // 首先获得 数据源读取工厂
        com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory =
                createDataSourceFactory(context, userAgent, listener);
        // 最后 创建 媒体源控制器
        return new ProgressiveMediaSource.Factory(dataSourceFactory)
                .setExtractorsFactory(new DefaultExtractorsFactory())
                .createMediaSource(uri);
    }

}
