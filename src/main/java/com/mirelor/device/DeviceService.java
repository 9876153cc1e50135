/*
 * Runs a foreground Android service that talks to a meter on the headset jack. It sends commands
 * as audio tones and decodes the pulse train the meter sends back through the microphone.
 * startTest sets COMMUNICATING, raises the volume (which plays a tone) and starts AudioRecorder.
 * Its AudioReader thread pushes PCM chunks into a bounded queue, and its SignalDecoder thread
 * filters them, turns them into pulse widths and decodes bytes and frames. Decoded events go
 * through changeState, which updates the public fields, broadcasts STATE_CHANGED and arms the
 * sleep or communication timers. Handler tasks, both audio threads and the timers all read and
 * write the same instance fields, and onCreate must run first because it creates player, recorder
 * and handler.
 */
package com.mirelor.device;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;

import com.mirelor.common.LogManager;
import com.mirelor.common.SampleBuffer;
import com.mirelor.common.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * One live instance is published through getInstance; it is set at the very end of onCreate and
 * cleared at the very end of onDestroy.
 */
public class DeviceService extends Service {

	/**
	 * Broadcast action sent only to this package by setPackage; the "state" extra is the
	 * DeviceState ordinal, so reordering the enum changes what receivers read.
	 */
	public final static String STATE_CHANGED = "com.mirelor.onlytest.device.STATE_CHANGED";
	/**
	 * Upper display bound: formatValue shows "HIGH" only for values strictly above it, and the
	 * decoder clamps larger results to 34.3 unless debugLog is set.
	 */
	public final static float MAX_VALUE = 33.3f;
	/**
	 * Lower display bound: values strictly below it show "LOW", and the decoder clamps them to 0.1
	 * unless debugLog is set.
	 */
	public final static float MIN_VALUE = 1.1f;
	 
	public static final String TAG = "DeviceService";
	private static final int MAX_TEST_TIMER_NUMBER = 10;
	
	/**
	 * Vibrator pattern of wait 100 ms, vibrate 500, pause 1000, vibrate 500; callers pass repeat
	 * -1 so it plays once.
	 */
	static final long[] sVibratePatternLong = new long[] { 100, 500, 1000, 500 };

	/**
	 * Looper-backed handler for spoken or audible state notices; sendAudioNotify does nothing
	 * while it is null, and onDestroy quits its looper.
	 */
	static Handler m_audNotifyHandler;

	/**
	 * Lets startService and stopService see whether the service already runs, so a second start is
	 * skipped.
	 */
	private static DeviceService instance;

	public boolean overRange;
	public float glucose;
	public float voltage;
	public float temperature;
	
	/**
	 * 2 when the last result was decoded in hundredths (protocolVersion above 0), 0 when decoded
	 * in tenths.
	 */
	public byte resultType;	
	/**
	 * -1 means the last result frame carried no current value; NOT_INSERTED resets it to -1.
	 */
	public short glucoseCurrent = -1;
	public byte protocolVersion;
	public byte deviceVersion;
	public int swVersion;
	/**
	 * Byte 6 of the last result frame; TEST_FINISH compares it with lastTestSequence to drop a
	 * repeated result.
	 */
	private int resultFlags;
	/**
	 * resultFlags of the last broadcast result, or a marker: -1 after handshake, 4096 after paper
	 * insertion or start of test; 4096 can never equal a byte value (-128..127), so the next
	 * result is never taken as a repeat.
	 */
	int lastTestSequence;
	public String serialNumber = "";
	public byte calDacVRef;
	public short calDacOffset;
	public short calGain;
	public short calAdaz;
	
	public long startTimeMillis;
	public long testCostMillis;
	public long recogCostMillis;
	/**
	 * Reset to 0 each time startCommTimer arms the communication timer.
	 */
	public int retryCount = 0;
	
	/**
	 * Sample rate of the stereo tone track used to send commands to the meter.
	 */
	private final int toneSampleRate = 4000;
	/**
	 * Rate used for recording and for playing WAV files; wavWriteHeader writes it into the header.
	 */
	private final int audRecSampleRate = 44100;
	/**
	 * Passed as the AudioRecord channel mask; 16 is the value of AudioFormat.CHANNEL_IN_MONO.
	 */
	private final int audRecChannels = 16;

	public final byte levelZero = 0;
	public final byte levelOne = 1;
	public final byte levelTwo = 2;
	public final byte levelThree = 3;
	public final byte modeZero = 0;
	public final byte modeOne = 1;
	public final byte modeTwo = 2;
	
	/**
	 * Current protocol state; only changeState assigns it, and the decoder reads it to choose
	 * between handshake decoding and frame decoding.
	 */
	public DeviceState g_eMirelorState = DeviceState.NOT_INSERTED;
	/**
	 * A non-zero value (or direct-test mode) lets setChoicedType wake the meter; it is sent as the
	 * "type" extra with results and reset to 0 on removal unless debugLog is set.
	 */
	public short choicedType = 0;
	/**
	 * -1 while idle or communicating, -2 once the sleep countdown is armed by startSleepTimer.
	 */
	public int timeoutState = -1;
	
	boolean m_bDirectTest = false;
	String mMainFolder = "Acme";
	
	/**
	 * One row per threshold group, indexed by nGroupIndex; used columns: [0] shortest narrow
	 * width, [1] narrow/wide boundary, [2] longest wide width, [3] upper bound used by
	 * detectGroup, [4] copied into nGroup, [5] extra recognition-tone repeats, [6] shortest
	 * counted sign run. With row 1 a pulse-pair width of 10 decodes as 0 and 15 as 1.
	 */
	public int[][] nThresholds = { {4, 7, 11, 16, 11, 20, 1}, {7, 12, 17, 22, 19, 20, 2}, {10, 16, 23, 30, 19, 20, 3} };
	/**
	 * Set by the SignalDecoder constructor from signalType and changed again by detectGroup once
	 * the handshake widths are recognised.
	 */
	public int nGroupIndex = 0;
	/**
	 * 0 lets detectGroup pick the group; 1, 2 and 3 fix the group to rows 0, 1 and 2. 1 also
	 * selects the other wakeup tone.
	 */
	public byte signalType = 0;
	public int m_nCheckNum = 0;
	
	/**
	 * Number of tone passes played at the end of setMaxVolume.
	 */
	public int nToneRepeat = 20;
	/**
	 * Number of 8-sample silence blocks played ahead of tones and frames.
	 */
	public int preambleCount = 0;
	/**
	 * Repeats of the tone in notify, recognition and wakeup tones; playFrame plays half this many
	 * long/short pairs.
	 */
	public int frameRetryCount = 12;
	/**
	 * Delay of timeoutTask after startTest and again after the handshake succeeds.
	 */
	public int nTestTimeoutMs = 1800;
	/**
	 * Delay of wakeupTask after wakeupDevice; onCreate raises it to at least 1500 ms on newer
	 * platforms.
	 */
	public int wakeupDelayMs = 20;
	/**
	 * Delay between starting the recorder and running startTask.
	 */
	public int startDelayMs = 10;
	public int idleTimeoutMs = 10;
	
	public int testFailCount = 0;
	public int testSuccessCount = 0;
	public int debugNormalCount = 0;
	public int debugOverRangeCount = 0;
	
	/**
	 * When true: removal keeps choicedType, no sleep timer is armed, results are not clamped,
	 * timings are logged, and SN, software version and tuning frames are broadcast.
	 */
	public boolean debugLog = false;

	/**
	 * When set, processSamples subtracts 2000 from every averaged sample that is at least -2000
	 * before measuring pulses.
	 */
	public boolean invertLowBit = false;
	/**
	 * When set (and invertLowBit is not), processSamples adds 2000 to every averaged sample that
	 * is at most 2000.
	 */
	public boolean invertHighBit = false;
	// test-tone options of the compatibility test: the other tone, and the tone on the other channel
	public boolean altWaveform = false;
	public boolean swapChannels = false;
	/**
	 * When false, setMaxVolume trusts the maximum volume without reading it back or stepping it
	 * down.
	 */
	public boolean adjustVolume = true;
	/**
	 * When false, playTones and playFrame stop the tone track right after writing the buffer.
	 */
	public boolean stopTrackAfterPlaying = true;
	
	/**
	 * Set by startRecord; it makes StartRec write a WAV header and SignalDecoder allocate its PCM
	 * output buffer, so it must be set before StartRec.
	 */
	public boolean isWavRecording = false;
	/**
	 * When set, StartRec opens testFileName and AudioReader feeds samples from that file instead
	 * of the microphone.
	 */
	public boolean testFileMode = false;
	public String testFileName = "/storage/emulated/0/Acme/Log/test2.wav";
	
	private boolean IsWroteWavHeader = false;
	/**
	 * Filters every chunk through Utils before decoding, and makes the WAV file two-channel
	 * (filtered plus raw).
	 */
	public boolean useFftFilter = true;

	private int iWakeupSoundID = 0;
	public boolean useWakeupSound = false;
	
	public byte variant = 0;
	public boolean m_bHighFirst = true;
	
	boolean mMirelorReady = false;
	/**
	 * True from DEVICE_CHECK_FINISH until resetTest; it switches handleByte to the frame checks
	 * used after the handshake.
	 */
	private boolean m_bChecking = false;
	/**
	 * While true, wakeupDevice only re-broadcasts the last state and restarts the sleep timer, and
	 * changeState restores the state saved before sleep.
	 */
	boolean deviceSleeping = false;
	
	public boolean bAudioNotifyEnable = false;
	public int notifyOption = 1;
	
	// Widths of the demodulated pulses, processed in batches
	int[] pulseBuffer = new int[1000];
	/**
	 * Number of valid entries in pulseBuffer; processSamples empties it after each batch.
	 */
	int pulseCount = 0;
	
	/**
	 * Last state other than TIME_OUT_DEVICE_SLEEP, so a sleeping meter can be put back into the
	 * state it had.
	 */
	private DeviceState m_eLastState = DeviceState.NOT_INSERTED;
	
	AudioRecorder recorder;
	AudioPlayer player;
	AudioTrack audioTrack;
	Handler handler;
	Timer timer;
	Vibrator vibrator;
	
	/**
	 * The receiver and the Runnables below all hold this service; they are created with the
	 * instance, but the worker thread starts only in onCreate.
	 */
	private BroadcastReceiver headsetReceiver = new HeadsetReceiver(this);
	Runnable timeoutTask = new TestTimeoutTask(this);
	Runnable wakeupTask = new WakeupTask(this);
	Runnable retryTask = new RetryTask(this);
	Runnable startTask = new StartTask(this);
	Runnable sleepTask = new SleepTask(this);
	Runnable commTask = new CommTask(this);
	String notificationChannelId = "service_01";
	private Thread workerThread = new Thread(new DeviceWorker(this));
    
    /**
     * Formats a reading for display; exactly 0 gives an empty string, 0.5 gives "LOW", 34.3 gives
     * "HIGH" and 7.0 gives "7.0", always with a dot because of Locale.US.
     */
    public static String formatValue(float fResultPoint) {
		if (0 == Float.compare(fResultPoint, 0F)) {
			return "";
		}
		if (DeviceService.isLowValue(fResultPoint)) {
			return "LOW";
		} else if (DeviceService.isHighValue(fResultPoint)) {
			return "HIGH";
		} else {
			return String.format(Locale.US, "%.1f", fResultPoint);
		}
	}
    
    public static DeviceService getInstance() {
        return instance;
    }
    
	public static boolean isHighValue(float value) {
		return Float.compare(value, MAX_VALUE) > 0;
	}

	public static boolean isLowValue(float value) {
		return Float.compare(value, MIN_VALUE) < 0;
	}
    
    /**
     * Does nothing if an instance already exists; the two extras are read in onStartCommand. On
     * API 26+ startForegroundService is used, and onCreate then calls startForeground as that
     * start requires.
     */
    public static void startService(Context context, boolean directTest, String mainFolder) {
    	if (getInstance() == null) {
            Intent serviceIntent = new Intent(context, DeviceService.class);
            serviceIntent.putExtra("direct_test", directTest);
            serviceIntent.putExtra("main_folder", mainFolder);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(serviceIntent);
            } else {
            	context.startService(serviceIntent);
			}
        }
    }
    
	/**
	 * Only sends a stop when an instance exists; teardown happens in onDestroy.
	 */
	public static void stopService(Context context) {

		if (getInstance() != null) {
			Intent serviceIntent = new Intent(context, DeviceService.class);
			context.stopService(serviceIntent);
		}
	}

	/**
	 * Sends a tuning command frame; player exists only after onCreate.
	 */
	public void SetTuningParam(byte bFreqIndex, short sGain, short sFreq) {
		player.SetTuningParam(bFreqIndex, sGain, sFreq);
	}
	
	/**
	 * Only sends the command when the meter is ready and idle after its check or after paper
	 * removal.
	 */
	public void cycleTest() {
		if (mMirelorReady && (g_eMirelorState == DeviceState.DEVICE_CHECK_FINISH ||
							 g_eMirelorState == DeviceState.TEST_PAPER_REMOVED)) {
			player.cycleTest();
		}
	}
	
	/**
	 * Maps the device version byte from the info frame to a model label; unknown versions give an
	 * empty string.
	 */
	public String getDeviceVer() {
		if (deviceVersion == 3) {
			return "AcmeP3";
		} else if (deviceVersion == 4) {
			return "AcmeP4";
		} else if (deviceVersion == 5) {
			return "AcmeP5";
		} else if (deviceVersion == 6) {
			return "AcmeP5.1";
		} else if (deviceVersion == 255) {
			return "AcmePre P3";
		}
		return "";
	}
	
	/**
	 * Asks the meter for its tuning values, which arrive as a command-10 frame; the same ready and
	 * idle condition as cycleTest applies.
	 */
	public void getTuningParam() {
		if (mMirelorReady && (g_eMirelorState == DeviceState.DEVICE_CHECK_FINISH ||
				 g_eMirelorState == DeviceState.TEST_PAPER_REMOVED)) {
			
			player.getTuningParam();
		}	
	}

	/**
	 * Order matters: the foreground notification comes first on API 26+, player and recorder exist
	 * before the receiver can fire, and instance is published last so getInstance never returns a
	 * half-built service.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			NotificationChannel channel = new NotificationChannel(notificationChannelId, "血糖测量服务", NotificationManager.IMPORTANCE_LOW);
			manager.createNotificationChannel(channel);
			startForeground(1, new Notification.Builder(this, notificationChannelId)
					.setSmallIcon(getApplicationInfo().icon)
					.setContentText("血糖测量服务").build());
		}
		testFailCount = 0;
		testSuccessCount = 0;
		debugNormalCount = 0;
		debugOverRangeCount = 0;

		// Starts the DeviceWorker thread; a Thread can be started only once, so onCreate must not
		// run twice on the same instance.
		workerThread.start();

		if (player == null) {
			player = new AudioPlayer();
		}
		if (recorder == null) {
			recorder = new AudioRecorder();
		}

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);	
		registerReceiver(headsetReceiver, intentFilter);

		// Created on the thread running onCreate, so every posted task runs on that thread's
		// looper.
		handler = new Handler();
        // Per-model timing and signal overrides keyed on Build.MODEL; only the first matching
        // branch applies and unknown models keep the field defaults.
        if (Build.MODEL.equalsIgnoreCase("K-Touch T91") ||
        	Build.MODEL.equalsIgnoreCase("K-Touch C980t") ||
        	Build.MODEL.equalsIgnoreCase("K-Touch T789") ||
        	Build.MODEL.equalsIgnoreCase("K-Touch S5t") ||
        	Build.MODEL.equalsIgnoreCase("Lenovo A658t") ||
        	Build.MODEL.equalsIgnoreCase("Lenovo S868t") ||
        	Build.MODEL.equalsIgnoreCase("8295") ||
        	Build.MODEL.equalsIgnoreCase("ZTE U930HD") ||
        	Build.MODEL.equalsIgnoreCase("HUAWEI G606-T00") ||
        	Build.MODEL.equalsIgnoreCase("K-Touch T6")
        ) {
        	invertLowBit = true;
    	} else if (Build.MODEL.equalsIgnoreCase("8085") ||
    			   Build.MODEL.equalsIgnoreCase("8085N") ||
    			   Build.MODEL.equalsIgnoreCase("8190") ||
    			   Build.MODEL.equalsIgnoreCase("8720")) {
    		
    		nToneRepeat = 200;
    		
    		invertLowBit = true;
    	} else if (Build.MODEL.equalsIgnoreCase("Coolpad 8703")) {
    		preambleCount = 800;

    	} else if (Build.MODEL.equalsIgnoreCase("Lenovo A330t")) {
    		preambleCount = 500;
    		nTestTimeoutMs = 3000;
    	} else if (Build.MODEL.equalsIgnoreCase("GT-I9200") ||
    			   Build.MODEL.equalsIgnoreCase("SM-G3508I")) {
    		startDelayMs = 300;
    	} else if (Build.MODEL.equalsIgnoreCase("MX4 Pro")) {
    		startDelayMs = 500;
    		nTestTimeoutMs = 2000;
    	} else if (Build.MODEL.equalsIgnoreCase("R801")) {
    		preambleCount = 50;
    	} else if (Build.MODEL.equalsIgnoreCase("HTC One X") || 
    			   Build.MODEL.equalsIgnoreCase("HUAWEI U8825-1")) {
    		nToneRepeat = 200;
    	} else if (Build.MODEL.equalsIgnoreCase("8150")) {
    		adjustVolume = false;
    	} else if (Build.MODEL.equalsIgnoreCase("C1505")) {
    		idleTimeoutMs = 1800;

    	} else if (Build.MODEL.equalsIgnoreCase("GT-I9103")) {
    		idleTimeoutMs = 200;
    		
    	} else if (Build.MODEL.equalsIgnoreCase("M040")) {
    		nThresholds[0][6] = 0;
    		nThresholds[1][6] = 0;
    		
    	} else if (Build.MODEL.startsWith("HTC T528") ||
    			   Build.MODEL.equalsIgnoreCase("Coolpad8750")) {
    		
    		signalType = 1;
    		
    	} else if (Build.MODEL.equalsIgnoreCase("SCH-P709")) {
    		signalType = 2;
    		variant = 1;
    		
    	} else if (Build.MODEL.equalsIgnoreCase("GT-S6352")	||
    			   Build.MODEL.equalsIgnoreCase("GT-I9070")) {
    		wakeupDelayMs = 500;
    		
    	} else if (Build.MODEL.equalsIgnoreCase("N5207")) {
    		wakeupDelayMs = 1500;
    		stopTrackAfterPlaying = false;
    	
    	} else if (Build.MODEL.equalsIgnoreCase("8195") || 
    				Build.MODEL.equalsIgnoreCase("8150D")) {
    		startDelayMs = 300;
    		invertLowBit = true;
    		
    	} else if (Build.MODEL.endsWith("Lenovo A780e") || 
    				Build.MODEL.endsWith("Lenovo A385e") || 
    				Build.MODEL.endsWith("HTC T320e")) {
    		wakeupDelayMs = 100;
    		
    	} else if (Build.MODEL.equalsIgnoreCase("ST25i") || 
    				Build.MODEL.equalsIgnoreCase("LT22i") || 
    				Build.MODEL.equalsIgnoreCase("HTC T329t")) {	
    		variant = 1;
    		
    	}
        
        // Above API 28 the wakeup delay is at least 1500 ms whatever the model branch set.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
        	wakeupDelayMs = Math.max(wakeupDelayMs, 1500);
        }
        
        // For two phone makers the wakeup sound is on by default; setUseWakeupSound can still
        // change it.
        if (Build.MANUFACTURER.equalsIgnoreCase("vivo") || 
        	Build.MANUFACTURER.equalsIgnoreCase("oppo")) {
        	useWakeupSound = true;
        }
        
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		
		instance = this;
	}

	/**
	 * The SERVICE_DESTROY broadcast goes out while the fields are still intact; resetTest then
	 * clears posted tasks, stops audio and cancels the timer before the tone track is released.
	 */
	@Override
	public void onDestroy() {
		changeState(DeviceState.SERVICE_DESTROY);
		super.onDestroy();
		unregisterReceiver(headsetReceiver);
		
		resetTest();
		
		if (vibrator != null) {
			vibrator.cancel();
		}

		if (null != player) {
			player.stop();
			if (player.toneTrack != null) {
				player.toneTrack.release();
				player.toneTrack = null;
			}
		}
		if (null != m_audNotifyHandler) {
			m_audNotifyHandler.getLooper().quit();
		}

		Log.i(TAG, "service destroy");

		// The log manager is looked up with mMainFolder, as set from the start intent.
		LogManager.getInstance(this, mMainFolder).stop();

		instance = null;
	}

	/**
	 * START_REDELIVER_INTENT makes the system restart the service with the last intent, so the
	 * direct-test flag and folder are read again after a restart.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		if (intent != null && intent.hasExtra("direct_test")) {
			m_bDirectTest = intent.getBooleanExtra("direct_test", false);
			mMainFolder = intent.getStringExtra("main_folder");
		}

		super.onStartCommand(intent, flags, startId);
		return START_REDELIVER_INTENT;
	}
		
	/**
	 * setMaxVolume runs first and plays its own tone before the test tone; false is returned when
	 * there is no player.
	 */
	public boolean playTestTone(boolean bPlayLowWave) {
		if (player != null) {
			player.setMaxVolume();
			return player.playTestTone(bPlayLowWave);
		}
		return false;
	}
		
	public boolean playWavFile(String wavFileName) {
		if (player != null) {
			player.setMaxVolume();
			return player.playWavFile(wavFileName);
		}
		
		return false;
	}
	
	/**
	 * Clears the header flag and, once a test type or direct-test mode is set, wakes a ready meter
	 * that is still in NOT_INSERTED.
	 */
	public void setChoicedType(short type) {
		
		IsWroteWavHeader = false;
		choicedType = type;
		
		if ((m_bDirectTest || choicedType != 0) && 
				mMirelorReady &&
				g_eMirelorState == DeviceState.NOT_INSERTED) {
			
			wakeupDevice();
		}
	}
	
	public void setUseWakeupSound(boolean use) {
		useWakeupSound = use;
	}
	
	public void setWakeupSoundResId(int id) {
		iWakeupSoundID = id;
	}

	/**
	 * resetTest stops any running capture first; isWavRecording must be set before StartRec so the
	 * header is written and the decoder allocates its PCM buffer.
	 */
	public boolean startRecord() {		
		resetTest();
		if (null == recorder) {
			return false;
		}
		isWavRecording = true;
		IsWroteWavHeader = true;
		return recorder.StartRec();
	}
	
	/**
	 * Stopping AudioRecord ends the decoder loop, which fills in the WAV sizes when it exits; the
	 * returned path may therefore point to a file not yet finalised.
	 */
	public String stopRecord() {
		isWavRecording = false;
		if (recorder != null) {
			recorder.stopRecording();
			IsWroteWavHeader = false;
			return recorder.getLogFilePath();
		}
		else {
			IsWroteWavHeader = false;
			return null;
		}
	}
	
	public void wakeupDevice() {
		Log.i(TAG, "glucose lib ver:1.1.4-2020.07.03");
		// A sleeping meter is not woken by sound: the last state is re-announced and the 80 s
		// sleep countdown restarts.
		if (deviceSleeping) {
			deviceSleeping = false;
			
			Intent intent = new Intent(STATE_CHANGED);
			intent.setPackage(getPackageName());
			intent.putExtra("state", m_eLastState.ordinal());
			sendBroadcast(intent);
			
			startSleepTimer();
			return;
		}
		
		if (useWakeupSound && iWakeupSoundID != 0) {
			MediaPlayer sound = MediaPlayer.create(this, iWakeupSoundID);
			// Each wakeup sound creates its own MediaPlayer, released when it finishes.
			sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			sound.start();
		}
		
		// The vibration is stopped and wakeupTask runs after wakeupDelayMs on the handler thread.
		if (mMirelorReady) {
			vibrator.cancel();
			handler.postDelayed(wakeupTask, wakeupDelayMs);
		}
	}
	
	public void writeSN(String newSN) {
		if (mMirelorReady && (g_eMirelorState == DeviceState.DEVICE_CHECK_FINISH ||
				 g_eMirelorState == DeviceState.TEST_PAPER_REMOVED)) {
			
			player.writeSN(newSN);
		}	
	}

	/**
	 * Replaces any running timer with one whose first SleepTimeoutTask runs after 80 s and then
	 * every second; pending sleep and comm tasks are dropped first.
	 */
	private void startSleepTimer() {
		
		Date todo = new Date(System.currentTimeMillis() + 80000);
		timeoutState = -2;
		handler.removeCallbacks(sleepTask);
		handler.removeCallbacks(commTask);
		if (timer != null) {
			timer.cancel();
			timer.purge();
		}
		
		// With debugLog set the old timer is cancelled but no new countdown is armed.
		if (debugLog) {
			return;
		}
		
		timer = new Timer(true);
		timer.scheduleAtFixedRate(new SleepTimeoutTask(this), todo, 1000);
	}
		
	/**
	 * COMMUNICATING is set before the recorder starts, so the decoder treats the first pulses as a
	 * handshake; setMaxVolume can block the caller for several seconds.
	 */
	final void startTest() {
		changeState(DeviceState.COMMUNICATING);
		
		if (!player.setMaxVolume()) {
			Log.i(TAG, "AudPly: start failed!");
			changeState(DeviceState.CREATE_PLAYER_FAIL);
		}
		else if (!recorder.StartRec()) {
			Log.i(TAG, "AudRec: start failed!");
			changeState(DeviceState.CREATE_RECORDER_FAIL);
		}
		else {
			// The timeout is removed before posting so only one test timeout is pending.
			handler.removeCallbacks(timeoutTask);
			handler.postDelayed(timeoutTask, nTestTimeoutMs);
			handler.postDelayed(startTask, startDelayMs);
		}
	}
	
	/**
	 * Cancels every posted task, stops the tone and recording, restores the volume saved by
	 * setMaxVolume (only when ready) and clears the checking and sleeping flags.
	 */
	final void resetTest() {
		handler.removeCallbacks(wakeupTask);
		handler.removeCallbacks(startTask);
		handler.removeCallbacks(timeoutTask);
		handler.removeCallbacks(sleepTask);
		handler.removeCallbacks(commTask);
		
		if (null != player) {
			player.stop();
		}
		if (mMirelorReady && (null != player)) {
			player.restoreVolume();
		}
		
		if (null != recorder) {
			recorder.stopRecording();
		}
		
		m_bChecking = false;
		deviceSleeping = false;
		timeoutState = -1;
		if (timer != null) {
			timer.cancel();
		}
	}
	
	/**
	 * Replaces any timer with one firing CommTimeoutTask after 1 s and then every second, and
	 * restarts the retry count.
	 */
	private void startCommTimer() {
		
		Date todo = new Date(System.currentTimeMillis() + 1000);
		timeoutState = -1;
		retryCount = 0;
		handler.removeCallbacks(sleepTask);
		handler.removeCallbacks(commTask);
		if (timer != null) {
			timer.cancel();
			timer.purge();
		}
		timer = new Timer(true);
		timer.scheduleAtFixedRate(new CommTimeoutTask(this), todo, 1000);
	}
	
	/**
	 * Applies state side effects and broadcasts; it is called from the handler thread and the
	 * decoder thread alike.
	 */
	final void changeState(DeviceState state) {

		// A pending sleep is undone first, so the compare below works against the state held
		// before the sleep.
		if (deviceSleeping && g_eMirelorState == DeviceState.TIME_OUT_DEVICE_SLEEP) {
			deviceSleeping = false;
			g_eMirelorState = m_eLastState;
		}
		
		// A repeated state is dropped without a broadcast; for example DEVICE_CHECK_FINISH twice
		// in a row sends one broadcast.
		if (state == g_eMirelorState) {
			return;
		}
		
		// The sleep state is never saved as last state, so waking can restore the real one.
		if (state != DeviceState.TIME_OUT_DEVICE_SLEEP) {
			m_eLastState = state;
		}
		
		// sendMessage only decides whether g_eMirelorState takes the new state; the intent is
		// still broadcast for every case that reaches the end.
		boolean sendMessage = true;
		Intent intent = new Intent(STATE_CHANGED);
		intent.setPackage(getPackageName());
		intent.putExtra("state", state.ordinal());
		Log.i(TAG, "notifyChange,state=" + state);
			
		switch (state) {
		// Removal clears the identity and measurement fields to their "unknown" markers (-1, 0,
		// empty).
		case NOT_INSERTED:
			vibrator.cancel();
			if (!debugLog) {
				choicedType = 0;
			}
			deviceVersion = -1;
			protocolVersion = -1;
			swVersion = 0;
			serialNumber = "";
			voltage = 0;
			temperature = 0;
			glucoseCurrent = -1;
			break;
			
		// A failed insertion check counts as a failure, stops all audio and tasks and vibrates.
		case INSERT_CHECK_ERROR:
			testFailCount++;
			resetTest();			
			vibrator.vibrate(sVibratePatternLong, -1);
			if (debugLog) {
				testCostMillis = Calendar.getInstance().getTimeInMillis() - startTimeMillis;
				Log.i(TAG, "时间节点------- 测量失败=" + testCostMillis + "ms，数据长度：" + pulseCount);
			}
			break;
			
		// Only a handshake seen while COMMUNICATING is accepted; otherwise the method returns
		// without broadcasting or storing the state.
		case MIRELOR_INSERTED:
			if (g_eMirelorState != DeviceState.COMMUNICATING) {
				return ;
			}
			else {
				if (debugLog) {
					recogCostMillis = Calendar.getInstance().getTimeInMillis() - startTimeMillis;
					Log.i(TAG, "时间节点------- Recog cost=" + recogCostMillis + "ms");
				}
				
				// Groups 0 and 1 get the recognition tone built on m_audPlyDataToneC, group 2 the
				// other tone.
				if (nGroupIndex <= 1) {
					player.playRecogTone(true);
				}
				else {
					player.playRecogTone(false);
				}		
				
				// The test timeout is restarted so the info frame has a full nTestTimeoutMs to
				// arrive.
				handler.removeCallbacks(timeoutTask);
				handler.postDelayed(timeoutTask, nTestTimeoutMs);
				lastTestSequence = -1;
			}
			break;
			
		case DEVICE_CHECK_FINISH:
			startSleepTimer();
			
			if (debugLog) {
				testCostMillis = Calendar.getInstance().getTimeInMillis() - startTimeMillis;
				Log.i(TAG, "时间节点------- Recog cost=" + testCostMillis + "ms");
			}
			
			// From now on handleByte validates result and event frames instead of the info frame.
			m_bChecking = true;
			testSuccessCount++;
			m_nCheckNum = 0;
			break;		
			
		// The sleep timer and notify tone run even for a repeated frame, but a repeat returns
		// before broadcasting; e.g. resultFlags 0x23 twice gives one result broadcast.
		case TEST_FINISH:
			startSleepTimer();
			player.playNotifyTone();
			
			// the same result frame may arrive more than once
			if (deviceVersion != -1 && lastTestSequence == resultFlags) {
				return;
			}
			lastTestSequence = resultFlags;
			if (!overRange) {
				vibrator.vibrate(sVibratePatternLong, -1);
				
				debugNormalCount++;
			}
			else {
				debugOverRangeCount++;
			}
			// Result extras carry the reading, a timestamp, the over-range flag (1 or 0) and the
			// meter identity decoded from the info frame.
			intent.putExtra("value", glucose);
			intent.putExtra("date", Calendar.getInstance());
			if (overRange)
				intent.putExtra("flag", 1);
			else 
				intent.putExtra("flag", 0);
			
			intent.putExtra("type", choicedType);
			intent.putExtra("dev_hwver", getDeviceVer());
			intent.putExtra("dev_sn", serialNumber);
			intent.putExtra("dev_swver", swVersion);
			intent.putExtra("dev_vol", voltage);
			intent.putExtra("dev_temp", temperature);
			break;

		// A used strip restarts the sleep countdown and vibrates to alert the user.
		case OLD_TEST_PAPER_INSERTED:
			startSleepTimer();
			vibrator.vibrate(sVibratePatternLong, -1);
			break;	
			
		case TEST_PAPER_INSERTED:
		case TEST_PAPER_REMOVED:
			startSleepTimer();
			vibrator.cancel();
			break;
			
		// Failures stop audio and tasks unless the meter is asleep, where resetTest would clear
		// deviceSleeping.
		case CREATE_PLAYER_FAIL:
		case CREATE_RECORDER_FAIL:
		case TEST_TIME_OUT:
		case VOLTAGE_LOW:
		case UNKNOW_CAUSE_ERROR:
		case TIME_OUT_DEVICE_SLEEP:
		case TEMPERATURE_LOW_ERROR:
		case TEMPERATURE_HIGH_ERROR:
		case NEED_CALIBRATE:
			if (!deviceSleeping) {
				resetTest();
			}
			vibrator.vibrate(sVibratePatternLong, -1);
			break;
		
		// Start of measurement switches from the sleep countdown to the one-second communication
		// timer.
		case START_TEST:
			startCommTimer();
			break;
			
		// Info states are broadcast but leave g_eMirelorState as it was.
		case VOLTAGE_INFO:
		case TEMPERATURE_INFO:
		case SN_INFO:
		case SWVER_INFO:
		case TUNING_INFO:
			sendMessage = false;
			break;
		case TIMEOUT_UPDATE:
			sendMessage = false;
			break;
		default:
			break;
		}
		
		if (sendMessage) {
			g_eMirelorState = state;
		}
		sendBroadcast(intent);
		// The audio notice uses g_eMirelorState, which for info states is still the previous
		// state.
		sendAudioNotify(g_eMirelorState, glucose);
	}

	/**
	 * Coalesces notices: any paused track and any pending message are dropped, and only the newest
	 * state is delivered 400 ms later. arg2 is the reading to one decimal times ten, e.g. 5.46 →
	 * round(54.6)=55 → 5.5 → 55.
	 */
	private void sendAudioNotify(DeviceState eState, float fResultPoint) {
		if (!bAudioNotifyEnable) {
			return;
		}
		if (m_audNotifyHandler != null) {
			if (audioTrack != null) {
				if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
						audioTrack.pause();
				}
			}
			m_audNotifyHandler.removeMessages(0);
			Message aud_notify_msg = m_audNotifyHandler.obtainMessage();
			aud_notify_msg.what = 0;
			aud_notify_msg.arg1 = eState.ordinal();
			aud_notify_msg.arg2 = (int) (Math.round(fResultPoint * 10) / 10f * 10);
			m_audNotifyHandler.sendMessageDelayed(aud_notify_msg, 400);
		}
	}

	/**
	 * Returning null means clients cannot bind; the service is driven by start intents and the
	 * static helpers.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * Owns the AudioRecord, the optional WAV output and test input, and the reader and decoder
	 * threads created anew by each StartRec.
	 */
	class AudioRecorder {
		private RandomAccessFile os;
		private FileInputStream testFile;
		private int m_audRecWroteBytes;
		private short m_audRecChannelCount;
		private AudioRecord audioRecord = null;
		private short waveAccumulator = 0;
		private int m_audRecBufferSize;
		private Thread readerThread;
		private Thread decoderThread;
		
		/**
		 * Buffer size is 16384 bytes unless the platform minimum is larger, in which case
		 * (min*8+7)/8 keeps the minimum itself; an error result leaves 0, which makes StartRec
		 * fail.
		 */
		public AudioRecorder() {

			int minBufferSize = AudioRecord.getMinBufferSize(audRecSampleRate, audRecChannels, AudioFormat.ENCODING_PCM_16BIT);
			
			Log.i(TAG, "AudRec: min buffer=" + minBufferSize);
			if (minBufferSize < 0) {
				Log.i(TAG, "AudRec: Error to get min buffer!");
				m_audRecBufferSize = 0;
				return;
			}
			m_audRecBufferSize = 16384;
			if (m_audRecBufferSize < minBufferSize) {
				m_audRecBufferSize = (minBufferSize * 8 + 7) / 8;
			}
		}

		/**
		 * Stops the current recording and joins the old threads, whose loops end once recording
		 * stops, before creating a new AudioRecord; both threads share the new record and queue.
		 */
		public Boolean StartRec() {
			int bufferSize = m_audRecBufferSize;
			if (bufferSize <= 0) {
				return false;
			}
			stopRecording();
			joinThread(readerThread);
			joinThread(decoderThread);
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, audRecSampleRate, audRecChannels, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
			if (null != audioRecord && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
				m_audRecWroteBytes = 0;
				// Skips 22 bytes to the WAV channel-count field, reads it little-endian, then
				// skips 20 bytes to offset 44, where the data of a plain 44-byte header starts.
				if (testFileMode) {
					try {
						File file = new File(testFileName);
						Log.i(TAG, "Test file size: " + file.length());
						testFile = new FileInputStream(file);            
						testFile.skip(22);
			            byte[] buf = new byte[2];
						int resultCount = testFile.read(buf, 0, 2);
						if (resultCount > 0) {
							m_audRecChannelCount = (short) ((buf[1] << 8) | (buf[0] & 0xff));
						}
						Log.i(TAG, "fileChannels: " + m_audRecChannelCount);
						testFile.skip(20);
					} catch (Exception e) {
						Log.i(TAG, "AudRec: Can't open test file: " + testFileName);
						testFile = null;
					}			
		        }
				if (isWavRecording) {
					wavWriteHeader();
				}
				audioRecord.startRecording();
				// Holds at most 40 chunks; AudioReader uses add, which throws
				// IllegalStateException when all slots are full, so the decoder has to keep up.
				LinkedBlockingQueue<List<Short>> queue = new LinkedBlockingQueue<List<Short>>(40);
				
				// Both constructors halve the value again: 16384 bytes → 8192 passed → 4096 shorts
				// per read.
				readerThread = new Thread(new AudioReader(queue, m_audRecBufferSize / 2));
				decoderThread = new Thread(new SignalDecoder(queue, m_audRecBufferSize / 2));
				readerThread.start();
				decoderThread.start();
		
				Log.i(TAG, "AudRec: Recording started!");
				return true;
			} else {
				Log.i(TAG, "AudRec: Create failed!");
		
				if (audioRecord != null) {
					Log.i(TAG, "AudRec: released");
					audioRecord.release();
					audioRecord = null;
				}
		
				return false;
			}
		}
		
		public DeviceState getMirelorState() {
			return g_eMirelorState;
		}

		/**
		 * Falls back to external storage when the log folder is empty and creates only the last
		 * directory level; the file name includes Build.MODEL.
		 */
		public String getLogFilePath() {
			String path = LogManager.getLogFolder();
			if (path.length() == 0) {
				path = Environment.getExternalStorageDirectory().getPath();
			}
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdir();
			}
			return path + File.separator + "acme" + "_" + Build.MODEL + ".wav";
		}
		
		/**
		 * waveAccumulator ORs in every averaged sample, so this stays true only while every sample
		 * seen was zero.
		 */
		public boolean isAllWaveDataZero() {
			return waveAccumulator == 0;
		}
		 
		public Boolean isReady() {
			return (audioRecord == null);
		}

		/**
		 * Writes a 44-byte PCM header with the two size fields as 0 placeholders; RandomAccessFile
		 * writes big-endian, so each number is byte-reversed into WAV's little-endian order. For 2
		 * channels the byte rate is 44100*2*2 = 176400 and the block align is 4.
		 */
		private void wavWriteHeader() {
			try {
		
				String logFilePath = getLogFilePath();
				Log.i(TAG, "AudRec: wav file: " + logFilePath);
				File logFile = new File(logFilePath);
				if (logFile.exists()) {
					logFile.delete();
				}
		
				// the filtered recording stores filtered and raw samples as two channels
				int channelCount = 2;
				if (!useFftFilter) {
					channelCount = 1;
				}
				
				os = new RandomAccessFile(logFile, "rw");
				os.setLength(0);
				os.writeBytes("RIFF");
				os.writeInt(0);
				os.writeBytes("WAVE");
				os.writeBytes("fmt ");
				os.writeInt(Integer.reverseBytes(16));
				os.writeShort(Short.reverseBytes((short) 1));
				os.writeShort(Short.reverseBytes((short) channelCount));
				os.writeInt(Integer.reverseBytes(audRecSampleRate));
				os.writeInt(Integer.reverseBytes(audRecSampleRate * channelCount * 16 / 8));
				os.writeShort(Short.reverseBytes((short) (channelCount * 16 / 8)));
				os.writeShort(Short.reverseBytes((short) 16));
				os.writeBytes("data");
				os.writeInt(0);
			} catch (Exception e) {
				Log.i(TAG, "AudRec: Can't create acme.wav!");
				os = null;
			}
		}

		/**
		 * Skips a null thread and the calling thread, since a thread joining itself would wait
		 * forever; an interrupt is passed on by re-setting the flag.
		 */
		private void joinThread(Thread thread) {
			if (thread == null || thread == Thread.currentThread()) {
				return;
			}
			try {
				thread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}

		/**
		 * Only stops capture; the reader thread releases the AudioRecord when its loop sees that
		 * recording has stopped.
		 */
		private void stopRecording() {
			if (null != audioRecord && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
				Log.i(TAG, "AudRec: stopped");
				audioRecord.stop();
			}
		}
	
		/**
		 * Patches the RIFF size (data + 36) at offset 4 and the data size at offset 40, e.g. 88200
		 * data bytes give 88236; on failure the file is dropped without the sizes.
		 */
		private void finalizeWavFile() {
			try {
				os.seek(4);
				os.writeInt(Integer.reverseBytes(m_audRecWroteBytes + 36));
				os.seek(40);
				os.writeInt(Integer.reverseBytes(m_audRecWroteBytes));
				os.close();
				os = null;
			} catch (IOException e) {
				os = null;
			}
		}
		
	    /**
	     * Consumer thread: takes chunks from the queue, optionally filters and records them, turns
	     * samples into pulse widths and decodes handshake bytes or frames.
	     */
	    class SignalDecoder implements Runnable {
			private byte nGroup = 0;
			// preamble patterns sent by the device at the start of communication
	        private final byte[] m_bLevelPreambleHighFirst1 = { (byte) 0x80, 0x08, (byte) 0x88, 0x00 };
	        private final byte[] m_bLevelPreambleHighFirst2 = { (byte) 0x80, 0x08, (byte) 0xAA, 0x55 };
	        private final byte[] m_bLevelPreambleHighFirst3 = { (byte) 0xC3, 0x3C, (byte) 0xCC, 0x33 };
	        private final byte[] m_bLevelPreambleHighFirst4 = { (byte) 0xC3, 0x3C, (byte) 0xA5, 0x5A };
	        private final byte preambleLength = 4;
	        private final byte frameStartByte = -1;
	        private final byte frameEndByte = -1;
	        private final byte cmdDeviceInfo = 0;
	        private final byte cmdDeviceInfoSeq = 16;
	        private final byte cmdPaperInserted = 2;
	        private final byte cmdResult = 1;
	        private final byte cmdStartTest = 3;
	        private final byte cmdPaperRemoved = 4;
	        private final short cmdError = 6;
	        private final short cmdSerialNumber = 7;
	        private final short cmdSwVersion = 8;
	        private final short cmdNewSerialNumber = 9;
	        private final short cmdTuning = 10;
	        private final short maxCmd = 10;
	        private final byte cmdIndex = 2;
	        private final byte dataIndex0 = 4;
	        private final byte dataIndex1 = 5;
	        private final byte dataIndex2 = 6;
	        private final byte voltageIndex = 4;
	        private final byte temperatureLowIndex = 5;
	        private final byte temperatureHighIndex = 6;
	        private final byte errorValueLowIndex = 5;
	        private final byte errorValueHighIndex = 6;
	        private final byte defaultFrameLength = 8;
	        
	        /**
	         * Expected frame size in bytes; the 8th byte can raise it to a value from 9 to 31.
	         */
	        private byte frameLength = 8;
			/**
			 * Bytes of the frame being assembled, or all bytes decoded in one handshake pass.
			 */
			private byte[] comDataOfBit = new byte[255];
	        /**
	         * During the preamble it counts narrow pulse pairs; while receiving it counts bits of
	         * the current byte.
	         */
	        private byte bitCount = 0;
	        private byte wideHits = 0;
	        private byte narrowHits = 0;
	        private byte group2Hits = 0;
			private byte comDataOfBitIndex = 0;
	        private byte parity = 0;
	        private short shiftData = 0;
	        private boolean groupDetected = false;
	        private boolean m_bRecevingBit = false;
	        /**
	         * Sign of the current sample run (the sample value itself), its length and its sum,
	         * then the sign and accumulated width of the current pulse; all persist across chunks.
	         */
	        private int m_nLastSymbolFlag = 0;
	        private int m_nSymbolCount = 0;
	        private int m_nCallib_SymbolScopeSum = 0;
	        private int m_nLastPulseFlag = 0;
	        private int m_nPulseWidth = 0;
			private int m_audRecFiltBufferSize = 0;
			/**
			 * Keeps the current chunk so the next call to applyFilter can place it ahead of the
			 * new samples.
			 */
			private SampleBuffer filterHistory = new SampleBuffer(1000);
	        /**
	         * Narrowest wide pair and widest narrow pair seen in one decoding pass; their gap
	         * measures how cleanly that alignment separated 1s from 0s.
	         */
	        int minWide = 40;
	        int maxNarrow = 0;
	        /**
	         * Length of the current partial match against each of the four preamble patterns.
	         */
	        private int preambleMatch1 = 0;
	        private int preambleMatch2 = 0;
	        private int preambleMatch3 = 0;
	        private int preambleMatch4 = 0;
	        private final LinkedBlockingQueue<List<Short>> queue;
	        private int m_audRecReadBufferSize;
	        private short[] m_audRecReadBufferIn;
			private byte[] m_audRecPcmBuffer;
			private short[] m_audRecFftBufferIn;
			private Utils filter;
	        
	        /**
	         * Runs on each StartRec, so the group and half-pulse alignment are reset to their
	         * defaults before every capture; variant 0 or 1 means high-first.
	         */
	        public SignalDecoder(LinkedBlockingQueue<List<Short>> readerAudioQueue, int readBufferSize) {
	            this.queue = readerAudioQueue;
				
				if (signalType == 1) {
					nGroupIndex = 0;
				} else if (signalType == 2) {
					nGroupIndex = 1;
				} else if (signalType == 3) {
					nGroupIndex = 2;
				} else {
					nGroupIndex = 1;
				}
				
				nGroup = (byte) nThresholds[nGroupIndex][4];
				if (variant != 0 && variant != 1) {
					m_bHighFirst = false;
				}
				else {
					m_bHighFirst = true;
				}
				
	            // Half of the value passed in, the same size AudioReader uses, so every chunk fits
	            // into m_audRecReadBufferIn.
	            this.m_audRecReadBufferSize = readBufferSize / 2;
	            this.m_audRecReadBufferIn = new short[this.m_audRecReadBufferSize];

				if (isWavRecording) {
					m_audRecPcmBuffer = new byte[this.m_audRecReadBufferSize * 2];
				}
	            
	            Log.i(TAG, "AudioRecordThread: useFilter:" + useFftFilter);
	            
	    		// The filter buffer has room for the chunk plus 1024 history samples, rounded up
	    		// to a power of two: 4096+1024=5120, log2 is about 12.3, so 1<<13 = 8192.
	    		if (useFftFilter) {
	    			m_audRecFiltBufferSize = m_audRecReadBufferSize + 1024;
	    		 	
		            if (!Utils.isPowerOf2(m_audRecFiltBufferSize)) {
		            	// round up to the next power of two
		                m_audRecFiltBufferSize = 1 << ((int) (Math.log(m_audRecFiltBufferSize) / Math.log(2.0)) + 1);
		            }
		            m_audRecFftBufferIn = new short[m_audRecFiltBufferSize];
		            Log.i(TAG, "AudioRecordThread: filterBufferSize:" + m_audRecFiltBufferSize + ",m_audRecReadBufferSize:" + m_audRecReadBufferSize);
		            if (filter == null) {
	    			    filter = new Utils(m_audRecFiltBufferSize);
		            }
	            }
	        }
	        
			/**
			 * Writes a stereo frame per sample, filtered value first and raw value second,
			 * little-endian; it flushes every 2·len bytes, i.e. after each half of the chunk, so
			 * the buffer never holds more than 2·m_audRecReadBufferSize bytes.
			 */
			void writeFiltedWavPCM(List<Short> rawData) {
				if (null != os) {
					int len = rawData.size();
					int total = len * 2;
					int j = 0;
					for (int i = 0; i < len; i++) {
						m_audRecPcmBuffer[j++] = (byte) (m_audRecReadBufferIn[i] & 0xff);
						m_audRecPcmBuffer[j++] = (byte) (m_audRecReadBufferIn[i] >> 8);
						m_audRecPcmBuffer[j++] = (byte) (rawData.get(i) & 0xff);
						m_audRecPcmBuffer[j++] = (byte) (rawData.get(i) >> 8);
						if (j == total) {
							try {
								os.write(m_audRecPcmBuffer, 0, j);
								m_audRecWroteBytes += j;
								j = 0;
							} catch (IOException e) {
								os = null;
							}
						}
					}
				}
			}
			
			/**
			 * Lays out the previous chunk (as returned from filterHistory), then the new chunk,
			 * then zeros, filters the whole buffer and copies back only the new part at offset
			 * restored; afterwards filterHistory holds the new chunk.
			 */
			private void applyFilter(int len) {
				int restored;
				if (filterHistory.size() != 0) {
					restored = filterHistory.toList(m_audRecFftBufferIn);
					filterHistory.clear();
				} else {
					restored = 0;
				}
				for (int i = restored; i < m_audRecFiltBufferSize; i++) {
					if (i < restored + len) {
						m_audRecFftBufferIn[i] = m_audRecReadBufferIn[i - restored];
						filterHistory.add(m_audRecReadBufferIn[i - restored]);
					} else {
						m_audRecFftBufferIn[i] = 0;
					}
				}
				try {
					System.currentTimeMillis();
					filter.doFilter(m_audRecFftBufferIn, 150, 5000, 44100.0);
					System.currentTimeMillis();
					for (int i = 0; i < len; i++) {
						m_audRecReadBufferIn[i] = m_audRecFftBufferIn[restored + i];
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			/**
			 * Drops the bytes before the next 0xFF after position 0 and keeps that 0xFF as the new
			 * frame start; e.g. [FF 01 02 FF 05] becomes [FF 05]. Without another 0xFF the frame
			 * empties.
			 */
			private void dropFrameHead() {
				int i;
				for (i = 1; i < comDataOfBitIndex && comDataOfBit[i] != -1; i++) {
				}
				int j = 0;
				while (i < comDataOfBitIndex) {
					comDataOfBit[j] = comDataOfBit[i];
					i++;
					j++;
				}
				comDataOfBitIndex = (byte) j;
			}
			
			private void resetBitReceiver() {
				m_bRecevingBit = false;
				bitCount = 0;
			}
	        
			/**
			 * Writes the chunk as mono 16-bit little-endian PCM when a WAV file is open.
			 */
			void writeAudioDataToFile(int len) {
				if (null != os) {
					int i = 0;
					for (int j = 0; j < len; j++) {
						m_audRecPcmBuffer[i++] = (byte) (m_audRecReadBufferIn[j] & 0xff);
						m_audRecPcmBuffer[i++] = (byte) (m_audRecReadBufferIn[j] >> 8);
					}
					try {
						os.write(m_audRecPcmBuffer, 0, i);
						m_audRecWroteBytes += i;
					} catch (IOException e) {
						os = null;
					}
				}
			}
	        
	        @Override
	        public void run() {
	        	Log.d(TAG, "Aud handle data: thread started!");
	        	
				while (null != audioRecord && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
					
					List<Short> sample = queue.poll();
					if (sample != null) {			
						// Copies the chunk into the shared read buffer, which applyFilter and
						// processSamples work on in place.
						for (int i=0; i<sample.size(); i++) {
							m_audRecReadBufferIn[i] = sample.get(i);
						}
						
						int m_audRecReadSized = sample.size();
						if (useFftFilter) {
							applyFilter(m_audRecReadSized);
						}
				
						processSamples(m_audRecReadSized);
						
						// In filtered mode the raw chunk becomes the second WAV channel, and the
						// mono write is skipped.
						if (useFftFilter) {
							writeFiltedWavPCM(sample);
							continue;
						}
						writeAudioDataToFile(m_audRecReadSized);
					}
				}
				
				if (os != null) {
					finalizeWavFile();
				}
				if (testFile != null) {
					try {
						testFile.close();
						testFile = null;
					} catch (Exception e) {
						testFile = null;
					}
				}
	        }
	        
	        public void run2() {
				Log.d(TAG, "AudRec: thread started!");
				
				if (null != audioRecord && audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
					Log.i(TAG, "AudRec: can't record, released");
					audioRecord.release();
					audioRecord = null;
					changeState(DeviceState.CREATE_RECORDER_FAIL);
				}
				
				pulseCount = 0;
				int m_audRecReadSized;
				while (null != audioRecord && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {				
					if (testFileMode && testFile != null) {
						m_audRecReadSized = 0;
						try {
							byte[] buf = new byte[m_audRecReadBufferSize * 2];
							m_audRecReadSized = testFile.read(buf, 0, m_audRecReadBufferSize * 2);
							if (m_audRecReadSized <= 0) {
								continue;
							}
							for (int i = 0; i < m_audRecReadSized / 2; i++) {
								m_audRecReadBufferIn[i] = (short) ((buf[i * 2 + 1] << 8) | (buf[i * 2] & 0xff));
							}
							m_audRecReadSized = m_audRecReadSized / 2;
						} catch (Exception e) {
							Log.i(TAG, "AudRec: Can't read test file");
							testFile = null;
						}
					}
					else {
						m_audRecReadSized = audioRecord.read(m_audRecReadBufferIn, 0, m_audRecReadBufferSize);				
						if (AudioRecord.ERROR_INVALID_OPERATION == m_audRecReadSized) {
							continue;
						}
					}
					
					if (!IsWroteWavHeader) {
						processSamples(m_audRecReadSized);
						continue;
					}
					writePcmToFile(m_audRecReadSized);
				}
				
				if (null != audioRecord) {
					Log.i(TAG, "AudRec: released");
					audioRecord.release();
					audioRecord = null;
				}
				if (os != null) {
					finalizeWavFile();
				}
				if (testFile != null) {
					try {
						testFile.close();
						testFile = null;
					} catch (Exception e) {
						testFile = null;
					}
				}
			}
	        
			private void writePcmToFile(int len) {
				if (null != os) {
					int i = 0;
					for (int j = 0; j < len; j++) {
						short value = m_audRecReadBufferIn[j];
						m_audRecPcmBuffer[i++] = (byte) (value & 0xff);
						m_audRecPcmBuffer[i++] = (byte) (value >> 8);
					}
					try {
						os.write(m_audRecPcmBuffer, 0, i);
						m_audRecWroteBytes += i;
					} catch (IOException e) {
						os = null;
					}
				}
			}
			
			// detects which threshold group the device uses from the pulse widths
			private void detectGroup(int width) {
				// Active only for the first handshake while COMMUNICATING with signalType 0. 10
				// consecutive widths in row 1 (12,17], or 4 in (17,22], choose group 1; 4
				// consecutive in row 2 (23,30] choose group 2; any other width resets all three
				// counts.
				if (g_eMirelorState == DeviceState.COMMUNICATING && signalType == 0 && !groupDetected) {
					if (width > nThresholds[1][1] && width <= nThresholds[1][2]) {
						Log.i(TAG, "RB:" + width);
						narrowHits++;
						wideHits = 0;
						group2Hits = 0;
						if (narrowHits >= 10) {
							Log.i(TAG, "RB X");
							groupDetected = true;
							nGroupIndex = 1;
						}
					} else if (width > nThresholds[1][2] && width <= nThresholds[1][3]) {
						Log.i(TAG, "RB:" + width);
						wideHits++;
						narrowHits = 0;
						group2Hits = 0;
						if (wideHits >= 4) {
							Log.i(TAG, "RB M");
							groupDetected = true;
							nGroupIndex = 1;
						}
					} else if (width > nThresholds[2][2] && width <= nThresholds[2][3]) {
						group2Hits++;
						narrowHits = 0;
						wideHits = 0;
						if (group2Hits >= 4) {
							groupDetected = true;
							nGroupIndex = 2;
						}
					} else {
						Log.i(TAG, "RB RST:" + width);
						narrowHits = 0;
						wideHits = 0;
						group2Hits = 0;
					}
					// The detected group starts bit counting afresh.
					if (groupDetected) {
						bitCount = 0;
					}
				}
			}
			
			private void resetFrame() {
				comDataOfBitIndex = 0;
			}
			
			// each bit is a pair of half pulses; a wide pair is a 1, a narrow pair a 0
			private void decodePulses(int[] pulses, int count, int start) {
				// Hunting mode counts narrow pairs, and a wide pair after 1 to 5 of them starts a
				// byte. Receiving mode shifts each pair into bit 8 and moves right. After 9 pairs
				// the first bit sits in bit 0 and the 9th is a parity bit. Parity over all 9 must
				// be even; the low 8 bits are the byte, least significant bit first.
				for (; start < count - 1; start += 2) {
					int width = Math.abs(pulses[start]) + Math.abs(pulses[start + 1]);
					if (m_bRecevingBit) {
						shiftData >>= 1;
						int[] thresholds = nThresholds[nGroupIndex];
						if (width > thresholds[1] && width <= thresholds[2]) {
							shiftData |= 0x100;
							parity ^= 1;
							if (width < minWide) {
								minWide = width;
							}
						} else {
							int[] thresholds1 = nThresholds[nGroupIndex];
							if (width >= thresholds1[0] && width <= thresholds1[2]) {
								if (width > maxNarrow) {
									maxNarrow = width;
								}
							} else {
								Log.i(TAG, "R: EN:" + width);
								resetBitReceiver();
								// An out-of-range width during the handshake ends the whole pass;
								// after the handshake, hunting just restarts.
								if (g_eMirelorState == DeviceState.COMMUNICATING) {
									return;
								}
							}
						}
						int bits = bitCount;
						if (bits >= 8) {
							resetBitReceiver();
							if (parity != 0) {
								Log.i(TAG, "R: Bit Check error!");
								resetFrame();
							} else {
								shiftData &= 0xff;
								Log.i(TAG, "R: D=" + String.format("%02X", shiftData));
								// Handshake bytes are only collected for matchPreamble; after the
								// handshake each byte goes into frame assembly.
								if (g_eMirelorState == DeviceState.COMMUNICATING) {
									comDataOfBit[comDataOfBitIndex++] = (byte) shiftData;
								} else {
									handleByte();
								}
							}
						} else {
							bits++;
							bitCount = (byte) bits;
						}
					} else {
						int[] thresholds = nThresholds[nGroupIndex];
						if (width >= thresholds[0] && width <= thresholds[1]) {
							bitCount++;
						} else {
							int[] thresholds1 = nThresholds[nGroupIndex];
							if (width > thresholds1[1] && width <= thresholds1[2]) {
								byte count1 = bitCount;
								if (count1 >= 1 && count1 <= 5) {
									Log.i(TAG, "RS:" + width);
									m_bRecevingBit = true;
									bitCount = 0;
									shiftData = 0;
									parity = 0;
									// continue skips the reset below so the new byte's state is
									// kept.
									continue;
								}
							}
							bitCount = 0;
						}
					}
				}
			}
			
			/**
			 * Handshake: the group is detected from the leading pairs, then the batch is decoded
			 * twice, pairing pulses from an even offset and from one pulse later, and each result
			 * is matched against the preambles. The alignment that matched sets m_bHighFirst.
			 */
			private void processPulses() {
				if (g_eMirelorState == DeviceState.COMMUNICATING) {
					HandshakeTypeENUM handshake = HandshakeTypeENUM.HANDSHAKE_STATE_FAIL;
					resetFrame();
					resetBitReceiver();
					int start = 0;
					while (start < pulseCount - 1 && !groupDetected) {
						detectGroup(Math.abs(pulseBuffer[start]) + Math.abs(pulseBuffer[start + 1]));
						start += 2;
					}
					// Without a group the batch is dropped; once groupDetected is set, later
					// batches skip detection and start at 0.
					if (!groupDetected) {
						Log.i(TAG, "nGroupIndex识别失败");
						return;
					}
					preambleMatch1 = 0;
					preambleMatch2 = 0;
					preambleMatch3 = 0;
					preambleMatch4 = 0;
					resetFrame();
					resetBitReceiver();
					decodePulses(pulseBuffer, pulseCount, start);
					int firstMinWide = minWide;
					int firstMaxNarrow = maxNarrow;
					minWide = 40;
					maxNarrow = 0;
					HandshakeTypeENUM firstResult = matchPreamble(comDataOfBit);
					boolean firstHigh = firstResult == HandshakeTypeENUM.HANDSHAKE_TYPE_HIGH;
					preambleMatch1 = 0;
					preambleMatch2 = 0;
					preambleMatch3 = 0;
					preambleMatch4 = 0;
					resetFrame();
					resetBitReceiver();
					decodePulses(pulseBuffer, pulseCount, start + 1);
					HandshakeTypeENUM secondResult = matchPreamble(comDataOfBit);
					boolean secondLow = secondResult == HandshakeTypeENUM.HANDSHAKE_TYPE_LOW;
					// When both alignments match, the larger wide/narrow gap wins; e.g. first
					// |14-11|=3 and second |16-10|=6 choose the second. minWide and maxNarrow hold
					// the second pass here.
					if (secondResult != HandshakeTypeENUM.HANDSHAKE_STATE_FAIL && firstResult != HandshakeTypeENUM.HANDSHAKE_STATE_FAIL) {
						Log.i(TAG, String.format("都成功: minWide = %d, maxNarrow = %d; minWide1 = %d, maxNarrow1 = %d",
								minWide, maxNarrow, firstMinWide, firstMaxNarrow));
						if (Math.abs(minWide - maxNarrow) > Math.abs(firstMinWide - firstMaxNarrow)) {
							m_bHighFirst = secondLow;
						} else {
							m_bHighFirst = firstHigh;
						}
						changeState(DeviceState.MIRELOR_INSERTED);
						return;
					}
					if (secondResult != HandshakeTypeENUM.HANDSHAKE_STATE_FAIL) {
						Log.i(TAG, "drocessingData: 1开始校验成功" + secondResult);
						m_bHighFirst = secondLow;
						changeState(DeviceState.MIRELOR_INSERTED);
						return;
					}
					if (firstResult != HandshakeTypeENUM.HANDSHAKE_STATE_FAIL) {
						Log.i(TAG, "drocessingData: 0开始校验成功" + firstResult);
						m_bHighFirst = firstHigh;
						changeState(DeviceState.MIRELOR_INSERTED);
					}
					return;
				}
				// After the handshake every batch is decoded with the chosen alignment: offset 0
				// when high-first, else 1.
				resetFrame();
				resetBitReceiver();
				Log.i(TAG, "数据：第0位：" + pulseBuffer[0] + "，数据长度：" + pulseCount
						+ "，m_bHighFirst：" + m_bHighFirst + "，nGroupIndex: " + nGroupIndex);
				decodePulses(pulseBuffer, pulseCount, !m_bHighFirst ? 1 : 0);
			}
			
			/**
			 * Four matchers run in parallel over the decoded bytes. Each counts consecutive
			 * matches, and a mismatch restarts at 1 if the byte equals the pattern's first byte,
			 * else at 0. Scanning stops at the first complete match: patterns 1 and 2 mean HIGH, 3
			 * and 4 LOW. A later matcher does not advance on the byte that completed an earlier
			 * one.
			 */
			private HandshakeTypeENUM matchPreamble(byte[] data) {
				HandshakeTypeENUM result = HandshakeTypeENUM.HANDSHAKE_STATE_FAIL;
				for (int i = 0; i < comDataOfBitIndex && result == HandshakeTypeENUM.HANDSHAKE_STATE_FAIL; i++) {
					byte value = data[i];
					if (value == m_bLevelPreambleHighFirst1[preambleMatch1]) {
						preambleMatch1++;
					} else if (value == m_bLevelPreambleHighFirst1[0]) {
						preambleMatch1 = 1;
					} else {
						preambleMatch1 = 0;
					}
					if (preambleMatch1 == 4) {
						Log.i(TAG, "R: Wave HIGH first");
						preambleMatch1 = 0;
						result = HandshakeTypeENUM.HANDSHAKE_TYPE_HIGH;
					} else {
						if (value == m_bLevelPreambleHighFirst2[preambleMatch2]) {
							preambleMatch2++;
						} else if (value == m_bLevelPreambleHighFirst2[0]) {
							preambleMatch2 = 1;
						} else {
							preambleMatch2 = 0;
						}
					}
					if (preambleMatch2 == 4) {
						Log.i(TAG, "R: Wave HIGH(2) first");
						preambleMatch2 = 0;
						result = HandshakeTypeENUM.HANDSHAKE_TYPE_HIGH;
					} else {
						if (value == m_bLevelPreambleHighFirst3[preambleMatch3]) {
							preambleMatch3++;
						} else if (value == m_bLevelPreambleHighFirst3[0]) {
							preambleMatch3 = 1;
						} else {
							preambleMatch3 = 0;
						}
					}
					if (preambleMatch3 == 4) {
						Log.i(TAG, "R: Wave LOW first");
						m_bHighFirst = false;
						preambleMatch3 = 0;
						result = HandshakeTypeENUM.HANDSHAKE_TYPE_LOW;
					} else {
						if (value == m_bLevelPreambleHighFirst4[preambleMatch4]) {
							preambleMatch4++;
						} else if (value == m_bLevelPreambleHighFirst4[0]) {
							preambleMatch4 = 1;
						} else {
							preambleMatch4 = 0;
						}
					}
					if (preambleMatch4 == 4) {
						Log.i(TAG, "R: Wave LOW(2) first");
						result = HandshakeTypeENUM.HANDSHAKE_TYPE_LOW;
						m_bHighFirst = false;
						preambleMatch4 = 0;
					}
				}
				return result;
			}
			
			// collects a received byte into the frame and handles the frame once complete
			private void handleByte() {
				byte index = comDataOfBitIndex;
				if (index == 0) {
					short value = shiftData;
					if ((byte) value == -1) {
						comDataOfBitIndex = (byte) (index + 1);
						comDataOfBit[index] = (byte) value;
						frameLength = 8;
					}
					return;
				}
				Log.i(TAG, "F:" + comDataOfBitIndex);
				comDataOfBit[comDataOfBitIndex++] = (byte) (shiftData & 0xff);
				if (m_bChecking) {
					// A command byte out of range drops bytes up to the next 0xFF so a misaligned
					// start can resync.
					if (comDataOfBit[2] < 0 || comDataOfBit[2] > 10) {
						Log.i(TAG, "Drop byte");
						dropFrameHead();
						return;
					}
				}
				if (comDataOfBitIndex == 8) {
					short value = shiftData;
					// The 8th byte carries the length when it lies from 9 to 31, e.g. 24 makes the
					// frame 24 bytes long.
					if (value < 32 && value > 8) {
						frameLength = (byte) (value & 0xff);
						Log.i(TAG, "New len=" + frameLength);
					}
				}
				if (comDataOfBitIndex < frameLength) {
					return;
				}
				if ((byte) shiftData != -1) {
					Log.i(TAG, "Drop byte");
					dropFrameHead();
					return;
				}
				// XOR over the whole frame; the two 0xFF markers cancel each other.
				byte crc = 0;
				for (int i = 0; i < frameLength; i++) {
					crc ^= comDataOfBit[i];
				}
				if (crc != 0) {
					Log.i(TAG, "F XOR ERR! CRC=" + crc);
					dropFrameHead();
					return;
				}
				if (!m_bChecking) {
					if (comDataOfBit[2] != 0 && comDataOfBit[2] != 16) {
						Log.i(TAG, "F sequence ERR!");
						resetFrame();
						return;
					}
				}
				// Bytes 1, 2 and 4 to length-2 must add up to 0 modulo 256; byte 3 is not counted.
				// When the condition is false crc is still 0 from the XOR check, so the frame
				// passes.
				if (m_bChecking && deviceVersion != -1 || !m_bChecking && comDataOfBit[4] != -1) {
					crc = (byte) (comDataOfBit[1] + comDataOfBit[2]);
					for (int i = 4; i < frameLength - 1; i++) {
						crc += comDataOfBit[i];
					}
				}
				if (crc != 0) {
					Log.i(TAG, "F SUM ERR! CRC=" + crc);
					dropFrameHead();
					return;
				}
				byte[] frame = comDataOfBit;
				switch (frame[2]) {
				// The short 8-byte info frame uses flag bits in byte 6: 0x20 makes byte 4 a
				// voltage, else a device version; 0x10 makes byte 5 a temperature, else a protocol
				// version; 0x80 means low voltage; 0x40 means calibration is needed.
				case 0: {
					if (frameLength == 8) {
						if ((frame[6] & 0x20) == 0) {
							if (!m_bChecking && comDataOfBit[4] != -1) {
								deviceVersion = comDataOfBit[4];
								Log.i(TAG, "F: dev ver=" + deviceVersion);
							}
						} else {
							// Voltage is (raw+100)/100, e.g. 200 → 3.00.
							int value = frame[4] & 0xff;
							if (value > 0) {
								value += 100;
								voltage = value / 100.0F;
								changeState(DeviceState.VOLTAGE_INFO);
								Log.i(TAG, "F: V=" + voltage);
							}
						}
						if ((comDataOfBit[6] & 0x10) == 0) {
							if (!m_bChecking && comDataOfBit[4] != -1) {
								protocolVersion = comDataOfBit[5];
								Log.i(TAG, "F: Protocol ver=" + protocolVersion);
							}
						} else {
							// Temperature is 10 bits: byte 5 plus bits 0–1 of byte 6 as bits 8–9,
							// minus 1, over 10; e.g. 251 → 25.0.
							int high = (short) comDataOfBit[6] << 8 & 0x300;
							short value = (short) ((short) comDataOfBit[5] & 0xff | high);
							if (value > 0) {
								temperature = (value - 1) / 10.0F;
								changeState(DeviceState.TEMPERATURE_INFO);
								Log.i(TAG, "F: T=" + temperature);
							}
						}
						if ((comDataOfBit[6] & 0x80) != 0) {
							changeState(DeviceState.VOLTAGE_LOW);
							break;
						}
						if ((comDataOfBit[6] & 0x40) != 0) {
							changeState(DeviceState.NEED_CALIBRATE);
							break;
						}
						// The first info frame after the handshake completes the check; later ones
						// only cancel the running timer.
						if (g_eMirelorState == DeviceState.MIRELOR_INSERTED) {
							changeState(DeviceState.DEVICE_CHECK_FINISH);
							break;
						}
						timeoutState = -1;
						if (timer != null) {
							timer.cancel();
						}
						break;
					}
					// Long info frame: version bytes 4–5, voltage byte 8 (+100, /100), 9-bit
					// temperature from byte 9 and bit 0 of byte 6 (/10), and a 24-bit
					// little-endian software version in bytes 10–12; e.g. 05 02 00 → 517.
					deviceVersion = frame[4];
					Log.i(TAG, "F: dev ver=" + deviceVersion);
					protocolVersion = comDataOfBit[5];
					Log.i(TAG, "F: Protocol ver=" + protocolVersion);
					short rawVoltage = (short) (comDataOfBit[8] & 0xff);
					voltage = (rawVoltage + 100) / 100.0F;
					Log.i(TAG, "F: V=" + voltage);
					short tempHigh = (short) ((comDataOfBit[6] & 1) << 8);
					short rawTemperature = (short) (comDataOfBit[9] & 0xff | tempHigh);
					temperature = rawTemperature / 10.0F;
					Log.i(TAG, "F: T=" + temperature);
					swVersion = (comDataOfBit[11] & 0xff) << 8 | comDataOfBit[10] & 0xff | (0xff & comDataOfBit[12]) << 16;
					Log.i(TAG, "F: swVer=" + swVersion);
					if (swVersion >= 1536) {
						swVersion = 1331;
					}
					// Newer meters send the serial as ASCII from byte 13, ending at 0xFF or after
					// frameLength-14 characters; older ones send bytes 22 down to 13 as 20 hex
					// digits.
					if (deviceVersion > 7) {
						serialNumber = "";
						for (int i = 0; i < frameLength - 14; i++) {
							int pos = i + 13;
							if (comDataOfBit[pos] == -1) {
								break;
							}
							serialNumber = serialNumber + (char) comDataOfBit[pos];
						}
					} else {
						char[] hexChars = "0123456789ABCDEF".toCharArray();
						StringBuilder builder = new StringBuilder("");
						for (int i = 0; i < 10; i++) {
							int pos = 22 - i;
							builder.append(hexChars[(comDataOfBit[pos] & 0xf0) >> 4]);
							builder.append(hexChars[comDataOfBit[pos] & 0xf]);
						}
						serialNumber = builder.toString();
					}
					Log.i(TAG, "F: SN=" + serialNumber);
					if ((comDataOfBit[6] & 0x80) != 0) {
						changeState(DeviceState.VOLTAGE_LOW);
						break;
					}
					if ((comDataOfBit[6] & 0x40) != 0) {
						changeState(DeviceState.NEED_CALIBRATE);
						break;
					}
					if ((comDataOfBit[6] & 0x20) != 0) {
						changeState(DeviceState.TEMPERATURE_HIGH_ERROR);
						break;
					}
					if (g_eMirelorState == DeviceState.MIRELOR_INSERTED) {
						changeState(DeviceState.DEVICE_CHECK_FINISH);
						break;
					}
					timeoutState = -1;
					if (timer != null) {
						timer.cancel();
					}
					break;
				}
				// Bytes 4–5 are a little-endian word whose top bit flags over-range and whose low
				// 15 bits are the reading; byte 7 equal to 11 means bytes 8–9 hold the current.
				case 1: {
					int high = (short) frame[5] << 8;
					short raw = (short) ((short) frame[4] & 0xff | high);
					overRange = (raw & ~0x7fff) != 0;
					resultFlags = comDataOfBit[6];
					short value = (short) (raw & 0x7fff);
					if (comDataOfBit[7] == 11) {
						int currentHigh = (short) comDataOfBit[9] << 8;
						glucoseCurrent = (short) ((short) comDataOfBit[8] & 0xff | currentHigh);
						Log.i(TAG, "F: GlucoseCurrent=" + glucoseCurrent);
					} else {
						glucoseCurrent = -1;
					}
					// With a protocol version above 0 the high nibble of the flags adds a digit:
					// value 55 with flags 0x30 gives 553/100 = 5.53; otherwise 55/10 = 5.5.
					if (protocolVersion > 0) {
						short precise = (short) (value * 10 + (short) ((resultFlags & 0xff) >> 4));
						glucose = (precise & 0x7fff) / 100.0F;
						resultType = 2;
					} else {
						glucose = (value & 0x7fff) / 10.0F;
						resultType = 0;
					}
					Log.i(TAG, "F: Glucose=" + glucose);
					if (!debugLog) {
						// Out-of-range readings are clamped just beyond MIN_VALUE and MAX_VALUE,
						// so formatValue shows them as LOW and HIGH.
						if (Float.compare(glucose, MIN_VALUE) < 0) {
							glucose = 0.1F;
						} else if (Float.compare(glucose, MAX_VALUE) > 0) {
							glucose = 34.3F;
						}
					}
					changeState(DeviceState.TEST_FINISH);
					break;
				}
				// Paper insertion: byte 4 equal to 0 is a fresh strip with voltage in byte 5 and
				// temperature in byte 6 as raw*2/10 (125 → 25.0); anything else is reported as
				// used paper. The sequence marker makes the next result count as new.
				case 2: {
					lastTestSequence = 4096;
					if (comDataOfBit[4] == 0) {
						int value = (short) (comDataOfBit[5] & 0xff);
						if (deviceVersion != 255) {
							value += 100;
							voltage = value / 100.0F;
							Log.i(TAG, "Frame: Voltage=" + voltage);
							short rawTemperature = (short) (comDataOfBit[6] & 0xff);
							temperature = rawTemperature * 2 / 10.0F;
							Log.i(TAG, "F: T=" + temperature);
						}
						changeState(DeviceState.TEST_PAPER_INSERTED);
						break;
					}
					changeState(DeviceState.OLD_TEST_PAPER_INSERTED);
					break;
				}
				case 3:
					lastTestSequence = 4096;
					changeState(DeviceState.START_TEST);
					break;
				case 4:
					changeState(DeviceState.TEST_PAPER_REMOVED);
					break;
				// Byte 4 selects the error; for 2 and 3 bytes 5–6 hold a signed little-endian
				// value, e.g. 0x012C → 3.00 V, and a temperature of exactly 0 means too cold, any
				// other value too hot.
				case 6:
					if (frame[4] == 0) {
						changeState(DeviceState.UNKNOW_CAUSE_ERROR);
						break;
					}
					if (frame[4] == 1) {
						changeState(DeviceState.TIME_OUT_DEVICE_SLEEP);
						break;
					}
					if (frame[4] == 2) {
						short value = (short) ((short) frame[6] << 8 | (short) frame[5] & 0xff);
						voltage = value / 100.0F;
						changeState(DeviceState.VOLTAGE_LOW);
						break;
					}
					if (frame[4] == 3) {
						short value = (short) ((short) frame[6] << 8 | (short) frame[5] & 0xff);
						temperature = value / 10.0F;
						if (value == 0) {
							changeState(DeviceState.TEMPERATURE_LOW_ERROR);
							break;
						}
						changeState(DeviceState.TEMPERATURE_HIGH_ERROR);
					}
					break;
				// 24-bit little-endian serial, zero-padded to 7 digits: 1234 → "0001234".
				case 7: {
					int value = frame[4] & 0xff | (frame[5] & 0xff) << 8 | (frame[6] & 0xff) << 16;
					serialNumber = String.format("%07d", value);
					if (debugLog) {
						changeState(DeviceState.SN_INFO);
					}
					break;
				}
				case 8:
					swVersion = frame[4] & 0xff | (frame[5] & 0xff) << 8 | (frame[6] & 0xff) << 16;
					if (debugLog) {
						changeState(DeviceState.SWVER_INFO);
					}
					Log.i(TAG, "F: swVer=" + swVersion);
					break;
				// ASCII serial from byte 8, at most frameLength-9 characters, stopping at 0xFF.
				case 9:
					serialNumber = "";
					for (int i = 0; i < frameLength - 9; i++) {
						int pos = i + 8;
						if (comDataOfBit[pos] == -1) {
							break;
						}
						serialNumber = serialNumber + (char) comDataOfBit[pos];
					}
					Log.i(TAG, "F: New SN=" + serialNumber);
					if (debugLog) {
						changeState(DeviceState.SN_INFO);
					}
					break;
				// Byte 4 is the reference value, then three signed little-endian words from bytes
				// 5–6, 8–9 and 10–11; byte 7 is skipped.
				case 10:
					calDacVRef = frame[4];
					Log.i(TAG, "F: CalDACVRef=" + comDataOfBit[4]);
					calDacOffset = (short) (comDataOfBit[5] & 0xff | (short) (comDataOfBit[6] << 8));
					Log.i(TAG, "F: CalDACO=" + calDacOffset);
					calGain = (short) (comDataOfBit[8] & 0xff | (short) (comDataOfBit[9] << 8));
					Log.i(TAG, "F: CalGain=" + calGain);
					calAdaz = (short) (comDataOfBit[10] & 0xff | (short) (comDataOfBit[11] << 8));
					Log.i(TAG, "F: CalAdaz=" + calAdaz);
					if (debugLog) {
						changeState(DeviceState.TUNING_INFO);
					}
					break;
				default:
					break;
				}
				// Every dispatched frame, including the early breaks, clears the buffer for the
				// next frame.
				resetFrame();
			}
			
			// returns the signed width of a finished pulse, or 0 while a pulse is still running
			private int measurePulse(short sample) {
				int width = 0;
				// Consecutive samples of the same sign form a run. A strong run (average magnitude
				// 200 or more, nonzero, longer than column 6) of the opposite sign ends the
				// current pulse. Its width is returned with that pulse's sign, negative for a
				// negative pulse. Weak, short or same-sign runs add to the current pulse.
				if (sample > 0 && m_nLastSymbolFlag > 0 || sample == 0 && m_nLastSymbolFlag == 0 || sample < 0 && m_nLastSymbolFlag < 0) {
					m_nSymbolCount++;
					m_nCallib_SymbolScopeSum += sample;
				} else {
					if (m_nSymbolCount > 0) {
						m_nCallib_SymbolScopeSum /= m_nSymbolCount;
					}
					int average = m_nCallib_SymbolScopeSum;
					if (average >= 200 || average <= -200) {
						if (m_nLastSymbolFlag != 0) {
							if (m_nSymbolCount > nThresholds[nGroupIndex][6]) {
								if (m_nLastSymbolFlag > 0 && m_nLastPulseFlag > 0 || m_nLastSymbolFlag < 0 && m_nLastPulseFlag < 0) {
									m_nPulseWidth += m_nSymbolCount;
									m_nLastPulseFlag = m_nLastSymbolFlag;
								} else {
									width = m_nLastSymbolFlag > 0 ? -m_nPulseWidth : m_nPulseWidth;
									m_nPulseWidth = m_nSymbolCount;
									m_nLastPulseFlag = m_nLastSymbolFlag;
								}
							} else {
								m_nPulseWidth += m_nSymbolCount;
							}
						} else {
							m_nPulseWidth += m_nSymbolCount;
						}
					} else {
						m_nPulseWidth += m_nSymbolCount;
					}
					m_nLastSymbolFlag = sample;
					m_nSymbolCount = 1;
				}
				return width;
			}
			
			/**
			 * Averages each pair of samples, halving the rate. Widths below 20 go into
			 * pulseBuffer, and a batch never starts with a negative pulse. A longer width or a
			 * long quiet stretch ends the batch: it is decoded only with more than 120 pulses (240
			 * after the handshake), else dropped. A full buffer of 1000 is decoded at once.
			 */
			private void processSamples(int len) {
				for (int i = 0; i < len; i++) {
					short first = m_audRecReadBufferIn[i];
					i++;
					int sample = (short) ((first + m_audRecReadBufferIn[i]) / 2);
					waveAccumulator = (short) (waveAccumulator | sample);
					if (invertLowBit && sample >= -2000) {
						sample -= 2000;
						sample = (short) sample;
					} else if (invertHighBit && sample <= 2000) {
						sample += 2000;
						sample = (short) sample;
					}
					int width = measurePulse((short) sample);
					int pulseLimit = 120;
					if (width != 0) {
						if (pulseCount != 0 || width >= 0) {
							if (width < 20 && width > -20) {
								pulseBuffer[pulseCount++] = width;
								if (pulseCount > 999) {
									processPulses();
									pulseCount = 0;
								}
							} else {
								int count = pulseCount;
								if (g_eMirelorState != DeviceState.COMMUNICATING) {
									pulseLimit = 240;
								}
								if (count > pulseLimit) {
									processPulses();
									pulseCount = 0;
								} else {
									pulseCount = 0;
								}
							}
						}
					} else if (m_nSymbolCount > 20 || m_nPulseWidth > 20) {
						int count = pulseCount;
						if (g_eMirelorState != DeviceState.COMMUNICATING) {
							pulseLimit = 240;
						}
						if (count > pulseLimit) {
							processPulses();
							pulseCount = 0;
						}
					}
				}
			}
		}
		
		/**
		 * Producer thread: reads PCM from the microphone or the test file, copies each chunk into
		 * a new list and queues it for SignalDecoder.
		 */
		class AudioReader implements Runnable {
			private final LinkedBlockingQueue<List<Short>> queue;
	        private int m_audRecReadBufferSize;
	        private short[] m_audRecReadBufferIn;

			public AudioReader(LinkedBlockingQueue<List<Short>> readerAudioQueue, int readBufferSize) {
				this.queue = readerAudioQueue;
				this.m_audRecReadBufferSize = readBufferSize / 2;
				this.m_audRecReadBufferIn = new short[this.m_audRecReadBufferSize];
			}

			@Override
			public void run() {
				int m_audRecReadSized;
				Log.d(TAG, "AudRec: thread started!");
				
				// If recording never started, the record is released here and the failure
				// reported, so neither loop runs.
				if (null != audioRecord && audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
					Log.i(TAG, "AudRec: can't record, released");
					audioRecord.release();
					audioRecord = null;
					changeState(DeviceState.CREATE_RECORDER_FAIL);
				}
				
				pulseCount = 0;
				while (null != audioRecord && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
					
					if (testFileMode && testFile != null) {
						m_audRecReadSized = 0;
						try {
							byte[] buf = new byte[m_audRecReadBufferSize * 2];
							m_audRecReadSized = testFile.read(buf, 0, m_audRecReadBufferSize * 2);
							if (m_audRecReadSized <= 0) {
								continue;
							}
							// only the last channel of the test file is used
							int frameBytes = m_audRecChannelCount * 2;
							for (int i = 0; i < m_audRecReadSized / frameBytes; i++) {
								int base = i * frameBytes;
								m_audRecReadBufferIn[i] = (short) ((buf[(m_audRecChannelCount - 1) * 2 + base + 1] << 8)
										| (buf[base + (m_audRecChannelCount - 1) * 2] & 0xff));
							}
							m_audRecReadSized /= m_audRecChannelCount * 2;
						} catch (Exception e) {
							Log.i(TAG, "AudRec: Can't read test file");
							testFile = null;
						}
					}
					else {
						m_audRecReadSized = audioRecord.read(m_audRecReadBufferIn, 0, m_audRecReadBufferSize);				
						if (AudioRecord.ERROR_INVALID_OPERATION == m_audRecReadSized) {
							continue;
						}
					}
					
					if (m_audRecReadSized == 0) {
						continue;
					}
					
					List<Short> sample = new ArrayList<Short>(m_audRecReadSized);
					for (int i=0; i<m_audRecReadSized; i++) {
						sample.add(m_audRecReadBufferIn[i]);
					}
					queue.add(sample);
					
					// Multi-channel test files are paced with a 30 ms sleep per chunk, since file
					// reads are not limited by the capture rate.
					if (testFileMode && testFile != null && m_audRecChannelCount > 1) {
						try {
							Thread.sleep(30);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				
				// The AudioRecord is released here once capture stops, which is why stopRecording
				// only stops it.
				if (null != audioRecord) {
					Log.i(TAG, "AudRec: released");
					audioRecord.release();
					audioRecord = null;
				}
			}		
		}
	}
	
	/**
	 * Sends commands and tones through the 4000 Hz stereo toneTrack: buildFrame lays out a
	 * command, encodeBits turns it into tone symbols, and playTones/playFrame write the whole
	 * buffer in one streaming write. It also raises and restores the music volume and plays WAV
	 * files.
	 */
	public class AudioPlayer {
		public boolean volumeMaxed;
		FileInputStream wavFile;
		private Thread wavThread;
		byte[] audPlyBufferIn;
		AudioTrack wavTrack;
		private final int audPlyBufferSize = 1 * 1024 * 1024;
		/**
		 * Music volume saved by the first setMaxVolume, or -1 when nothing is saved; restoreVolume
		 * puts it back and clears it.
		 */
		private int softVolume = -1;
		private int audPlyMinBuffer = 0;
		/**
		 * Interleaved left/right pairs with the two channels in opposite sign; 32 shorts make 16
		 * stereo frames per pass, and encodeBits uses one whole pass as a 1 symbol.
		 */
		final private short[] m_audPlyDataTone = new short[] { 
				0,      0,
				16384,  -16384,
				26624,  -26624,
				31744,  -31744,
				32767,  -32768,
				31744,  -31744,
				26624,  -26624,
				16384,  -16384,
				0,      0,
				-16384, 16384,
				-26624, 26624,
				-31744, 31744,
				-32768, 32767,
				-31744, 31744,
				-26624, 26624,
				-16384, 16384
		};
		
		/**
		 * Same 16-frame layout holding two cycles; encodeBits and playFrame use its first half (8
		 * frames) as the short 0 symbol.
		 */
		final private short[] m_audPlyDataToneC = new short[] { 
				0,      0,
				31744,  -31744,
				32767,  -32768,
				31744,  -31744,
				0,      0,
				-31744, 31744,
				-32768, 32767,
				-31744, 31744,
				0,      0,
				31744,  -31744,
				32767,  -32768,
				31744,  -31744,
				0,      0,
				-31744, 31744,
				-32768, 32767,
				-31744, 31744
		};
		
		/**
		 * Four stereo frames of silence, the unit for lead and trail padding.
		 */
		final private short[] m_audPlyReadBbuffer = new short[] {
				0, 0, 0, 0, 0, 0, 0, 0
		};
		private AudioManager audManager;
		private AudioTrack toneTrack;
		
		/**
		 * If the tone track cannot be initialised it is released and left null, and every later
		 * tone method returns false or does nothing.
		 */
		AudioPlayer() {
			audManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			audPlyMinBuffer = AudioTrack.getMinBufferSize(toneSampleRate, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);	
			Log.i(TAG, "AudPly: min buffer=" + audPlyMinBuffer);
			
			toneTrack = new AudioTrack(
					AudioManager.STREAM_MUSIC, toneSampleRate,
					AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT,
					audPlyMinBuffer, AudioTrack.MODE_STREAM
			);
			if (toneTrack.getState() != AudioTrack.STATE_INITIALIZED) {
				toneTrack.release();
				toneTrack = null;
			} else {
				toneTrack.setStereoVolume(AudioTrack.getMaxVolume(), AudioTrack.getMaxVolume());
			}
		}
		
		/**
		 * Payload: frequency index, then gain and frequency as big-endian 16-bit values, 5 bytes
		 * in all.
		 */
		public void SetTuningParam(byte bFreqIndex, short sGain, short sFreq) {
			byte[] buffer = new byte[20];
			byte[] buf = new byte[10];
			buf[0] = bFreqIndex;
			buf[1] = (byte) (sGain >> 8);
			buf[2] = (byte) (sGain & 0xff);
			buf[3] = (byte) (sFreq >> 8);
			buf[4] = (byte) (sFreq & 0xff);

			int len = buildFrame(buffer, (byte) 0xF5, buf, (byte) 5);
			playFrame(buffer, len, preambleCount);
		}
		
		public void cycleTest() {
			byte[] buffer = new byte[20];
			byte[] buf = new byte[10];

			int len = buildFrame(buffer, (byte) 0xA0, buf, (byte) 0);
			playFrame(buffer, len, preambleCount);
		}
		
		public void getTuningParam() {
			byte[] buffer = new byte[20];
			byte[] buf = new byte[10];

			int len = buildFrame(buffer, (byte) 0xF8, buf, (byte) 0);
			playFrame(buffer, len, preambleCount);
		}
		
		public void playNotifyTone() {
			playTones(m_audPlyDataTone, preambleCount, frameRetryCount, false); 
		}
		
		/**
		 * Recognition plays frameRetryCount plus column 5 of the group row, e.g. 12+20 = 32 passes
		 * for group 1.
		 */
		public void playRecogTone(boolean isLow) {
			int nRet = frameRetryCount + nThresholds[nGroupIndex][5];
			if (isLow) {
				playTones(m_audPlyDataToneC, preambleCount, nRet, false);
			}
			else {
				playTones(m_audPlyDataTone, preambleCount, nRet, false);
			}
		}
		
		/**
		 * Copies the chosen waveform and silences one channel; bPlayLowWave true with no swap
		 * starts at index 0, zeroing the left samples so the tone plays only on the right.
		 */
		public boolean playTestTone(boolean bPlayLowWave) {
			short[] tone = altWaveform ? m_audPlyDataToneC : m_audPlyDataTone;
			short[] toneData = new short[tone.length];
			for (int i=0; i<tone.length; i++) {
				toneData[i] = tone[i];
			}
			
			for (int i=(bPlayLowWave != swapChannels ? 0 : 1); i<toneData.length; i+=2) {
				toneData[i] = 0;
			}

			return playTones(toneData, 5, 100, false); 
		}
		
		/**
		 * Four extra passes; except for signalType 1 a stop pattern is added at the end.
		 */
		public void playWakeupTone() {
			int nRet = frameRetryCount + 4;		
			if (signalType == 1) {
				playTones(m_audPlyDataToneC, preambleCount, nRet, false);
			}
			else {
				playTones(m_audPlyDataTone, preambleCount, nRet, true);
			}
		}
		
		/**
		 * Stops tone output, swaps in a fresh mono 44100 Hz track, skips the 44-byte header and
		 * starts WavPlayTask on its own thread to stream the rest.
		 */
		public boolean playWavFile(String wavFileName) {
			if (wavThread != null) {
				wavThread.interrupt();
			}
	
			File fWavFile = new File(wavFileName);
			if (!fWavFile.exists()) {
				return false;
			}
	
			toneTrack.stop();
			AudioTrack oldWavTrack = wavTrack;
			int minBufferSize = AudioTrack.getMinBufferSize(audRecSampleRate, 
					AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT
			);
			wavTrack = new AudioTrack(
					AudioManager.STREAM_MUSIC, 
					audRecSampleRate, AudioFormat.CHANNEL_OUT_MONO, 
					AudioFormat.ENCODING_PCM_16BIT, 
					minBufferSize, 
					AudioTrack.MODE_STREAM
			);
			// released only once replaced: the old play thread ends by stopping the current track
			if (oldWavTrack != null) {
				oldWavTrack.release();
			}
			if (wavTrack == null) {
				return false;
			}
	
			try {
				wavFile = new FileInputStream(fWavFile);
				wavFile.skip(44);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
	
			if (audPlyBufferIn == null) {
				audPlyBufferIn = new byte[audPlyBufferSize];
			}
			wavTrack.flush();
			wavTrack.play();
	
			wavThread = new Thread(new WavPlayTask(this));
			wavThread.start();
	
			return true;
		}
		
		public void restoreVolume() {
			if (softVolume != -1) {
				audManager.setStreamVolume(AudioManager.STREAM_MUSIC, softVolume, 0);
				Log.i(TAG, "AudPly: Vol change to " + softVolume);
				softVolume = -1;
			}
		}
		
		/**
		 * Saves the current volume once, then asks for the maximum. With adjustVolume it waits 1 s
		 * if the maximum was not applied, then steps down until the system accepts a level, never
		 * below two thirds of the maximum (max 15 stops at 10). On API 18+ it then asks again for
		 * the maximum, showing the UI, and waits 2 s. The result is that of the tone played at the
		 * end.
		 */
		public boolean setMaxVolume() {
			int last = audManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			
			Log.i(TAG, "AudPly: setMaxVolume Old=" + last);
			
			if (softVolume == -1) softVolume = last;
			
			int maxVolume = audManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			audManager.setStreamVolume(
					AudioManager.STREAM_MUSIC,
					maxVolume, 0);			
	
			int volume;
			if (adjustVolume) {		
				if (maxVolume != audManager.getStreamVolume(AudioManager.STREAM_MUSIC)) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
				
				// step down until the system accepts the requested volume
				volume = maxVolume;
				while (volume > maxVolume * 2 / 3 && volume != audManager.getStreamVolume(AudioManager.STREAM_MUSIC)) {
					volume--;
					audManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
				}
	
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && volume < maxVolume) {
					audManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume,
							AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} else {
				volume = maxVolume;
			}
			
			Log.i(TAG, "AudPly: Vol change from " + last + " to " + volume);
			volumeMaxed = volume == maxVolume;
			return playTones(m_audPlyDataTone, nToneRepeat, 0, false); 
		}
		
		/**
		 * Sets the volume to 0 without saving the previous level, so restoreVolume cannot undo it.
		 */
		public void setMinVolume() {
			audManager.setStreamVolume(
					AudioManager.STREAM_MUSIC,
					0, 0);
			
			Log.i(TAG, "AudPly: Vol change to " + 0);
		}
		
		public void stop() {
			if (toneTrack != null) {
				toneTrack.flush();
				toneTrack.stop();
				Log.i(TAG, "AudPly: Stop playing!");
			}
		}
		
		/**
		 * The serial bytes use the platform default charset; buildFrame caps the payload at 20
		 * bytes, and 4 header bytes plus 1 check byte fit in 25.
		 */
		public void writeSN(String szNewSN) {
			byte[] buffer = new byte[25];
			Log.i(TAG, "Write SN:" + szNewSN);
			byte[] buf = szNewSN.getBytes();

			int len = buildFrame(buffer, (byte) 0xFF, buf, (byte) szNewSN.length());
			playFrame(buffer, len, preambleCount);
		}
		
		/**
		 * Layout: 'S', 'N', payload length+2, command, payload, then the byte sum from the length
		 * byte through the last payload byte. cycleTest gives S N 02 A0 A2, five bytes.
		 */
		private int buildFrame(byte[] buffer, byte cmd, byte[] buf, byte len) {
			byte check = 0;
			int i = 0;
			if (len > (20)) {
				len = (20);
			}

			buffer[i++] = (byte) 'S';
			buffer[i++] = (byte) 'N';
			buffer[i++] = (byte) (len + 2);
			buffer[i++] = cmd;
			for (int j=0; j<len; j++) {
				buffer[i++] = buf[j];
			}
			// checksum covers the length, command and data bytes
			for (int j=2; j<len+4; j++) {
				check += buffer[j];
			}
			buffer[i++] = check;
			return i;
		}

		/**
		 * Each byte becomes 13 symbols, least significant first: 0, 0, 1, the 8 data bits, an
		 * odd-parity bit, 1. A 1 plays the full long tone and a 0 the short half. Example 0x01:
		 * one set bit, so the parity bit is set and the word is 0x180C.
		 */
		private int encodeBits(short[] dataOut, int count, byte[] dataIn, int len) {
			short data;
			byte bits;
			int k = count;
			for (int i=0; i<len; i++) {
				short temp = (short) (dataIn[i] & 0xFF);
				data = (short) ((temp << 3) | 0x1004);
				bits = 0;
	
				for (int j=0; j<8; j++) {
					if ((temp & 0x0001) > 0) {
						bits ^= 1;
					}
					temp >>= 1; 
				}
				if (bits > 0) {
					data |= 0x0800;
				}
				
				Log.i(TAG, String.format("Data=0x%02x, wData=0x%4x", dataIn[i], data));
				
				for (int j=0; j<26 / 2; j++) {
					if ((data & 0x0001) > 0) {
						for (int x=0; x<m_audPlyDataTone.length; x++, k++) {
							dataOut[k] = m_audPlyDataTone[x];
						}
					}
					else {
						for (int x=0; x<m_audPlyDataToneC.length/2; x++, k++) {
							dataOut[k] = m_audPlyDataToneC[x];
						}
					}
					data >>= 1;
				}
			}
			return k;
		}
		
		/**
		 * Buffer: lead silence blocks, the waveform repeated, an optional stop pattern (one C pass
		 * and two normal passes), then trail silence of about a buffer's length; 20480 shorts of
		 * slack cover the stop pattern. With a 4096-byte minimum, trail = 4096/8/2+2 = 258 blocks.
		 */
		private boolean playTones(short[] data, int lead, int repeat, boolean bWithStopTone) {
			if (wavTrack != null) {
				wavTrack.stop();
			}
			if (toneTrack == null) {
				return false;
			}
			
			final int trail = (audPlyMinBuffer / m_audPlyReadBbuffer.length / 2) + 2;
			int k = 0;
	
			if (toneTrack != null) {
				short[] buffer = new short[data.length * repeat + 20480 +
				                           m_audPlyReadBbuffer.length * lead +
				                           m_audPlyReadBbuffer.length * trail];
				
				for (int j=0; j<lead; j++) {
					for (int i=0; i<m_audPlyReadBbuffer.length; i++, k++) {
						buffer[k] = m_audPlyReadBbuffer[i];
					}
				}
				for (int j=0; j<repeat; j++) {
					for (int i=0; i<data.length; i++, k++) {
						buffer[k] = data[i];
					}
				}
				if (bWithStopTone) {
					for (int i=0; i<m_audPlyDataToneC.length; i++, k++) {
						buffer[k] = m_audPlyDataToneC[i];
					}
					for (int j=0; j<2; j++) {
						for (int i=0; i<m_audPlyDataTone.length; i++, k++) {
							buffer[k] = m_audPlyDataTone[i];
						}
					}
				}
				
				for (int j=0; j<trail; j++) {
					for (int i=0; i<m_audPlyReadBbuffer.length; i++, k++) {
						buffer[k] = m_audPlyReadBbuffer[i];
					}
				}
	
				// Flushing drops anything queued from a previous play; in stream mode write blocks
				// until all k samples are queued.
				toneTrack.flush();
				toneTrack.play();
				toneTrack.write(buffer, 0, k);			
				if (!stopTrackAfterPlaying) {
					toneTrack.stop();
				}
	
				Log.i(TAG, "AudPly: Play F:" + lead + " B:" + trail + " T:" + repeat + " finished!");
			}
			
			return true;
		}
	
		/**
		 * Buffer: repeat silence blocks, then frameRetryCount/2 long/short symbol pairs (12 gives
		 * 6), one long symbol, the encoded frame and trail silence. Each byte needs at most 13·32
		 * = 416 shorts, within the 512 per byte allocated.
		 */
		private boolean playFrame(byte[] data, int len, int repeat) {
			if (toneTrack == null) {
				return false;
			}
			
			final int trail = (audPlyMinBuffer / m_audPlyReadBbuffer.length / 2) + 2;
			
			if (toneTrack != null) {
				short[] buffer = new short[m_audPlyDataTone.length * 16 * len + 20480 +
				                           m_audPlyReadBbuffer.length * repeat +
				                           m_audPlyReadBbuffer.length * trail];
				int k = 0;
				
				for (int j=0; j<repeat; j++) {
					for (int i=0; i<m_audPlyReadBbuffer.length; i++, k++) {
						buffer[k] = m_audPlyReadBbuffer[i];
					}
				}
				for (int j=0; j<frameRetryCount / 2; j++) {
					for (int i=0; i<m_audPlyDataTone.length; i++, k++) {
						buffer[k] = m_audPlyDataTone[i];
					}
					for (int i=0; i<m_audPlyDataToneC.length/2; i++, k++) {
						buffer[k] = m_audPlyDataToneC[i];
					}
				}
				for (int i=0; i<m_audPlyDataTone.length; i++, k++) {
					buffer[k] = m_audPlyDataTone[i];
				}
				k = encodeBits(buffer, k, data, len);
				
				for (int j=0; j<trail; j++) {
					for (int i=0; i<m_audPlyReadBbuffer.length; i++, k++) {
						buffer[k] = m_audPlyReadBbuffer[i];
					}
				}
	
				toneTrack.flush();
				toneTrack.play();
				toneTrack.write(buffer, 0, k);
				if (!stopTrackAfterPlaying) {
					toneTrack.stop();
				}
				return true;
			}
			return true;
		}
	}
	
	/**
	 * Outcome of matchPreamble: no match, a high-first pattern or a low-first pattern.
	 */
	enum HandshakeTypeENUM {
		HANDSHAKE_STATE_FAIL,
		HANDSHAKE_TYPE_HIGH,
		HANDSHAKE_TYPE_LOW
	}
	
	/**
	 * Broadcast by ordinal in STATE_CHANGED and the audio notice, so new states belong at the end.
	 */
	public enum DeviceState {
		NOT_INSERTED,
		COMMUNICATING,
		CREATE_PLAYER_FAIL,
		CREATE_RECORDER_FAIL,
		INSERT_CHECK_ERROR,
		MIRELOR_INSERTED,
		DEVICE_CHECK_FINISH,
		VOLTAGE_INFO,
		TEMPERATURE_INFO,
		SN_INFO,
		SWVER_INFO,
		TUNING_INFO,
		TEST_PAPER_INSERTED,
		OLD_TEST_PAPER_INSERTED,
		TEST_PAPER_REMOVED,
		START_TEST,
		TEST_TIME_OUT,
		TEST_FINISH,
		UNKNOW_CAUSE_ERROR,
		TIME_OUT_DEVICE_SLEEP,
		TEMPERATURE_LOW_ERROR,
		TEMPERATURE_HIGH_ERROR,
		VOLTAGE_LOW,
		NEED_CALIBRATE,
		TIMEOUT_UPDATE,
		SERVICE_DESTROY
	}
}
