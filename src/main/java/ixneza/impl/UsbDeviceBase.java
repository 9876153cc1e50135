/*
 * Finds, opens and talks to one USB serial device on Android, leaving packet parsing and handshake
 * content to subclasses through receive, getHandshakePacketData and onHandshakeFailed. init must
 * run before connect, because it registers the attach/detach receiver and obtains usbManager,
 * which both openDevice and discovery use. connect scans attached devices on a new thread and
 * opens the first one matching vendorId and productId, asking for permission by broadcast when
 * opening fails without it. Opening claims the interface, starts a receive thread and sends the
 * handshake, which retries once per second through the handler. Every state change goes through
 * setState, which delivers the listener call on the handler thread.
 */
package ixneza.impl;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mirelor.device.spug.usb.UsbDeviceState;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.device.callback.UsbDeviceStateListener;
import app.codec.HexUtils;
import app.util3.ByteUtils;
import usb.driver.UsbSerialDriver;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 *切换到子线程，连接USB，发送&接收数据。
 * 连接usb代码
 * <p>
 * usb收到数据的时候，回调给子类，子类拆包，解析
 */
public abstract class UsbDeviceBase {
    private static final String TAG = "zhenqiang-UsbDeviceBase";

    /**
     * The permission PendingIntent and the permission receiver's filter both use this action, so
     * they must match for the grant result to reach UsbPermissionReceiver.
     */
    private static final String ACTION_DEVICE_PERMISSION = "com.android.example.USB";

    /**
     * Milliseconds; given to the driver in init and used for every bulkTransfer attempt in write.
     */
    private static final int DEFAULT_TIMEOUT = 500;

    protected String deviceName;
    /**
     * setState drops repeats of this value, so the listener hears each state only when it changes.
     */
    protected UsbDeviceState state = UsbDeviceState.ATTACHED;


    private long baudRate = 38400;
    private boolean started = false;
    private UsbSerialDriver usbHelper;
    private UsbManager usbManager;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructed this object; state notifications and handshake retries are posted here.
     */
    private Handler handler = new Handler();
    private Context context;
    //记录最后一次连接的deviceName，用于监听拔出的时候；
    private String lastDeviceName;
    /**
     * Replaced on every successful open; an older thread is only told to stop and is left to
     * finish on its own.
     */
    private UsbReceiveThread receiveThread;
    /**
     * Assigned before open() runs, and delayed handshake checks compare against it to ignore
     * callbacks from a connection that has since been replaced.
     */
    private UsbConnection connection;
    private boolean logEnabled = true;
    /**
     * Both stay zero until the setters run; discovery and attach handling open only devices whose
     * ids equal these.
     */
    private int vendorId, productId;
    private UsbAttachReceiver attachReceiver;
    private UsbPermissionReceiver permissionReceiver;
    /**
     * Cleared on open, close and reset; while it stays false the delayed handshake check keeps
     * resending.
     */
    protected boolean ready = false;
    /**
     * Counts handshake packets sent on the current connection; three sends without ready lead to
     * onHandshakeFailed.
     */
    protected int handshakeRetries = 0;
    /**
     * 状态的监听
     */
    private UsbDeviceStateListener stateListener;


    public UsbDeviceBase(Context context, UsbSerialDriver usbHelper) {
        this.context = context;
        this.usbHelper = usbHelper;
    }

    public UsbDeviceBase(Context context, String deviceName, UsbSerialDriver usbHelper) {
        this.context = context;
        this.deviceName = deviceName;
        this.usbHelper = usbHelper;
    }

    /**
     * 打开Usb设备，没有权限时申请权限
     */
    private boolean openDevice(UsbDevice device) {
        // Recorded before opening so detach and permission broadcasts can be matched to this
        // device even when opening fails.
        lastDeviceName = device.getDeviceName();
        // Closing stops the old receive thread and releases its interface before a new connection
        // takes the device.
        if (connection != null) {
            connection.close();
        }
        // The field is set before open() because open() sends the handshake through sendToUsb,
        // which writes through this field.
        connection = new UsbConnection(device, context,
                usbHelper);

        // False when the system returns no device connection or the driver finds no interface.
        boolean result = connection.open();

        // Permission is requested only when opening failed and permission is missing; a failure
        // with permission already granted just returns false.
        if (!result && !usbManager.hasPermission(device)) {
            ByteUtils.writeToSd("connectDevice-USB申请权限，DeviceName -> " + device.getDeviceName() + " , DeviceId = " + device.getDeviceId());

            permissionReceiver = new UsbPermissionReceiver();
            Intent intent = new Intent(ACTION_DEVICE_PERMISSION);

            // Request code 0 with FLAG_UPDATE_CURRENT means repeated requests reuse one
            // PendingIntent for this action.
            PendingIntent callbackIntent = PendingIntent.getBroadcast(context,
                    0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            IntentFilter filter = new IntentFilter(ACTION_DEVICE_PERMISSION);
            context.registerReceiver(permissionReceiver, filter);
            usbManager.requestPermission(device, callbackIntent);
            // Remains GRANTING until UsbPermissionReceiver reports grant or denial.
            setState(UsbDeviceState.GRANTING);
        }
        return result;
    }

    /**
     * Reads state when the posted runnable runs, so a delayed notification reports the newest
     * state rather than the one at posting time.
     */
    private void notifyStateChanged() {
        if (stateListener != null) {
            stateListener.onChanged(state);
        }
    }

    /**
     * 日志开关打开时输出错误日志
     */
    private void logError(String tag, String msg) {
        if (logEnabled)
            Log.e(tag, msg);
    }

    /**
     * usb连上的时候，可以收到回调，以判断是否连上usb的spug设备
     */
    private void registerUsbReceiver() {
        // Registration happens at most once until release clears the field.
        if (attachReceiver != null) {
            ByteUtils.writeToSd("监听USB设备失败，usbStateReceiver不为null");
            return;
        }
        attachReceiver = new UsbAttachReceiver();
        ByteUtils.writeToSd("注册监听USB设备");

        IntentFilter usbFilter = new IntentFilter();
        // One receiver handles both actions and branches on the action string.
        usbFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        usbFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        context.registerReceiver(attachReceiver, usbFilter);
    }

    protected Handler getHandler() {
        return handler;
    }

    /**
     * Guarded by started, so repeated calls do nothing until release resets it; sets the driver to
     * 38400 baud and the 500 ms timeout before any device is opened.
     */
    protected boolean init() {
        if (started)
            return true;
        setState(UsbDeviceState.ATTACHED);
        started = true;
        registerUsbReceiver();
        usbHelper.setBaudRate(baudRate);
        usbHelper.setTimeOut(DEFAULT_TIMEOUT);
        usbManager = (UsbManager) context
                .getSystemService(Context.USB_SERVICE);

        return true;
    }

    /**
     * setState uses this to call the listener directly on the main thread and post otherwise.
     */
    protected boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * 断开连接必须要释放usb资源
     */
    public void release() {
        // Closing the connection already unregisters and clears permissionReceiver, so the check
        // below only acts when no connection existed.
        started = false;
        deviceName = null;
        if (connection != null) {
            connection.close();
        }
        if (permissionReceiver != null) {
            context.unregisterReceiver(permissionReceiver);
            permissionReceiver = null;
        }

        if (attachReceiver != null) {
            context.unregisterReceiver(attachReceiver);
            attachReceiver = null;
        }

    }

    /**
     * 发送数据到usb设备，未连接时返回0
     */
    protected int sendToUsb(byte[] data) {
        // Returns 0 with no connection; handshake treats any result of 0 or less as a failed send.
        if (connection != null) {
            return connection.write(data);
        }
        return 0;
    }


    public void setStateChangeListener(UsbDeviceStateListener listener) {
        this.stateListener = listener;
    }



    protected void setProductId(int productId) {
        this.productId = productId;
    }

    /**
     * Called from the main thread, the discovery thread and the receive thread; a packet stream
     * that calls this with RECEIVING for every packet notifies only on the first one.
     */
    protected void setState(UsbDeviceState state) {
        if (this.state == state)
            return;
        this.state = state;
        if (stateListener != null) {
            if (isMainThread()) {
                stateListener.onChanged(this.state);
            } else {
                // The posted runnable re-reads both listener and state when it runs.
                handler.post(() -> notifyStateChanged());
            }
        }
    }

    protected void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }





    /**
     * Discovery runs on a new thread, so openDevice, the receive-thread start and the first
     * handshake happen off the main thread, while emitted states reach setState on the main
     * thread.
     */
    protected void connect() {
        if (connection != null) {
            connection.close();//内部遵循有则释放，没有不处理
        }
        Log.e(TAG, "开始连接设备---" + this);
        //获取deviceName;
        Observable.create(new UsbDeviceDiscovery())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<UsbDeviceState>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        logError(TAG, "discovery error:" + e);
                        // Any exception thrown during discovery is reported as DETACHED.
                        setState(UsbDeviceState.DETACHED);
                    }

                    @Override
                    public void onNext(UsbDeviceState usbDeviceState) {
                        logError(TAG, "state:" + usbDeviceState);
                        setState(usbDeviceState);

                    }
                });

    }


    /**
     * Called on the receive thread with a fresh copy of each packet, and not called while state is
     * STOPPED.
     */
    public abstract void receive(byte[] data);

    public abstract byte[] getHandshakePacketData();

    protected abstract void onHandshakeFailed();


    /**
     * Moving to STOPPED makes dispatchData drop incoming packets until another state is set.
     */
    protected void reset() {
        this.ready = false;
        handshakeRetries = 0;
        setState(UsbDeviceState.STOPPED);
    }


    /**
     * 发送握手包，未就绪时每秒重发，共发三次仍未就绪则回调onHandshakeFailed
     */
    protected int handshake() {
        // Example: each successful send raises handshakeRetries and schedules a check 1 s later;
        // sends at 0 s, 1 s and 2 s leave it at 3, so the check at 3 s calls onHandshakeFailed if
        // still not ready. A null packet sends nothing and returns -1.
        byte[] data = getHandshakePacketData();
        int len = -1;
        if (data != null) {
            len = sendToUsb(data);
            if (len <= 0) {
                onHandshakeFailed();
            } else {
                handshakeRetries++;
                // Captured at scheduling time so the check below can drop the callback when a
                // newer connection replaced this one or this one was closed.
                final UsbConnection owner = connection;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (owner != connection || owner.connection == null) {
                            return;
                        }
                        if (!ready) {
                            if (handshakeRetries < 3) {
                                handshake();
                            } else {
                                onHandshakeFailed();
                            }
                        }
                    }
                }, 1000);
            }
            Log.e(TAG, UsbDeviceBase.this + "--发送握手包:" + len);
        }
        return len;
    }

    /**
     * Detach is matched by device name against the last opened device, attach by vendor and
     * product id.
     */
    private class UsbAttachReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            UsbDevice device;
            if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())) {
                device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if (device != null) {
                    //有USB设备拔出，根据deviceName判断是否是当前设备
                    ByteUtils.writeToSd("<<有USB设备拔出：VID->" + device.getVendorId()+", PID->" + device.getProductId());
                    if(device.getDeviceName().equals(lastDeviceName)){
                        ByteUtils.writeToSd("拔出SPUG设备，DeviceName -> " + device.getDeviceName() + " , DeviceId = " + device.getDeviceId());

                        Log.i(TAG, "onReceive: usb ACTION_USB_DEVICE_DETACHED");
                        // Listeners see DETACHED and then STOPPED, because reset sets a different
                        // state right after.
                        deviceName = null;
                        setState(UsbDeviceState.DETACHED);
                        reset();

                    }
                }
            }else {
                // Only the attach action reaches this branch, since the filter registers just the
                // two actions.
                device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if (device != null) {
                    ByteUtils.writeToSd(">>有USB设备插入：VID->" + device.getVendorId()+", PID->" + device.getProductId());
                    // Devices with other ids return before any state change or open.
                    if(device.getVendorId() == vendorId && device.getProductId() == productId) {
                        ByteUtils.writeToSd("插入SPUG设备，DeviceName -> " + device.getDeviceName() + " , DeviceId = " + device.getDeviceId());

                    }else{
                        return;
                    }
                    setState(UsbDeviceState.ATTACHED);

                    // May end in GRANTING when permission still has to be requested.
                    openDevice(device);
                }

            }

        }
    }


    /**
     * Acts only for the device named in lastDeviceName; a grant reopens it, and with permission in
     * place open() now starts the receive thread and handshake.
     */
    private class UsbPermissionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_DEVICE_PERMISSION.equals(action)) {
                synchronized (this) {

                    UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    logError(TAG,"onReceive: name:"+device.getDeviceName());
                    if (device.getDeviceName().equals(lastDeviceName)) {
                        if (intent.getBooleanExtra(
                                UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                            // 用户授权访问，重新打开设备
                            Log.i(TAG, "onReceive: usb EXTRA_PERMISSION_GRANTED:"+device.getDeviceName());
                            ByteUtils.writeToSd("同意USB通信权限，DeviceName -> " + device.getDeviceName() + " , DeviceId = " + device.getDeviceId());
                            openDevice(device);

                        } else {
                            // 用户未授权访问
                            Log.i(TAG, "onReceive:usb EXTRA_PERMISSION_GRANTED null!!! :"+device.getDeviceName());
                            ByteUtils.writeToSd("拒绝USB通信权限，DeviceName -> " + device.getDeviceName() + " , DeviceId = " + device.getDeviceId());

                            // Denial only reports the state; no new request is made here.
                            setState(UsbDeviceState.GRANT_DENY);
                        }
                    }
                }
            }
        }
    }

    /**
     * Queues one UsbRequest on the IN endpoint, waits for it, and hands each non-empty result to
     * the subclass; the buffer holds one maximum-size packet.
     */
    private class UsbReceiveThread extends Thread {
        private final UsbDeviceConnection connection;
        private final UsbEndpoint endpoint;
        private UsbRequest request;
        private ByteBuffer buffer;
        /**
         * Volatile so a stop requested from another thread is seen by the loop.
         */
        private volatile boolean stopRequested = false;

        UsbReceiveThread(UsbDeviceConnection connection,
                         UsbEndpoint endpoint) {
            this.connection = connection;
            this.endpoint = endpoint;
            request = new UsbRequest();

            buffer = ByteBuffer.allocate(endpoint.getMaxPacketSize());
            setName("WaiterThread");
        }

        /**
         * Runs on the receive thread, so the RECEIVING notification is posted to the handler.
         */
        private void dispatchData(byte[] response) {
            if (state == UsbDeviceState.STOPPED) {
                return;
            }
            setState(UsbDeviceState.RECEIVING);
            receive(response);
        }

        void setStopRequested(boolean requested) {
            stopRequested = requested;
        }

        @Override
        public void run() {

            request.initialize(connection, endpoint);
            logError(TAG, "receive--run---start: "+Thread.currentThread()
                    .getName()+"----"+stopRequested);
            // The stop flag is checked only between waits, so the loop ends after the next request
            // completes.
            while (!stopRequested) {
                request.queue(buffer, buffer.capacity());

                // requestWait returns whichever request finished; only this thread's request is
                // queued on this connection here.
                if (connection.requestWait() == request) {
                    if (stopRequested) {
                        Log.e(TAG, "run: 停止收数据了");
                        break;
                    }

                    // The code takes buffer.position() after completion as the received length,
                    // and a zero length is skipped.
                    if (buffer.position() <= 0) {
                        Log.e(TAG, "run: 数据长度为0");
                        continue;
                    }

                    // Copied so the subclass owns its array while the buffer is queued again.
                    byte[] responseData = new byte[buffer.position()];
                    System.arraycopy(buffer.array(), 0, responseData, 0,
                            responseData.length);
                    Log.i(TAG, "run 收到数据: " + HexUtils.bytesToHexString(responseData));

                    logError(TAG, "receive--------data" + Thread
                            .currentThread().getName());
                    dispatchData(responseData);


                }
            }
        }

    }

    /**
     * Holds one opened device: the system connection, the interface chosen by the driver and its
     * interrupt endpoints, plus ownership of the outer receive thread and permission receiver
     * during close.
     */
    private class UsbConnection {
        private UsbDevice device;
        private Context context;
        private UsbManager usbManager;
        private UsbSerialDriver usbHelper;
        private UsbDeviceConnection connection;
        private UsbEndpoint inEndpoint;
        private UsbEndpoint outEndpoint;
        private UsbInterface usbInterface;

        public boolean open() {
            connection = usbManager.openDevice(device);
            if (connection == null) {
                return false;
            }

            // The driver picks the interface; without one the connection is closed so the object
            // reads as unopened.
            UsbInterface usbInterface = usbHelper.getInterface(device);

            if (usbInterface == null) {
                connection.close();
                connection = null;
                return false;
            }
            this.usbInterface = usbInterface;

            UsbEndpoint out = null;
            UsbEndpoint in = null;
            // Only interrupt endpoints are kept; if several share a direction, the last one by
            // index wins.
            for (int index = 0; index < usbInterface.getEndpointCount(); ++index) {
                UsbEndpoint tmpIn = usbInterface.getEndpoint(index);
                if (tmpIn.getType() == UsbConstants.USB_ENDPOINT_XFER_INT) {
                    if (tmpIn.getDirection() == UsbConstants.USB_DIR_IN) {
                        in = tmpIn;
                    } else if (tmpIn.getDirection() == UsbConstants.USB_DIR_OUT) {
                        out = tmpIn;
                    }
                }
            }

            //重置握手状态，停止旧的接收线程
            ready = false;
            handshakeRetries = 0;

            // Only flags the earlier thread; it stops after its pending wait returns.
            if (receiveThread != null) {
                receiveThread.setStopRequested(true);
                receiveThread = null;
            }

            // The interface is claimed and configured before the receive thread starts and the
            // handshake is sent.
            usbHelper.claimInterface(connection, usbInterface);
            usbHelper.config(connection);

            inEndpoint = in;
            outEndpoint = out;

            receiveThread = new UsbReceiveThread(connection,
                    inEndpoint);

            receiveThread.start();
            // Sends through the outer connection field, which already points at this object.
            handshake();


            return true;
        }

        UsbConnection(UsbDevice device, Context context,
                      UsbSerialDriver usbHelper) {
            this.device = device;
            this.context = context;
            this.usbHelper = usbHelper;
            this.usbManager = (UsbManager) this.context
                    .getSystemService(Context.USB_SERVICE);
        }

        /**
         * Example: attempts returning -1, -1, 5 give 5; three -1 results give -1; a closed
         * connection gives 0 without trying.
         */
        int write(byte[] data) {
            if (connection == null)
                return 0;
            int retry = 0;
            int result = -1;

            //写入失败时最多尝试三次，直接取最后的result
            while (result < 0 && retry < 3) {
                result = connection.bulkTransfer(
                        outEndpoint, data,
                        data.length, DEFAULT_TIMEOUT);
                retry++;
            }
            ByteUtils.writeToSd("发送数据到SPUG，Data >> "+ByteUtils.bytesToHexString(data)+"写入长度：" + result);

            logError(TAG, connection+"sendToUsb 发送: " + result);

            return result;
        }

        /**
         * Safe to call repeatedly: each release step checks its field first, and handshake state
         * is cleared so a later open starts counting at zero.
         */
        void close() {
            if (receiveThread != null) {
                receiveThread.setStopRequested(true);
            }
            if (connection != null) {
                connection.releaseInterface(usbInterface);
                connection.close();
                connection = null;
                inEndpoint = null;
                usbInterface = null;
            }
            if (permissionReceiver != null) {
                context.unregisterReceiver(permissionReceiver);
                permissionReceiver = null;
            }

            ready = false;
            handshakeRetries = 0;

        }
    }


    /**
     * usb枚举，
     */
    private class UsbDeviceDiscovery implements ObservableOnSubscribe<UsbDeviceState> {


        /**
         * Always returns true, so discovery stops at the first matching device whether or not
         * opening succeeded.
         */
        private boolean checkDevice(UsbDevice device) {

            deviceName = device.getDeviceName();

            //尝试去打开设备，不一定会打开，可能申请权限等
            UsbDeviceBase.this.openDevice(device);

            return true;
        }

        @Override
        public void subscribe(ObservableEmitter<UsbDeviceState> emitter) throws Exception {
            // DISCOVERY comes first, followed by exactly one of FIND_DEVICE or DETACHED.
            emitter.onNext(UsbDeviceState.DISCOVERY);

            // Keys are device names; devices are tried in the map's iteration order.
            HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
            Iterator<Map.Entry<String, UsbDevice>> iterator = deviceList
                    .entrySet().iterator();

            boolean find = false;
            while (iterator.hasNext()) {
                Map.Entry<String, UsbDevice> next = iterator.next();
                UsbDevice device = next.getValue();

                Log.d(TAG, "usb key:" + next.getKey() +
                        "v:" + device.getVendorId() + ",p:" + device.getProductId());
                if (device.getVendorId() == vendorId &&
                        device.getProductId() == productId) {
                    //仅仅处理pid，vid一样的设备
                    Log.d(TAG, "握手spug");
                    Log.e(TAG, "usb key:" + next.getKey() +
                            "v:" + device.getVendorId() + ",p:" + device.getProductId() + "设备pid,vid可以--" + this);

                    deviceName = device.getDeviceName();
                    find = checkDevice(device);

                    if (find) {
                        break;
                    }
                }
            }

            // FIND_DEVICE reaches setState on the main thread after openDevice has run, so it
            // replaces GRANTING or any state set during opening.
            if(find){
                emitter.onNext(UsbDeviceState.FIND_DEVICE);
            }else{
                emitter.onNext(UsbDeviceState.DETACHED);
            }
        }
    }
}
