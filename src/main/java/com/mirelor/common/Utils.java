package com.mirelor.common;

public class Utils {

	private double[] buffer;
	
	static {
		System.loadLibrary("mirelor");
	}
	
	public Utils(int bufferSize) {
		this.buffer = new double[bufferSize*2];
	}
	public native boolean transform(double[] buffer, boolean isReverse);
	
	/** 是否为2的幂 */
	public static boolean isPowerOf2(long num) {
		return (num > 0) && ((num & (num - 1)) == 0);
	}
	
	/**
	 * 滤波处理，保留 lowFre 到 highFre 之间的频率成分
	 * @param fft 信号数据，处理结果写回其中
	 * @param lowFre 低频界限
	 * @param highFre 高频界限
	 * @param sampleRate 采样频率
	 */
	public void doFilter(short[] fft, int lowFre, int highFre, double sampleRate) {
		int len = fft.length;
		if(buffer == null) {
			buffer = new double[len*2];
		}
		// Samples go in as interleaved real/imaginary pairs with zero imaginary parts, so buffer
		// needs twice the sample count.
		for(int i = 0; i < len; i++) {
			buffer[i*2] = fft[i];
			buffer[i*2+1] = 0;
		}
		// Hz per frequency bin, e.g. 8000 / 1024 = 7.8125.
		double interval = sampleRate/len;
		
		/*-------------------时域转到频域---------*/
		transform(buffer, false);
		// If either bound reaches half the sample rate, no bins are cleared.
		if(lowFre < sampleRate/2 && highFre < sampleRate/2) {
			for(int i = 0; i < len; i++) {
				if(i*interval < lowFre || i*interval > highFre) {
					buffer[i*2] = 0;
					buffer[i*2+1] = 0;
				}
			}
		}
		
		/*-----将频域再转到时域-----*/
		transform(buffer, true);
		for (int i = 0; i < len; i++) {
			fft[i] = (short)buffer[i*2];
		}
	}
}
