package app.player;

import com.devbrackets.android.exomedia.listener.OnSeekCompletionListener;
import com.google.android.exoplayer2.MediaItem;

public interface PlayerEventListener extends OnSeekCompletionListener {



    /**
     * 视频大小改变
     */
    void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

    /**
     * playWhenReady and playbackState arrive together, so both reflect one moment.
     */
    void onStateChanged(boolean playWhenReady, int playbackState);

    /**
     * Redeclares the OnSeekCompletionListener method, so one implementation serves both interfaces.
     */
    @Override
    void onSeekComplete();

    /**
     * 播放异常
     * @param mediaItem 出错的 {@code MediaItem}
     * @param error 异常原因
     */
    void onError(MediaItem mediaItem, Exception error);
}
