/*
 * Plays an alarm sound in a loop on the alarm stream and stops it after about twenty seconds.
 * play() first calls stop(), then builds a new MediaPlayer from either a bundled raw sound at low
 * volume or the system default alarm ringtone. It starts playback only if the alarm stream volume
 * is above zero, then starts a one-second countdown timer. play(), stop(), the timer task and the
 * error listener all lock on this object, so they never change player or timer at the same time.
 */
package app.reminder3;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.mirelor.R;

import app.log.LogUtils;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 公共闹钟铃声播放对象
 * 专门用于闹钟提醒的铃声的播放
 */
public class AlarmRingtonePlayer {

	//闹钟铃声播放器
	private MediaPlayer player;
	//闹钟震动对象,需要 <uses-permission android:name="android.permission.VIBRATE" /> 权限加入
	private Vibrator vibrator;

	//作用上下文
	private Context context;
	//小于1,以此为音量
	private static final float IN_CALL_VOLUME = 0.125f;
	//定时器,停止铃声时使用
	private Timer timer;

	//倒计时初始为20秒
	private int remainSeconds;

	/**
	 * 定义公共闹钟对象
	 *
	 * @param context 获得作用上下文,用于获得铃声播放
	 */
	public AlarmRingtonePlayer(Context context) {
		this.context = context;
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	/**
	 * 启动倒计时的定时任务
	 * 倒计时结束后停止当前铃声
	 */
	private void startCountdown() {
		// The task runs at once and then every second, so the twentieth tick, about 19 seconds
		// after play, reaches zero and calls stop().
		remainSeconds = 20;
		ensureTimer();
		final Timer scheduled = timer;

		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				synchronized (AlarmRingtonePlayer.this) {
					// A tick that was waiting for the lock while stop() cancelled this timer finds
					// a different or null field and returns without touching a newer countdown.
					if (timer != scheduled) {
						return;
					}
					remainSeconds--;
					if (remainSeconds == 0) {
						stop();
					}
				}
			}
		}, 0, 1000);
	}

	private void ensureTimer() {
		if (this.timer == null) {
			// The timer is a daemon. stop() nulls this field because a cancelled Timer cannot
			// schedule again, so each play gets a fresh one.
			this.timer = new Timer(true);
		}
	}

	/**
	 * 设置原始文件加入播放器的数据源
	 *
	 * @param resources 对象
	 * @param player
	 * @param resId     原始资源文件的id
	 * @throws IOException
	 */
	private void setRawDataSource(Resources resources, MediaPlayer player,
								  int resId) throws IOException {
		AssetFileDescriptor assetFileDescriptor = resources
				.openRawResourceFd(resId);

		if (null != assetFileDescriptor) {
			player.setDataSource(assetFileDescriptor.getFileDescriptor(),
					assetFileDescriptor.getStartOffset(),
					assetFileDescriptor.getLength());

			assetFileDescriptor.close();
		}
	}


	private void startPlayback(MediaPlayer player) {
		// With the alarm volume at zero the player is never prepared or started, but play() still
		// starts the countdown.
		boolean shouldActuallyPlay = (((AudioManager) context.getSystemService(Context.AUDIO_SERVICE))
				.getStreamVolume(AudioManager.STREAM_ALARM) != 0);


		if (shouldActuallyPlay) {
			try {
				// Stream type and looping are set before prepare(); looping keeps the sound going
				// until the countdown or stop() ends it.
				player.setAudioStreamType(AudioManager.STREAM_ALARM);
				player.setLooping(true);
				player.prepare();
				player.start();
			} catch (IOException e) {
				LogUtils.printThrowable(e);
			}
		}
	}

	public synchronized void play(boolean ringPast) {
		//在重新加入闹钟之前:先停止播放
		stop();

		Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
		player = new MediaPlayer();
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Stops and releases the failed player and clears the field; returning true marks
				// the error as handled.
				synchronized (AlarmRingtonePlayer.this) {
					try {
						mp.stop();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} //停止播放
					mp.release(); //释放资源
					player = null; //置空
					return true;
				}
			}
		});
		try {
			//开始过去提醒
			if (ringPast) {
				// The past-reminder sound plays at IN_CALL_VOLUME (0.125) on both channels.
				player.setVolume(IN_CALL_VOLUME, IN_CALL_VOLUME);
				setRawDataSource(context.getResources(), player, R.raw.alarm);
			}

			//开始实时提醒
			else {
				player.setDataSource(context, alert);
			}
			startPlayback(player);

			//每次播放时启动一个定时任务,二十秒以后停止播放
			startCountdown();
		} catch (IOException e) {
			LogUtils.printThrowable(e);
		}
	}

	public synchronized void stop() {
		if (null != player) {
			try {
				player.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			player.release();
			player = null;
		}

		// The timer is cancelled whether or not a player exists.
		if (null != timer) {
			timer.cancel();
			timer = null;
		}

		if (null != vibrator) {
			vibrator.cancel();
		}
	}
}
