/*
 * Talks to a USB measuring device through a framed byte protocol, sending commands and turning the
 * device's packets into state events. Every outgoing command goes through buildPacket, which lays
 * out header, length byte, machine code, type byte, data area and a trailing checksum, and then
 * through sendToUsb. Incoming bytes arrive in receive, which rebuilds frames byte by byte in
 * receiveBuffer, checks the checksum and passes good frames to handlePacket; that method switches
 * on the type byte at index 5 to one handler per packet type. Handlers read fixed offsets of the
 * data area from index 6, often send an acknowledgement back, and report through dispatchState,
 * which records the state in sinoTestState and notifies the single listener on the main thread.
 * Firmware upload keeps state across calls: updateFirmwareWithData stores the image and its chunk
 * count, and each positive device reply handled by handleFirmwareUpdate sends the next 32-byte
 * chunk.
 */
package ixneza.impl;

import android.content.Context;
import android.util.Log;

import com.mirelor.device.spug.SPUGState;
import com.mirelor.device.spug.SPUGTestType;
import com.mirelor.device.spug.bean.SPUGDataModel;
import com.mirelor.device.spug.constant.SinoDataEnum;
import com.mirelor.device.spug.usb.UsbDeviceState;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import app.device.callback.IxneZaDriver;
import app.device.callback.SinoTestStateListener;
import app.device.callback.UsbDeviceStateListener;
import app.codec.HexUtils;
import app.util3.ByteUtils;
import usb.driver.DefaultUsbDriver;

/**
 * OGM,UGM设备类
 *
 */
public class IxneZaImpl extends UsbDeviceBase implements IxneZaDriver {
	private static final String TAG="zhenqiang-IxneZaImp";
    //<editor-fold desc="字段">
	private static final int VENDOR_ID = 0x8E14;
	private static final int PRODUCT_ID = 0x0A00;
	private static final byte MACHINE_CODE_PRE_1 = 0x00;
	private static final byte MACHINE_CODE_PRE_2 = 0x23;
	private static final String CMD_START_SINO_DEVICE = "";

	private static final byte[] PACKAGE_HEADER = { 0x53,0x4E};
	private static final byte[] MACHINE_CODE = { MACHINE_CODE_PRE_1,MACHINE_CODE_PRE_2};
	/**
	 * Error codes compared with bytes 6-7 of an error packet in handleError; a code not in this
	 * set dispatches no state.
	 */
	private static final byte[] ERROR_1 = { 0x00,0x01};
	private static final byte[] ERROR_2 = { 0x00,0x02};
	private static final byte[] ERROR_3 = { 0x00,0x03};
	private static final byte[] ERROR_4 = { 0x00,0x04};
	private static final byte[] ERROR_5 = { 0x00,0x05};
	private static final byte[] ERROR_6 = { 0x00,0x06};
	private static final byte[] ERROR_8 = { 0x00,0x08};
	private static final byte[] ERROR_2_2 = { 0x02,0x02};
	private static final byte[] ERROR_4_1 = { 0x01,0x04};
	private static final byte[] ERROR_HI =  { 0x01,0x01};
	private static final byte[] ERROR_LO =  { 0x01,0x02};
	private static final byte[] ERROR_BLOOD_OUT_TIME = { 0x00,0x11};
	/**
	 * Test-type codes matched against bytes 8-9 of error packets and bytes 9-10 of paper-inserted
	 * packets.
	 */
	private static final byte[] TEST_TYPE_GLUCOSE = {0x00,0x00};
	private static final byte[] TEST_TYPE_UA = { 0x00,0x01};
	/**
	 * Two-byte result codes read from device replies; REPLY_SUCCESS has the same two bytes that
	 * the acknowledgements in handleError, handlePaperInserted, handlePaperQualityCheck and
	 * handleCountDown append.
	 */
	private static final byte[] REPLY_FAILURE = { 0x00,0x00};
	private static final byte[] REPLY_SUCCESS = { 0x00,0x01};
	private static final byte[] SET_REVISE_CODE_NO_NEED = { 0x00,0x02};
	private static final byte[] SET_REVISE_CODE_INVALID = { 0x00,0x03};

	public static final byte SAMPLE_TYPE_BLOOD = 0x00;
	public static final byte SAMPLE_TYPE_MOCK_BLOOD = 0x01;
	public static final byte SAMPLE_TYPE_STANDARD_PAPAER = 0x0f;

	private SinoTestStateListener listener;
	/**连接测试*/
	private static final byte PACKAGE_TYPE_CONNECT_TEST = 0x01;
	/**错误信息*/
	private static final byte PACKAGE_TYPE_ERROR = 0x02;
	/**纸片插入*/
	private static final byte PACKCGE_TYPE_PAGER_INSERT = 0x03;
	/**测量结果数据*/
	private static final byte PACKAGE_TYPE_TEST_RESULT = 0x04;
	/**试纸质检*/
	private static final byte PACKAGE_TYPE_PAGER_QUALITY_CHECK_START = 0x05;
	/**写入系统时间*/
	private static final byte PACKAGE_TYPE_SET_TIME = 0x06;
	/**读取设备ID*/
	private static final  byte PACKAGE_TYPE_READ_DEVICE_ID = 0x07;
	/**清除历史数据*/
	private static final  byte PACKAGE_TYPE_CLEAR_HISTORY_DATA = 0x08;
	/**设置校准码*/
	private static final  byte PACKAGE_TYPE_SET_REVISE_CODE = 0x09;
	/**测试开始*/
	private static final  byte PACKAGE_TYPE_TEST_START = 0x0A;
	/**退出测试模式*/
	private static final  byte PACKAGE_TYPE_DEVICE_EXIT_TEST_MODE = 0x0B;
	/**读取校准码*/
	private static final  byte PACKAGE_TYPE_READ_REVISE_CODE = 0x0C;
	/**设备开始倒数计时*/
	private static final  byte PACKAGE_TYPE_DEVICE_POWER_COUNT_DOWN = 0x0D;
	/**读取（被动）历史数据*/
	private static final  byte PACKAGE_TYPE_READ_HISTORY_DATA_PASSIVE = 0x0E;
	/**读取历史数据（主动）*/
	private static final  byte PACKAGE_TYPE_READ_HISTORY_DATA_INITIATIVE = 0x0F;
	/**下发校准码*/
	private static final  byte PACKAGE_TYPE_UPDATE_REVISE_CODE = 0x10;
	/**滴血超时*/
	private static final  byte PACKAGE_TYPE_DROP_BLOOD_OUT_TIME = 0x11;
	/**升级固件*/
	private static final  byte PACKAGE_TYPE_UPDATE_FIRMWARE = (byte)0xCF;
	/**读取固件版本*/
	private static final  byte PACKAGE_TYPE_READ_FIRMWARE_VERSION = (byte)0xF9;
	/**写入设备SN*/
	private static final byte PACKAGE_TYPE_WRITE_DEV_SN = (byte)0xFF;

	/**
	 * 数据包类型所在位置
	 */
	private static final byte PACKAGE_DEF_TYPE_POS = 5;
	/**
	 * 数据包长度所在位置
	 */
	private static final byte PACKAGE_DEF_COUNT_POS = 2;
	/**
	 * The data area starts after the header (bytes 0-1), the length byte (2), the machine code
	 * (3-4) and the type byte (5).
	 */
	private static final byte PACKAGE_DEF_DATA_POS = 6;

	//设备的头为S N 0x53 0x4E
	private static final byte RECEIVE_PRE_1 = 0x53;
	private static final byte RECEIVE_PRE_2 = 0x4E;

	/**
	 * Holds the frame being assembled by receive, from the first header byte on; 1024 bytes
	 * exceeds the largest frame, which is at most 255 length-counted bytes plus 3 for header and
	 * length byte.
	 */
	private ByteBuffer receiveBuffer = ByteBuffer.allocate(1024);
	/**
	 * Set once the first header byte has been seen; together with secondHeaderSeen it is the
	 * header-matching state of receive.
	 */
	private boolean headerSeen = false;
	private boolean secondHeaderSeen = false;
	/**
	 * Value of the frame's length byte, or 0 while it has not yet been read; it counts every byte
	 * after the length byte, checksum included.
	 */
	private int frameLength = 0;
	/**
	 * Bytes received after the length byte; the frame is complete when this equals frameLength.
	 */
	private int frameByteCount = 0;
	/**
	 * When true, receive skips framing and handlePacket reports each raw chunk as hex in a
	 * TEST_DATA event.
	 */
	private boolean passThrough = false;
	/**
	 * Copy of the firmware image that sendFirmwareChunk slices from.
	 */
	private byte[] firmwareData;
	/**
	 * Set while the device is acknowledging firmware chunks and cleared by the finish or cancel
	 * replies.
	 */
	private boolean firmwareUpdating;
	/**
	 * Number of the last chunk sent, counting from 1; 0 means none has been sent yet.
	 */
	private int chunkIndex;
	/**
	 * Chunks in the image, 32 bytes each except possibly the last; for example 100 bytes give 4.
	 */
	private int chunkCount;
	/**
	 * Last state passed to dispatchState, updated even when no listener is set.
	 */
	public SPUGState sinoTestState = SPUGState.INIT;

	//</editor-fold>

	/**
	 * 构造函数
     * @param context
     */
    public IxneZaImpl(Context context) {
        super(context, new DefaultUsbDriver());
        setProductId(PRODUCT_ID);
        setVendorId(VENDOR_ID);
	}


	//<editor-fold desc="供上位机调用的有关方法">
	@Override
	public void close() {
        super.reset();
        release();
	}

    @Override
	public void open() {
    	Log.d(TAG, "open");
        init();
        connect();
	}

	/**
	 * 获得握手数据包
	 * @return
     */
	@Override
	public byte[] getHandshakePacketData() {
		// A connect-test packet with an empty data area, so its length byte is 4 and the whole
		// packet is 7 bytes.
		return buildPacket(PACKAGE_HEADER, MACHINE_CODE, PACKAGE_TYPE_CONNECT_TEST, new byte[] {});
	}

	/***
	 * 连接测试
	 * 
	 * @return
	 */
	public int testDeviceConnect() {
		return handshake();
	}

    /**
     * 发送清除数据命令
     * @param dataEnum 数据类型
     * @return 操作结果
     */
    @Override
	public int clearHistoryData(SinoDataEnum dataEnum){
		byte[] data;
		// Each data type becomes a two-byte selector in the data area; ALL sends 0xFF 0xFF, and
		// any other value falls back to 0x00 0x00, the same selector as GLUCOSE.
		switch (dataEnum) {
			case GLUCOSE: {
				data = new byte[2];
				data[0] = 0x00;
				data[1] = 0x00;
				break;
			}
			case GLUCOSE_MOCK: {
				data = new byte[2];
				data[0] = 0x00;
				data[1] = 0x01;
				break;
			}
			case UA: {
				data = new byte[2];
				data[0] = 0x00;
				data[1] = 0x02;
				break;
			}
			case UA_MOCK: {
				data = new byte[2];
				data[0] = 0x00;
				data[1] = 0x03;
				break;
			}
			case ALL: {
				data = new byte[2];
				data[0] = (byte) 255;
				data[1] = (byte) 255;
				break;
			}
			default: {
				data = new byte[2];
				break;
			}
		}
		return sendToUsb(buildPacket(PACKAGE_HEADER, MACHINE_CODE, PACKAGE_TYPE_CLEAR_HISTORY_DATA, data));
	}

	@Override
	public int readDeviceId() {
		return sendToUsb(buildPacket(PACKAGE_HEADER, MACHINE_CODE, PACKAGE_TYPE_READ_DEVICE_ID, new byte[]{}));
	}

	/**
	 * 设置机器当前时间
	 * @return 发送后返回的状态
     */
	@Override
	public int setDateTime() {
		// The data area is the six time bytes built below, one byte each for year since 2000,
		// month, day, hour, minute and second.
		byte[] data = buildCurrentTimeBytes();
		return sendToUsb(buildPacket(PACKAGE_HEADER, MACHINE_CODE, PACKAGE_TYPE_SET_TIME, data));
	}

	/**
	 * 构建当前时间的数据包
	 * @return
     */
	private byte[] buildCurrentTimeBytes(){
		// Each field is written as two hex digits and the whole string is turned back into bytes,
		// so every byte holds the field's plain binary value; hour 14 becomes "0e" and then 0x0E.
		StringBuilder stringBuilder = new StringBuilder();
		//获取当前时间
		Calendar calendar = Calendar.getInstance();
		// The year is sent as an offset from 2000 and the month is moved from Calendar's 0-based
		// count to 1-12; parseDateTime undoes both steps.
		int year = calendar.get(Calendar.YEAR) - 2000;
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);
		String yearString= Integer.toHexString(year);
		String monthString= Integer.toHexString(month);
		String dayString= Integer.toHexString(day);
		String hourString= Integer.toHexString(hour);
		String minuteString= Integer.toHexString(minute);
		String secondString= Integer.toHexString(second);
		// A single hex digit is padded with 0 so each field fills exactly one byte; without the
		// padding, minute 5 would shift every later digit by one place.
		if (yearString.length() == 1) {
			stringBuilder.append("0");
		}
		stringBuilder.append(yearString);

		if (monthString.length() == 1) {
			stringBuilder.append("0");
		}
		stringBuilder.append(monthString);

		if (dayString.length() == 1) {
			stringBuilder.append("0");
		}
		stringBuilder.append(dayString);

		if (hourString.length() == 1) {
			stringBuilder.append("0");
		}
		stringBuilder.append(hourString);
		if (minuteString.length() == 1) {
			stringBuilder.append("0");
		}
		stringBuilder.append(minuteString);
		if (secondString.length() == 1) {
			stringBuilder.append("0");
		}
		stringBuilder.append(secondString);

		return HexUtils.hexStringToBytes(stringBuilder.toString());

	}

    /**
     * 发送读取固件版本信息的指令
     * @return 操作结果
     */
    @Override
	public int readFirmwareVersion() {
		return sendToUsb(buildPacket(
				PACKAGE_HEADER,
				MACHINE_CODE,
                PACKAGE_TYPE_READ_FIRMWARE_VERSION,
				new byte[]{}));
	}

    /**
     * 发送读取历史数据的指令
     * @return 操作结果
     */
    @Override
	public int readHistoryData(){
		// Packets of this type coming back from the device are handled by handleHistoryDataCount,
		// which reports two record counts.
		return sendToUsb(buildPacket(PACKAGE_HEADER, MACHINE_CODE, PACKAGE_TYPE_READ_HISTORY_DATA_INITIATIVE, new byte[] {}));
	}

    /**
     * 读取校准码
     * @return 操作结果
     */
    @Override
	public int readReviseCode() {
		// Packets of this type coming back from the device are handled by handleReviseCodeRead,
		// which reads the code and a time stamp.
		return sendToUsb(buildPacket(PACKAGE_HEADER, MACHINE_CODE, PACKAGE_TYPE_READ_REVISE_CODE, new byte[] {}));
	}

    @Override
	public void setOnDeviceStateChangedListener(UsbDeviceStateListener listener) {

	}

    /**
     * app告知device测量结果是否接收成功
     * @param isSuccess  是否接收成功
     * @param timeBytes 测量时间
     * @return 发送的结果
     */
    @Override
	public int receiveCurrentTestResultSuccessOrFailure(boolean isSuccess,byte[] timeBytes){
        // Status bytes are 0x00 0x01 on success and 0x00 0x00 otherwise, the same values as
        // REPLY_SUCCESS and REPLY_FAILURE.
        byte[] result = new byte[2];
        if (isSuccess) {
            result[1] = 0x01;
        }
        // The time bytes go first and the two status bytes last; parseDataModels passes the six
        // time bytes of the frame it parsed.
        byte[] bytes = new byte[timeBytes.length + 2];
        System.arraycopy(timeBytes,0,bytes,0,timeBytes.length);
        System.arraycopy(result,0,bytes,timeBytes.length,2);
        return sendToUsb(buildPacket(PACKAGE_HEADER, MACHINE_CODE, PACKAGE_TYPE_TEST_RESULT, bytes));
	}

    /**
     * app回复device历史数据的接收状态
     * @param status 接收状态，取值0、1、2
     * @param timeBytes 测量时间
     * @return 发送的结果
     */
    @Override
	public int receiveHistoryDataReply(int status, byte[] timeBytes) {
        // Status 0, 1 and 2 map to 0x00 0x00, 0x00 0x01 and 0x00 0x02; any other value leaves both
        // bytes at zero, the same as 0.
        byte[] result = new byte[2];
        if (status == 0) {
            result[0] = 0x00;
            result[1] = 0x00;
        } else if (status == 1) {
            result[0] = 0x00;
            result[1] = 0x01;
        } else if (status == 2) {
            result[0] = 0x00;
            result[1] = 0x02;
        }
        byte[] bytes = new byte[timeBytes.length + 2];
        System.arraycopy(timeBytes,0,bytes,0,timeBytes.length);
        System.arraycopy(result,0,bytes,timeBytes.length,2);
        return sendToUsb(buildPacket(PACKAGE_HEADER, MACHINE_CODE, PACKAGE_TYPE_READ_HISTORY_DATA_PASSIVE, bytes));
	}

    /**
     * 对校准码升级的回复
     * @param revise_code 校准码
     * @param type  指令类型
     * @param status 升级结果
     * @return 发送的结果
     */
    @Override
	public int updateReviseCode(int revise_code, int type, int status,byte[] o) {
        // Data area layout: one 0x02 byte, then revise code, type and status as two big-endian
        // bytes each, then the bytes of o; revise_code 0x1234 gives 0x12 0x34 at offsets 1 and 2.
        // Only the low 16 bits of each int are kept.
        byte[] datas = new byte[o.length+7];
        byte[] codes;
        byte[] type_ds;
        byte[] status_ds;
        codes = new byte[]{
				(byte) (revise_code >> 8 & 0xFF),
				(byte) (revise_code >> 0 & 0xFF)
		};

		type_ds = new byte[]{
				(byte) (type >> 8 & 0xFF),
				(byte) (type >> 0 & 0xFF)
		};

		status_ds = new byte[]{
				(byte) (status >> 8 & 0xFF),
				(byte) (status >> 0 & 0xFF)
		};

        datas[0] = 0x02;
        System.arraycopy(codes,0,datas,1,2);
        System.arraycopy(type_ds,0,datas,3,2);
        System.arraycopy(status_ds,0,datas,5,2);
        System.arraycopy(o,0,datas,7,o.length);

        return sendToUsb(buildPacket(PACKAGE_HEADER, MACHINE_CODE, PACKAGE_TYPE_UPDATE_REVISE_CODE, datas));
	}

    /**
     * 写设备Sn
     * @param sn
     * @return
     */
	public int setDeviceSN(String sn) {
    	// A null SN returns 0 without sending anything.
    	if(sn == null) {
    		return 0;
    	}
        // The SN bytes use the platform default charset.
        byte[] bytes = sn.getBytes();
        // Fixed 14-byte data area: two leading bytes, then up to 12 SN bytes, zero-padded when
        // shorter; a longer SN makes System.arraycopy throw IndexOutOfBoundsException.
        byte[] sb = new byte[14];
        sb[0] = (byte)  0x95;
		sb[1] = (byte)  0x0A;
        System.arraycopy(bytes,0,sb,2,bytes.length);
        return sendToUsb(buildPacket(PACKAGE_HEADER, MACHINE_CODE, PACKAGE_TYPE_WRITE_DEV_SN, sb));
	}

    /**
     * 设置校准码
     * @param reviseCodeVersion 校准码版本
     * @param reviseCode 校准码
     * @return 返回结果
     */
    @Override
	public int setReviseCode(byte reviseCodeVersion, int reviseCode){
		byte[] codeBytes = {};
		return sendToUsb(buildPacket(PACKAGE_HEADER,MACHINE_CODE,PACKAGE_TYPE_SET_REVISE_CODE,codeBytes));
	}

    @Override
	public void setIxneZaTestStateChangedListener(SinoTestStateListener listener){
    	// The only listener dispatchState notifies; replacing it also affects events already
    	// posted, because notifyListener reads the field when it runs.
    	this.listener = listener;
	}

    @Override
	public SPUGState getSinoTestState(){
		// Returns the most recent dispatched state, starting at INIT.
		return sinoTestState;
	}

    @Override
	public void startTest() {
	}

    /** 触发校准码升级 **/
    @Override
	public int triggerReviseCodeUpdate(byte type, byte revise_code) {
        // Seven-byte data area: 0x01, the type and code bytes, and four zero bytes; 0x01 is the
        // first-byte value that handleReviseCodeUpdate treats as a trigger reply.
        byte[] s = new byte[]{
        		(byte) 0x01,
        		type,
        		revise_code,
				(byte) 0x00,
				(byte) 0x00,
				(byte) 0x00,
				(byte) 0x00
        };
        s[6] = 0x00;
        return sendToUsb(buildPacket(PACKAGE_HEADER, MACHINE_CODE, PACKAGE_TYPE_UPDATE_REVISE_CODE, s));
	}

	/**
	 * 升级固件
	 */
	public int updateFirmwareWithData(byte[] data,String revise_code) {
		// Restarts the chunk counter so the first positive reply in handleFirmwareUpdate sends
		// chunk 1.
		chunkIndex = 0;
		firmwareData = new byte[data.length];
		System.arraycopy(data ,0 ,firmwareData ,0 ,firmwareData.length);
		int dataLen=data.length;
		// Ceiling division by the 32-byte chunk size: 64 bytes give 2 chunks, 65 give 3.
		chunkCount = dataLen/32;
		if(dataLen%32>0){
			chunkCount++;
		}
		byte s=0;
		for(int i=0;i<dataLen;i++){
			s +=firmwareData[i];
		}
		byte[] sendData;
		byte[] b={};
		byte[] byteString=revise_code.getBytes();
		// Fixed 41-byte data area with the revise_code bytes placed from offset 9.
		sendData=new byte[41];
		System.arraycopy(b,0,sendData,0,9);
		System.arraycopy(byteString,0,sendData,9,byteString.length);
		return sendToUsb(buildPacket(PACKAGE_HEADER, MACHINE_CODE, PACKAGE_TYPE_UPDATE_FIRMWARE, sendData));
	}

	@Override
	protected void setState(UsbDeviceState state) {
		super.setState(state);
	}

	@Override
	protected void onHandshakeFailed() {
		// A failed handshake is reported as ERROR_4, the same state the device's error code 0x00
		// 0x04 produces in handleError, so listeners cannot tell the two apart from the state
		// alone.
		dispatchState(SPUGState.ERROR_4, null);
	}
	//</editor-fold>

	//<editor-fold desc="供内部调用的有关方法">

	/**
	 * 处理接收到的数据包
	 * 说明:数据包以SN开始
	 * @param data 数据包
	 */
	private void handlePacket(byte[] data) {
		// Every packet, framed or raw, is passed to ByteUtils.writeToSd as hex before it is
		// handled.
		ByteUtils.writeToSd("" + ByteUtils.bytesToHexString(data));
		if (passThrough) {
			handleRawData(data);
		} else {
			Log.e(TAG, HexUtils.bytesToHexString(data));
			// Packets too short to hold the type byte at index 5 are dropped.
			if (data.length <= PACKAGE_DEF_TYPE_POS) {
				return;
			}
			// Byte 5 is the packet type; types without a case are ignored.
			switch (data[PACKAGE_DEF_TYPE_POS]) {
				case PACKAGE_TYPE_CONNECT_TEST:
					handleHandshakeReply(data);
					break;
				case PACKAGE_TYPE_ERROR:
					this.handleError(data);
					break;
				case PACKAGE_TYPE_TEST_RESULT:
					this.handleTestResult(data);
					break;
				case PACKCGE_TYPE_PAGER_INSERT:
					this.handlePaperInserted(data);
					break;
				case PACKAGE_TYPE_PAGER_QUALITY_CHECK_START:
					this.handlePaperQualityCheck(data);
					break;
				case PACKAGE_TYPE_SET_TIME:
					this.handleSetDate(data);
					break;
				case PACKAGE_TYPE_READ_DEVICE_ID:
					this.handleDeviceId(data);
					break;
				case PACKAGE_TYPE_CLEAR_HISTORY_DATA:
					this.handleClearHistoryReply(data);
					break;
				case PACKAGE_TYPE_SET_REVISE_CODE:
					this.handleSetReviseCode(data);
					break;
				case PACKAGE_TYPE_READ_REVISE_CODE:
					this.handleReviseCodeRead(data);
					break;
				case PACKAGE_TYPE_TEST_START:
					this.handleTestStart(data);
					break;
				case PACKAGE_TYPE_DEVICE_EXIT_TEST_MODE:
					this.handleExitTestMode(data);
					break;
				case PACKAGE_TYPE_DEVICE_POWER_COUNT_DOWN:
					this.handleCountDown(data);
					break;
				case PACKAGE_TYPE_READ_HISTORY_DATA_PASSIVE:
					this.handleHistoryData(data);
					break;
				case PACKAGE_TYPE_READ_HISTORY_DATA_INITIATIVE:
					this.handleHistoryDataCount(data);
					break;
				case PACKAGE_TYPE_UPDATE_REVISE_CODE:
					this.handleReviseCodeUpdate(data);
					break;
				case PACKAGE_TYPE_DROP_BLOOD_OUT_TIME:
					this.handleDropBloodOutTime(data);
					// 滴血超时后同时退出测试模式
					this.handleExitTestMode(data);
					break;
				case PACKAGE_TYPE_UPDATE_FIRMWARE:
					this.handleFirmwareUpdate(data);
					break;
				case PACKAGE_TYPE_READ_FIRMWARE_VERSION:
					this.handleFirmwareVersion(data);
					break;
				case PACKAGE_TYPE_WRITE_DEV_SN:
					this.handleWriteSn(data);
				default:
					break;
			}
		}
	}


	/**
	 * 处理握手回复
	 * @param data 应答的数据包
	 */
	private void handleHandshakeReply(byte[] data) {
		// Marks the link ready and clears the inherited retry counter; the reply's content is not
		// examined.
		ready = true;
		handshakeRetries = 0;
		dispatchState(SPUGState.HANDSHAKE_SUCCESS, null);
	}

	/**
	 * 处理错误信息
	 * @param data
	 */
	private void handleError(byte[] data) {
		// Data area: error code in bytes 6-7, test type in bytes 8-9.
		byte[] errorCodes = new byte[2];
		System.arraycopy(data, PACKAGE_DEF_DATA_POS, errorCodes, 0, 2);
		byte[] testTypes = new byte[2];
		System.arraycopy(data, PACKAGE_DEF_DATA_POS + 2, testTypes, 0, 2);
		Map<String, Object> extraData = new HashMap<>();
		// The test type is added only when it matches glucose or UA; any other code leaves the map
		// empty.
		if (Arrays.equals(testTypes, TEST_TYPE_GLUCOSE)) {
			extraData.put("test_type", SPUGTestType.GLUCOSE);
		}
		if (Arrays.equals(testTypes, TEST_TYPE_UA)) {
			extraData.put("test_type", SPUGTestType.UA);
		}
		// Codes not listed here dispatch nothing, but the acknowledgement below is still sent.
		if(Arrays.equals(errorCodes,ERROR_1)){
			dispatchState(SPUGState.ERROR_1,extraData);
		}else if(Arrays.equals(errorCodes,ERROR_2)){
			dispatchState(SPUGState.ERROR_2,extraData);
		}else if(Arrays.equals(errorCodes,ERROR_3)){
			dispatchState(SPUGState.ERROR_3,extraData);
		}else if(Arrays.equals(errorCodes,ERROR_4)){
			dispatchState(SPUGState.ERROR_4,extraData);
		}else if(Arrays.equals(errorCodes,ERROR_5)){
			dispatchState(SPUGState.ERROR_5,extraData);
		}else if(Arrays.equals(errorCodes,ERROR_6)){
			dispatchState(SPUGState.ERROR_6,extraData);
		}else if(Arrays.equals(errorCodes,ERROR_HI)){
			dispatchState(SPUGState.ERROR_HI,extraData);
		}else if(Arrays.equals(errorCodes,ERROR_LO)){
			dispatchState(SPUGState.ERROR_LO,extraData);
		}else if(Arrays.equals(errorCodes,ERROR_BLOOD_OUT_TIME)){
			dispatchState(SPUGState.DROP_BLOOD_OUT_TIME,extraData);
		}else if(Arrays.equals(errorCodes,ERROR_8)){
			dispatchState(SPUGState.ERROR_8,extraData);
		}else if(Arrays.equals(errorCodes,ERROR_2_2)){
			dispatchState(SPUGState.ERROR_2_2,extraData);
		}else if(Arrays.equals(errorCodes,ERROR_4_1)){
			dispatchState(SPUGState.ERROR_4_1,extraData);
		}
		// The acknowledgement echoes the error code and test type and appends 0x00 0x01.
		byte[] bs = new byte[6];
		System.arraycopy(errorCodes, 0, bs,0,2);
		System.arraycopy(testTypes, 0, bs,2,2);
		bs[4] = 0x00;
		bs[5] = 0x01;
		sendToUsb(buildPacket(PACKAGE_HEADER, MACHINE_CODE, PACKAGE_TYPE_ERROR, bs));
	}

	/**
	 * 处理固件版本
	 * @param data
	 */
	private void handleFirmwareVersion(byte[] data) {
		// The length byte counts machine code (2), type (1), data and checksum (1), so subtracting
		// 4 leaves the version text length; a length byte of 10 gives 6 bytes. The result is then
		// clamped to what the packet holds and to no less than zero.
		int length = (int)data[PACKAGE_DEF_COUNT_POS] & 0xff;
		length = length - 2 - 1 - 1;
		length = Math.max(0, Math.min(length, data.length - 6));
		byte[] firmwareVersion = new byte[length];
		System.arraycopy(data, 6, firmwareVersion, 0, length);
		// Decoded with the platform default charset.
		String firmwareVersionText = new String(firmwareVersion);
		Map<String, Object> extraData = new HashMap<>();
		extraData.put("firmware_version", firmwareVersionText);
		dispatchState(SPUGState.RECEIVE_FIRMWARE_VERSION, extraData);
	}

	/**
	 * 处理设备返回的历史测量数据
	 * @param data
	 */
	private void handleHistoryData(byte[] data) {
		// Parsing also sends one history acknowledgement per record from inside parseDataModels,
		// before the listener is notified.
		ArrayList<SPUGDataModel> dataModels = parseDataModels(data,true);
		Map<String, Object> allMap = new HashMap<>();
		allMap.put("datas", dataModels);
		allMap.put("history-data", allMap);
		dispatchState(SPUGState.RECEIVE_HISTORY_DATA, allMap);
	}

	/**
	 * 处理历史数据计数
	 * @param data
	 */
	private void handleHistoryDataCount(byte[] data) {
		// Two big-endian counts in the data area: the glucose count at bytes 6-7, the other at
		// bytes 8-9.
		byte[] glucoseDataCount = new byte[2];
		byte[] ureaDataCount = new byte[2];
		System.arraycopy(data, 6, glucoseDataCount, 0, 2);
		System.arraycopy(data, 8, ureaDataCount, 0, 2);
		// The high byte is taken signed, so counts of 0x8000 or more come out negative; 0x01 0x02
		// gives 258.
		int glucoseDataCountInt = (glucoseDataCount[0]<<8)|(glucoseDataCount[1]&0xff);
		int ureaDataCountInt = (ureaDataCount[0]<<8)|(ureaDataCount[1]&0xff);
		Map<String, Object> extraData = new HashMap<>();
		extraData.put("glucose_data_count", glucoseDataCountInt);
		extraData.put("urea_data_count", ureaDataCountInt);
		dispatchState(SPUGState.RECEIVE_HISTORY_DATA_COUNT, extraData);
	}

	/**
	 * 处理试纸质检
	 * @param data
	 */
	private void handlePaperQualityCheck(byte[] data) {
		// The acknowledgement echoes the first five data bytes and appends 0x00 0x01; it is sent
		// before the listener hears of the check.
		byte[] bs = new byte[7];
		System.arraycopy(data, 6, bs, 0 ,5);
		bs[5] = 0;
		bs[6] = 1;
		sendToUsb(buildPacket(PACKAGE_HEADER, MACHINE_CODE,PACKAGE_TYPE_PAGER_QUALITY_CHECK_START, bs));
		dispatchState(SPUGState.PAPER_QUALITY_CHECK_START, null);
	}

	/**
	 * 处理试纸插入
	 * @param data
	 */
	private void handlePaperInserted(byte[] data) {
		// Same acknowledgement shape as for the quality check: five echoed data bytes plus 0x00
		// 0x01, sent before the fields are parsed.
		byte[] bs = new byte[7];
		System.arraycopy(data, 6, bs, 0, 5);
		bs[5] = 0;
		bs[6] = 1;
		sendToUsb(buildPacket(PACKAGE_HEADER, MACHINE_CODE, PACKCGE_TYPE_PAGER_INSERT, bs));

		// Byte 6 is the revise code version, bytes 7-8 the revise code and bytes 9-10 the test
		// type; all of these overlap the five bytes echoed above.
		byte[] reviseVersion = new byte[1];
		System.arraycopy(data, 6, reviseVersion, 0, 1);

		byte[] reviseCodebytes = new byte[2];
		System.arraycopy(data, 7, reviseCodebytes, 0, 2);

		byte[] remain_area = new byte[2];
		System.arraycopy(data,9,remain_area,0,2);

		// The version is passed as an unsigned decimal string, whereas handleSetReviseCode passes
		// it as a hex string.
		String versionString = (reviseVersion[0] & 0xff)+"";

		SPUGTestType testType = SPUGTestType.None;

		if(Arrays.equals(remain_area,TEST_TYPE_GLUCOSE)){
			testType = SPUGTestType.GLUCOSE;
		}else if(Arrays.equals(remain_area,TEST_TYPE_UA)){
			testType = SPUGTestType.UA;
		}

		int reviseCodeInt = (reviseCodebytes[0]<<8)|(reviseCodebytes[1]&0xff);

		Map<String, Object> extraData = new HashMap<>();
		extraData.put("revise-code-version", versionString);
		// test_type is stored as the enum ordinal here, not as the enum value that handleError
		// stores.
		extraData.put("test_type", testType.ordinal());
		extraData.put("revise-code", reviseCodeInt);

		dispatchState(SPUGState.TEST_PAPER_INSERTED, extraData);
	}

	/**
	 * 处理设备ID
	 * @param data
	 */
	private void handleDeviceId(byte[] data) {
		// Byte 17, the twelfth data byte, decides the ID length: 0 or a value above 0x7F gives an
		// 11-byte ID, otherwise that byte is part of a 12-byte ID.
		int remain_area = data[PACKAGE_DEF_DATA_POS + 11] & 0xff;
		int length = 0;
		/**
		 * 根据标志位来获取，长度
		 *
		* */
		if (remain_area > 0x7F || remain_area <= 0){
			length = 11;
		} else {
			length = 12;
		}
		byte[] deviceIdBytes = new byte[length];
		System.arraycopy(data, PACKAGE_DEF_DATA_POS, deviceIdBytes,
							0, length);
		byte[] timeBytes = new byte[6];
		// The six time bytes always start at byte 18, whether or not byte 17 was part of the ID.
		System.arraycopy(data, PACKAGE_DEF_DATA_POS + 12, timeBytes, 0, 6);
		long time = this.parseDateTime(timeBytes);
		Map<String, Object> extraData = new HashMap<>();
		extraData.put("time", time);
		// The ID bytes are decoded with the platform default charset.
		extraData.put("device-id", new String(deviceIdBytes));
		dispatchState(SPUGState.READ_DEVICE_ID_SUCCESS, extraData);
	}

	/**
	 * 处理校准码读取
	 * @param data
	 */
	private void handleReviseCodeRead(byte[] data) {
		byte[] reviseCodeBytes = new byte[2];
		// Revise code in bytes 6-7, big-endian with a signed high byte, then six time bytes at
		// 8-13.
		System.arraycopy(data, 6, reviseCodeBytes, 0, 2);
		int reviseCode = (reviseCodeBytes[0]<<8)|(reviseCodeBytes[1]&0xff);
		byte[] timeBytes = new byte[6];
		System.arraycopy(data, 8, timeBytes, 0, 6);
		long time = this.parseDateTime(timeBytes);
		Map<String, Object> extraData = new HashMap<>();
		extraData.put("time", time);
		extraData.put("revise-code", reviseCode);
		dispatchState(SPUGState.READ_REVISE_CODE_SUCCESS, extraData);
	}

	/**
	 * 处理设置时间
	 * @param data
	 */
	private void handleSetDate(byte[] data) {
		byte[] resultBytes = new byte[2];
		// The two result bytes sit at offsets 12-13; a value other than success or failure
		// dispatches nothing.
		System.arraycopy(data, 12, resultBytes, 0, 2);

		if (Arrays.equals(resultBytes, REPLY_SUCCESS)) {
			//同步日期成功
			dispatchState(SPUGState.SYNC_DATE_SUCCESS, null);
		}

		if (Arrays.equals(resultBytes, REPLY_FAILURE)) {
			//设置时间失败
			dispatchState(SPUGState.SET_DATE_FAILURE, null);
		}
	}

	/**
	 * 处理设置校准码
	 * @param data
	 */
	private void handleSetReviseCode(byte[] data) {
		byte[] deviceIdBytes = new byte[1];
		// Byte 6 is the code version, rendered as hex digits; bytes 7-8 are the revise code and
		// bytes 9-10 the result.
		System.arraycopy(data, 6, deviceIdBytes, 0, 1);
		byte[] reviseCodeBytes = new byte[2];
		System.arraycopy(data, 7, reviseCodeBytes, 0, 2);
		String versionString = HexUtils.bytesToHexString(deviceIdBytes);
		int reviseCode = (reviseCodeBytes[0]<<8)|(reviseCodeBytes[1]&0xff);
		Map<String, Object> extraData = new HashMap<>();
		extraData.put("revise-code", reviseCode);
		extraData.put("revise-code-version", versionString);
		byte[] resultBytes = new byte[2];
		System.arraycopy(data, 9, resultBytes, 0, 2);

		// Result bytes matching none of the four codes dispatch nothing.
		if (Arrays.equals(resultBytes, REPLY_SUCCESS)) {
			//设置校准码成功
			dispatchState(SPUGState.SET_REVISE_CODE_SUCCESS, extraData);
		} else if (Arrays.equals(resultBytes, REPLY_FAILURE)) {
			//设置校准码失败
			dispatchState(SPUGState.SET_REVISE_CODE_FAILURE, extraData);
		} else if (Arrays.equals(resultBytes, SET_REVISE_CODE_NO_NEED)) {
			//设置校准码不用更新
			dispatchState(SPUGState.SET_REVISE_CODE_NO_NEED, extraData);
		} else if (Arrays.equals(resultBytes, SET_REVISE_CODE_INVALID)) {
			//设置校准码非法
			dispatchState(SPUGState.SET_REVISE_CODE_INVALID, extraData);
		}
	}

	/**
	 * 处理倒计时
	 * @param data
	 */
	private void handleCountDown(byte[] data) {
		byte[] countDownBytes = new byte[2];
		System.arraycopy(data, 6, countDownBytes, 0, 2);
		// Only the low byte of the two count-down bytes is reported, so the value is 0-255.
		int countDown = countDownBytes[1]&0xff;
		Map<String, Object> extraData = new HashMap<>();
		extraData.put("count-down", countDown);
		dispatchState(SPUGState.TEST_COUNT_DOWN, extraData);

		// The acknowledgement echoes both count-down bytes and appends 0x00 0x01, and is sent
		// after the listener has been notified.
		byte[] bs = new byte[4];
		System.arraycopy(countDownBytes, 0, bs, 0, 2);
		bs[2] = 0x00;
		bs[3] = 0x01;
		sendToUsb(buildPacket(PACKAGE_HEADER, MACHINE_CODE, PACKAGE_TYPE_DEVICE_POWER_COUNT_DOWN, bs));
	}

	/**
	 * 处理检测结果数据
	 * @param data
	 * @return
	 */
	private ArrayList<SPUGDataModel> parseDataModels(byte[] data,boolean isHistory) {
		// Thirteen bytes are needed for the time stamp at 6-11 and the record count at 12; shorter
		// packets yield an empty list and no acknowledgement.
		if (data.length < 13) {
			return new ArrayList<>();
		}
		byte timeBytes[] = new byte[6];
		System.arraycopy(data, 6, timeBytes, 0, 6);
		long time = this.parseDateTime(timeBytes);
		// All records in the packet share the one time stamp read above.
		int count = data[12] & 0xff;
		ArrayList<SPUGDataModel> dataModels = new ArrayList<>();

		// Records start at byte 13 and are 10 bytes apart; the guard stops once the 8 bytes read
		// from record i (up to byte 20 + 10*i) would pass the end, so a count larger than the
		// packet holds is cut short.
		for (int i = 0; i < count && 21 + i * 10 <= data.length; i++) {
			SPUGDataModel dataModel = new SPUGDataModel();
			byte[] testType = new byte[2];
			System.arraycopy(data, 13+i*10, testType, 0, 2);

			byte[] bs = new byte[2];
			System.arraycopy(data, 15+i*10, bs, 0, 2);

			// Big-endian 16-bit raw value with a signed high byte; for 0x01 0x2C (300) and a type
			// byte whose high nibble is 1, the result below becomes 300 / 10^1 = 30.0.
			double result = (bs[0]<<8)|(bs[1]&0xff);

			byte[] findData = new byte[4];
			System.arraycopy(data, 17+i*10, findData, 0, 4);

			byte byte_type = findData[0];
			byte bytes_unit = findData[1];
			byte age = findData[2];
			byte post_blood = findData[3];

			// The type byte's low nibble is the sample type and its high nibble the decimal
			// exponent; the third info byte splits into blood position (high nibble) and nutrition
			// state (low nibble).
			int blood_type = byte_type&0x0f;
			int blood_unit = bytes_unit&0xff;
			int PostBlood = (age>>4)&0x0f;
			int Nutrition_state = age&0x0f;
			int  Xuexibao_yaji = post_blood&0xff;

			/*这里要重新计算result:   result = a/10^b;*/
			result = result/(Math.pow(10,((byte_type >> 4) & 0x0F)));

			// Test-type codes 0x00 0x00 to 0x00 0x05 map to 0-5; any other code leaves setTestType
			// uncalled.
			if (Arrays.equals(testType, new byte[] { 0x00, 0x00 })) {//GLUCOSE
				dataModel.setTestType(0);
			} else if (Arrays.equals(testType, new byte[] { 0x00, 0x01 })) {//UA
				dataModel.setTestType(1);
			}else if(Arrays.equals(testType,new byte[]  {0x00,0x02})){
				dataModel.setTestType(2);
			}else if(Arrays.equals(testType,new byte[]{0x00,0x03})){
				dataModel.setTestType(3);
			}else if(Arrays.equals(testType,new byte[]{0x00,0x04})){
				dataModel.setTestType(4);
			}else if(Arrays.equals(testType,new byte[]{0x00,0x05})){
				dataModel.setTestType(5);
			}
			dataModel.setTime(time);
			dataModel.setResult(result);
			dataModel.setSampleType(blood_type);
			dataModel.setUnitType(blood_unit);
			dataModel.setBloodPosition(PostBlood);
			dataModel.setNutrition_state(Nutrition_state);
			dataModel.setXuexibao_yaji(Xuexibao_yaji);

			dataModels.add(dataModel);

			// An acknowledgement is sent for every record, each with the same time bytes; history
			// records get status 1, live results a success reply.
			if (isHistory){
				receiveHistoryDataReply(1, timeBytes);
			}else {
				receiveCurrentTestResultSuccessOrFailure(true, timeBytes);
			}
		}
		return dataModels;
	}

	private void resetReceiveState() {
		// Resets header matching, length and count and empties the buffer, so matching starts over
		// at the next first header byte.
		this.headerSeen = false;
		this.secondHeaderSeen = false;
		this.frameLength = 0;
		this.frameByteCount = 0;
		receiveBuffer.clear();
	}

	/**
	 * 透过模式下的数据处理方式
	 * @param data
	 */
	private void handleRawData(byte[] data) {
		// The whole chunk is passed on as one hex string under the key "data".
		Map<String, Object> extraData = new HashMap<>();
		extraData.put("data", HexUtils.bytesToHexString(data));
		dispatchState(SPUGState.TEST_DATA, extraData);
	}

	/**
	 * 处理测量结果数据
	 * @param data
	 */
	private void handleTestResult(byte[] data) {

		// Parsing also sends one success acknowledgement per record before the listener is
		// notified.
		ArrayList<SPUGDataModel> dataModels = parseDataModels(data,false);

		Map<String, Object> allMap = new HashMap<>();
		allMap.put("datas", dataModels);
		dispatchState(SPUGState.TEST_RESULT, allMap);
	}

	/**
	 * 处理固件升级
	 */
	private void handleFirmwareUpdate(byte[] data) {
		//数据区，字节顺序，指令类型，指令子类型，状态值
		byte commandType = data[PACKAGE_DEF_DATA_POS];
		// Bytes 6, 7 and 8 are command type, sub-type and status.
		byte commandSubType = data[PACKAGE_DEF_DATA_POS + 1];
		byte statusValue = data[PACKAGE_DEF_DATA_POS + 2];
		Map<String, Object> extraData = new HashMap<>();
		SPUGState state = SPUGState.FIRMWARE_UPDATE_STATE_UNKNOWN;

		// On a 0x03 0x02 0x01 reply the next chunk is sent while any remain, and once chunkIndex
		// has reached chunkCount the state becomes UPGRADE; with 4 chunks, the first four such
		// replies send chunks 1-4 with progress 0.25 to 1.0 and the fifth yields UPGRADE.
		if ( commandType == 0x03
				&& commandSubType == 0x02
				&& statusValue == 0x01) {
			firmwareUpdating = true;
			if (chunkIndex < chunkCount) {
				state = SPUGState.FIRMWARE_UPDATE_STATE_TRANSFER_FILE;
				// chunkIndex is advanced before sending, so it names the chunk just sent and
				// drives the progress value.
				int ret = sendFirmwareChunk(++chunkIndex);
				if (ret <= 0) {
					Log.e(TAG, "升级包发送发数据出错");
				}
				// Progress is computed whether or not the send succeeded.
				extraData.put("transfer_progress", (chunkIndex*1.0f)/(chunkCount*1.0f));
				Log.i(TAG, chunkIndex+"--"+chunkCount);
			} else {
				state = SPUGState.FIRMWARE_UPDATE_STATE_UPGRADE;
			}
		} else if (commandType == 0x07
				&& commandSubType == 0x01) {
			firmwareUpdating = false;
			state = SPUGState.FIRMWARE_UPDATE_STATE_FINISH;
		} else if (commandType == 0x07
				&& commandSubType == (byte)0xFF) {
			firmwareUpdating = false;
			state = SPUGState.FIRMWARE_UPDATE_STATE_CANCEL;
		}
		// Any other command pattern dispatches FIRMWARE_UPDATE_STATE_UNKNOWN with an empty map.
		dispatchState(state, extraData);
	}

	/**
	 * 处理校准码升级
	 */
	private void handleReviseCodeUpdate(byte[] data) {
		byte commandSubType = data[PACKAGE_DEF_DATA_POS];
		// Sub-type 0x01 carries its status at byte 15 (data byte 9); status values other than 0
		// and 1 dispatch nothing.
		if (commandSubType == 0x01) {
			byte statusValue = data[PACKAGE_DEF_DATA_POS + 9];
			if (statusValue == 0x01) {
				dispatchState(SPUGState.TRIGGER_REVISE_CODE_UPDATE_SUCCESS, null);
			} else if (statusValue == 0x00) {
				dispatchState(SPUGState.TRIGGER_REVISE_CODE_UPDATE_FAILURE, null);
			}
		}
		// Sub-type 0x02 carries the revise code in bytes 7-8 and a status byte at 9 that selects
		// one of five states; other status values dispatch nothing.
		if (commandSubType == 0x02) {
			byte codeBytes[] = new byte[2];
			System.arraycopy(data, PACKAGE_DEF_DATA_POS + 1, codeBytes, 0, 2);
			int reviseCode = (codeBytes[0]<<8)|(codeBytes[1]&0xff);
			byte statusValue = data[PACKAGE_DEF_DATA_POS + 3];
			Map<String, Object> extraData = new HashMap<>();
			extraData.put("revise-code", reviseCode);
			if (statusValue == 0x00) {
				dispatchState(SPUGState.REVISE_CODE_RECEIVING, extraData);
			} else if (statusValue == 0x01) {
				dispatchState(SPUGState.REVISE_CODE_RECEIVE_SUCCESS, extraData);
			} else if (statusValue == 0x02) {
				dispatchState(SPUGState.REVISE_CODE_RECEIVE_FAILURE, extraData);
			} else if (statusValue == 0x03) {
				dispatchState(SPUGState.REVISE_CODE_ERROR, extraData);
			} else if (statusValue == 0x04) {
				dispatchState(SPUGState.REVISE_CODE_UPDATE_SUCCESS, extraData);
			}
		}
	}

	/*滴血超时*/
	private void handleDropBloodOutTime(byte[] data){
		dispatchState(SPUGState.DROP_BLOOD_OUT_TIME, null);
	}

	/*设备开始检测*/
	private void handleTestStart(byte[] data){
		// An empty-data packet of the same type is sent back before the listener is notified.
		byte[] bs = buildPacket(PACKAGE_HEADER, MACHINE_CODE, PACKAGE_TYPE_TEST_START, new byte[]{});
		sendToUsb(bs);
		dispatchState(SPUGState.TEST_START, null);
	}

	/*退出测试模式*/
	private void handleExitTestMode(byte[] data){
		// Also run after a blood timeout in handlePacket, so that case sends this packet and
		// dispatches two states in a row.
		byte[] bs = buildPacket(PACKAGE_HEADER, MACHINE_CODE, PACKAGE_TYPE_DEVICE_EXIT_TEST_MODE, new byte[]{});
		sendToUsb(bs);
		dispatchState(SPUGState.DEVICE_EXIT_TEST_MODE, null);
	}

	private void handleClearHistoryReply(byte[] data){
		byte[] bs = new byte[2];
		System.arraycopy(data,6,bs,0,2);
		byte[] status = new byte[2];
		// Result bytes 8-9 decide success or failure; other values dispatch nothing.
		System.arraycopy(data,6+2,status,0,2);
		if(Arrays.equals(status,REPLY_SUCCESS)){
			dispatchState(SPUGState.CLEAR_HISTORY_DATA_SUCCESS,null);
		}
		if (Arrays.equals(status,REPLY_FAILURE)) {
			dispatchState(SPUGState.CLEAR_HISTORY_DATA_FAILURE, null);
		}
	}

	/**
	 * 写入SN的结果
	 * @param gt
	 */
	private void handleWriteSn(byte[] gt) {
		byte[] reponseByteList = gt;
		// 回复1:成功，其他:失败
		SPUGState state = SPUGState.WRITE_DEVICE_SN_FAILURE;
		if (reponseByteList[6] == 0x01) {
			state = SPUGState.WRITE_DEVICE_SN_SUCCESS;
		}

		dispatchState(state, null);
	}

	/**
	 * 分发状态
	 * @param state 状态
	 * @param data 状态对应的数据
     */
	private void dispatchState(SPUGState state, Map<String, Object> data) {
		// Listeners always get a map, empty when the caller passed null.
		if (data == null) {
			data = new HashMap<>();
		}
		// The state is recorded before, and regardless of, notification.
		this.sinoTestState = state;
		if(listener!=null) {
			// Off the main thread the call is posted to the base class's handler, so the listener
			// may run after this method returns.
			if(isMainThread()) {
				listener.onChanged(state,data);
			} else {
                // Copied into an effectively final local so the lambda can capture it, because
                // data may be reassigned above.
                Map<String, Object> finalData = data;
                getHandler().post(() -> notifyListener(state, finalData));
			}
		}
	}

	private void notifyListener(SPUGState state, Map data) {
		// Checked again because the listener can be changed between posting and running.
		if(listener!=null) {
			listener.onChanged(state,data);
		}
    }

	@Override
	public void receive(byte[] dataBytes) {
		// 以SN开始,按长度字节截取一个完整的数据包并校验
		if (passThrough) {
			// In pass-through mode each chunk is handled as it arrived, without header matching or
			// checksum.
			handlePacket(dataBytes);
		} else {
			// Framing state lives in fields and persists across calls, so a frame may arrive split
			// over several chunks.
			for(byte b:dataBytes) {
				// Bytes before the first header byte are discarded.
				if (!headerSeen) {
					if (b == RECEIVE_PRE_1) {
						receiveBuffer.put(b);
						headerSeen = true;
					}
				} else if (!secondHeaderSeen) {
					if (b == RECEIVE_PRE_2) {
						receiveBuffer.put(b);
						secondHeaderSeen = true;
					} else if (b != RECEIVE_PRE_1) {
						receiveBuffer.clear();
						headerSeen = false;
					}
				} else {
					// If the buffer is full, the partial frame is dropped and this byte skipped.
					if (!receiveBuffer.hasRemaining()) {
						resetReceiveState();
						continue;
					}
					receiveBuffer.put(b);
					if (frameLength == 0) {
						// The first byte after the header is the length; it counts every following
						// byte, checksum included.
						frameLength = b & 0xff;
						frameByteCount = 0;
					} else {
						frameByteCount++;
						if (frameByteCount == frameLength) {
							// Full frame length is header (2), length byte (1) and frameLength
							// bytes; a length byte of 6 gives 9 bytes.
							int dataLen = frameLength + 2;
							dataLen++ ;
							byte[] frameData = new byte[dataLen];
							receiveBuffer.flip();
							receiveBuffer.get(frameData, 0, dataLen);
							// Checksum input runs from the length byte up to the byte before the
							// checksum, the same range buildPacket sums.
							byte[] bytes = new byte[dataLen - 3];
							System.arraycopy(frameData, 2, bytes, 0, bytes.length);
							String ret = ByteUtils.makeChecksum(
									HexUtils.bytesToHexString(bytes));

							// The computed checksum string is compared case-insensitively with the
							// hex of the last byte; on a mismatch the frame is only logged and
							// dropped.
							if(ret.equalsIgnoreCase(HexUtils.bytesToHexString(new byte[]{frameData[dataLen - 1]}))) {
								Log.d(TAG, "receive data----"
										+ HexUtils.bytesToHexString(frameData));
								handlePacket(frameData);
							}else{
								Log.i(TAG, HexUtils.bytesToHexString(frameData) + "-->"+ ret);
							}

							// State resets whether or not the checksum matched, so later bytes in
							// this chunk start a new header search.
							resetReceiveState();

						}
					}
				}
			}

		}
	}

	/**
	 * 解析日期时间
	 * @param dateTimeBytes
	 * @return
     */
	private long parseDateTime(byte[] dateTimeBytes) {
		// All six bytes are unsigned binary values in the order buildCurrentTimeBytes writes them.
		int year = dateTimeBytes[0] & 0xff;
		int month = dateTimeBytes[1] &0xff;
		int day = dateTimeBytes[2] & 0xff;
		int hour = dateTimeBytes[3] &0xff;
		int minute = dateTimeBytes[4] & 0xff;
		int second = dateTimeBytes[5] & 0xff;

		// Starts from the current time in the default time zone, so the milliseconds field keeps
		// its current value; the division below discards it.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, 2000 + year);
		calendar.set(Calendar.MONTH, month - 1);
		calendar.set(Calendar.DAY_OF_MONTH, day);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, second);
		// Returns whole seconds since the epoch, not milliseconds.
		return calendar.getTime().getTime() / 1000;
	}

	/**
	 * 发送一块固件升级数据
	 * @param chunkIndex 数据块序号(从1开始)
	 */
	private int sendFirmwareChunk(int chunkIndex) {
		// Out-of-range numbers return 0 without sending, which handleFirmwareUpdate logs as an
		// error.
		if (chunkIndex < 1 || chunkIndex > chunkCount) {
			return 0;
		}
		int dataLen = 32;
		// Only the last chunk can be shorter: a 100-byte image sends 4 bytes in chunk 4, copied
		// from offset 96.
		if (chunkIndex == chunkCount
				&& firmwareData.length % 32 != 0) {
			dataLen = firmwareData.length % 32;
		}
		byte[] dataBytes = new byte[3 + dataLen];
		// Data area: 0x02, the chunk number as two big-endian bytes, then the payload.
		dataBytes[0] = 0x02;
		dataBytes[1] = (byte) ((chunkIndex>>8) & 0xff);
		dataBytes[2] = (byte) (chunkIndex & 0xff);
		System.arraycopy(firmwareData, (chunkIndex - 1) * 32, dataBytes, 3, dataLen);
		return sendToUsb(buildPacket(PACKAGE_HEADER, MACHINE_CODE, PACKAGE_TYPE_UPDATE_FIRMWARE, dataBytes));
	}

	/**
	 * 创建数据包
	 * 说明:
	 * 包头,数据包长度,主机代码,数据包类型,数据区,校验和
	 * SN 		2 Byte
	 * 数据包长度	1 Byte	从主机代码到校验和的长度
	 * 主机代码 	2 Byte
	 * 数据包类型 	1 Byte
	 * 数据区	len
	 * 校验和	1 Byte	SN之后到数据区的校验
	 * @param headerBytes 包头值
	 * @param machineCodeBytes 主机代码的值
	 * @param packageTypeByte 数据包类型的值
	 * @param dataBytes 数据
     * @return 返回构建的数据包
     */
	private byte[] buildPacket(byte[] headerBytes,
							   byte[] machineCodeBytes,
							   byte packageTypeByte,
							   byte[] dataBytes) {
		//数据包最大长度256
		ByteBuffer bf = ByteBuffer.allocate(256);
		//长度为主机代码到校验和的长度
		int packageSize = 4;
		// The length byte value is 2 machine-code bytes, 1 type byte, the data and 1 checksum
		// byte, that is 4 plus the data length.
		if (dataBytes != null) {
			packageSize += dataBytes.length;
		}
		// The 256-byte buffer fits data areas up to 250 bytes; more makes put throw
		// BufferOverflowException.
		bf.put(headerBytes);
		bf.put((byte) packageSize);
		bf.put(machineCodeBytes);
		bf.put(packageTypeByte);

		if (dataBytes != null) {
			bf.put(dataBytes);
		}
		bf.flip();
		// Total size is header plus the length value plus the length byte itself, 2 + (4 + n) + 1,
		// so 2 data bytes give 9; every byte but the last was written above.
		int packageBytesSize = headerBytes.length + packageSize+1;

		byte[] packageBytes = new byte[packageBytesSize];
		bf.get(packageBytes, 0, packageBytesSize - 1);
		//排除SN后向校验
		byte[] bytes = new byte[packageBytesSize - 3];
		//排除SN
		System.arraycopy(packageBytes, 2, bytes, 0, bytes.length);
		// The checksum covers the length byte through the data, skipping the 2 header bytes, and
		// fills the final byte; receive checks incoming frames over the same range.
		String ret = ByteUtils.makeChecksum(
				HexUtils.bytesToHexString(bytes));
		packageBytes[packageBytesSize - 1] = HexUtils.hexStringToBytes(ret)[0];
		Log.d(TAG, "hand:"+HexUtils.bytesToHexString(packageBytes));
		return packageBytes;
	}

}

//</editor-fold>
