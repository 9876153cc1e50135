package app.mediasource;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.devbrackets.android.exomedia.ExoMedia;
import com.devbrackets.android.exomedia.ExoMedia.DataSourceFactoryProvider;
import com.devbrackets.android.exomedia.ExoMedia.HttpDataSourceFactoryProvider;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;

/**
 * Base for the per-format builders; each subclass gets its data source factories from
 * createDataSourceFactory, so all formats share one fallback chain.
 */
public abstract class MediaSourceBuilder {

    /**
     *
     * @param context   上下文对象
     * @param contentUrl  播放的视频地址
     * @param userAgent 请求数据源时使用的字符串（User-Agent）
     * @param mainHandler  handler   没实际意义
     * @param listener transferListener   传输监听
     * @return 媒体源
     */
    @NonNull
    public abstract MediaSource build(
            @NonNull Context context,
            @NonNull Uri contentUrl,
            @NonNull String userAgent,
            @NonNull Handler mainHandler,
            @Nullable TransferListener listener
    );

    /**
     * 创建一个 DataSourceFactory ，用于构造 相关的媒体源加载器
     * @param context   上下文对象
     * @param userAgent   请求数据源时使用的字符串（User-Agent）
     * @param listener  transferListener
     * @return  DataSourceFactory
     */
    @NonNull
    protected com.google.android.exoplayer2.upstream.DataSource.Factory createDataSourceFactory(@NonNull Context context,
                                                                                     @NonNull String userAgent,
                                                                                     @Nullable TransferListener listener) {
        // 从 Provider 获取 DataSourceFactory
        DataSourceFactoryProvider dataSourceFactoryProvider = ExoMedia.Data.dataSourceFactoryProvider;
        // The configured DataSourceFactoryProvider wins. A provider that is set but returns null
        // falls through to the HTTP provider, then to the default below.
        com.google.android.exoplayer2.upstream.DataSource.Factory factory =
                dataSourceFactoryProvider != null
                        ? dataSourceFactoryProvider.provide(userAgent, listener)
                        : null;
        // 如果没有，就获取一个HTTP Factory
        if (factory == null) {
            // The HTTP provider is only consulted when the step above produced nothing, so it is
            // ignored whenever a general factory exists.
            HttpDataSourceFactoryProvider httpDataSourceFactoryProvider = ExoMedia.Data.httpDataSourceFactoryProvider;
            factory =
                    httpDataSourceFactoryProvider != null
                            ? httpDataSourceFactoryProvider.provide(userAgent, listener)
                            : null;
        }
        // 如果都没有
        if (factory == null) {
            // Last resort, with the same user agent and listener as the providers get.
            factory = new DefaultHttpDataSourceFactory(userAgent, listener);
        }
        // 在该 Factory 上创建一个 DataSourceFactory 用于读取本地
        return new DefaultDataSourceFactory(context, listener, factory);

    }

}
