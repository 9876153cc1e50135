package com.mirelor.common.ui;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

import app.log.LogUtils;

/**
 * 固定尺寸的视频视图（启动页、广告的视频）：按 setFixedSize 的大小显示，静音循环播放本地视频文件。
 */
public class FixedTextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    private int fixedWidth;
    private int fixedHeight;
    private String path;
    private boolean startWanted;
    private MediaPlayer player;
    private Surface surface;

    public FixedTextureVideoView(Context context) {
        this(context, null);
    }

    public FixedTextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setFixedSize(int width, int height) {
        fixedWidth = width;
        fixedHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (fixedWidth > 0 && fixedHeight > 0) {
            setMeasuredDimension(fixedWidth, fixedHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setVideoPath(String path) {
        this.path = path;
    }

    public void start() {
        startWanted = true;
        if (surface != null) {
            play();
        }
    }

    public void stopPlayback() {
        startWanted = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void play() {
        if (path == null || player != null) {
            return;
        }
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.setSurface(surface);
            player.setLooping(true);
            player.setVolume(0, 0);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            player.prepareAsync();
        } catch (IOException e) {
            LogUtils.printThrowable(e);
            stopPlayback();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (startWanted) {
            play();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        boolean wanted = startWanted;
        stopPlayback();
        startWanted = wanted;
        if (surface != null) {
            surface.release();
        }
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
