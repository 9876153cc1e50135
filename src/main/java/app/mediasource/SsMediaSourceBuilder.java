package app.mediasource;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import ba.i_2;

import ua.v_2;

import app.loader.m_2;

public class SsMediaSourceBuilder extends MediaSourceBuilder {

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
        // Only this factory gets the listener; fileDataSourceFactory above is built with null.
        // Transfers made through the file factory therefore never reach the listener.
        com.google.android.exoplayer2.upstream.DataSource.Factory manifestDataSourceFactory =
                createDataSourceFactory(context, userAgent, listener);
        // The listener-carrying factory goes into i_2.a_2, and the listener-free one goes to the
        // media source itself.
        i_2.a_2 clientBuilder = new i_2.a_2(manifestDataSourceFactory);

        // 最后创建媒体源
        return new ba.e_2.d_2(clientBuilder, fileDataSourceFactory).createMediaSource(contentUri);
    }

}
