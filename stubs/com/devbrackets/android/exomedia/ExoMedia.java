package com.devbrackets.android.exomedia;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

/**
 * Stand-in for ExoMedia's settings (the ExoMedia video player library on ExoPlayer 2 is not served):
 * the data source factory providers that the media source builders read; none is set unless the
 * app sets one.
 */
public class ExoMedia {

    public interface DataSourceFactoryProvider {
        DataSource.Factory provide(String userAgent, TransferListener listener);
    }

    public interface HttpDataSourceFactoryProvider {
        HttpDataSource.Factory provide(String userAgent, TransferListener listener);
    }

    public static class Data {
        public static volatile DataSourceFactoryProvider dataSourceFactoryProvider;
        public static volatile HttpDataSourceFactoryProvider httpDataSourceFactoryProvider;
    }
}
