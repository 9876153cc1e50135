package app.mediasource;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import ea.j_2;

import ua.v_2;

import app.loader.m_2;

/**
 * The single factory carries the listener, so every transfer made through it is reported. No
 * extractors factory is set, unlike the progressive builder.
 */
public class DashMediaSourceBuilder extends MediaSourceBuilder {

    @Override
    @NonNull
    public m_2 build(
            @NonNull Context context,
            @NonNull Uri contentUrl,
            @NonNull String dataUrl,
            @NonNull Handler handler,
            @Nullable v_2 listener
    ) {
        // 首先获得 数据源读取工厂
        com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory =
                createDataSourceFactory(context, dataUrl, listener);
        // 最后 创建 媒体源控制器
        return new j_2.b_2(dataSourceFactory).createMediaSource(contentUrl);
    }

}
