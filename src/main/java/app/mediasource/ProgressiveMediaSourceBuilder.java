package app.mediasource;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import ua.v_2;

import app.loader.k_2;
import app.loader.m_2;

/**
 * Unlike the Ss and Hls builders, one factory carrying the listener serves every read here. i9.e_2
 * is set as the extractors factory before the source is created.
 */
public class ProgressiveMediaSourceBuilder extends MediaSourceBuilder {

    @Override
    @NonNull
    public m_2 build(
            @NonNull Context context,
            @NonNull Uri uri,
            @NonNull String dataUrl,
            @NonNull Handler handler,
            @Nullable v_2 listener
    ) {
        // 首先获得 数据源读取工厂
        com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory =
                createDataSourceFactory(context, dataUrl, listener);
        // 最后 创建 媒体源控制器
        return new k_2.d_2(dataSourceFactory)
                .setExtractorsFactory(new i9.e_2())
                .createMediaSource(uri);
    }

}
