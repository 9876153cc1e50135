package app.mediasource;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import ua.v_2;

import app.loader.m_2;

public class HlsMediaSourceBuilder extends MediaSourceBuilder {

    @Override
    @NonNull
    public m_2 build(@NonNull Context context,
                                           @NonNull Uri contentUri,
                                           @NonNull String userAgent,
                                           @NonNull Handler mainHandler,
                                           @Nullable v_2 listener) {
        //首先获得 数据源读取工厂
        com.google.android.exoplayer2.upstream.DataSource.Factory fileDataSourceFactory =
                createDataSourceFactory(context, userAgent, null);
        // Only this factory gets the listener; fileDataSourceFactory above is built with null, so
        // its transfers are not reported.
        com.google.android.exoplayer2.upstream.DataSource.Factory manifestDataSourceFactory =
                createDataSourceFactory(context, userAgent, listener);
        // ha.a_2.a_3 takes the listener-carrying factory, and ha.e_2.b_2 takes the listener-free
        // one.
        ha.a_2.a_3 playlistParserFactory = new ha.a_2.a_3(manifestDataSourceFactory);

        // 最后创建媒体源
        return new ha.e_2.b_2(playlistParserFactory, fileDataSourceFactory).createMediaSource(contentUri);

    }

}
