package com.mirelor.common;

public class Utils {

	private double[] buffer;
	
	public Utils(int bufferSize) {
		this.buffer = new double[bufferSize*2];
	}
	/**
	 * In-place FFT of interleaved real/imaginary pairs (the inverse is scaled by 1/n). The native
	 * library that held it is not part of the project, so it is done here; false when the number of
	 * points is not a power of 2.
	 */
	public boolean transform(double[] buffer, boolean isReverse) {
		int n = buffer.length / 2;
		if (!isPowerOf2(n)) {
			return false;
		}
		for (int i = 1, j = 0; i < n; i++) {
			int bit = n >> 1;
			for (; (j & bit) != 0; bit >>= 1) {
				j ^= bit;
			}
			j ^= bit;
			if (i < j) {
				double re = buffer[2 * i], im = buffer[2 * i + 1];
				buffer[2 * i] = buffer[2 * j];
				buffer[2 * i + 1] = buffer[2 * j + 1];
				buffer[2 * j] = re;
				buffer[2 * j + 1] = im;
			}
		}
		for (int len = 2; len <= n; len <<= 1) {
			double angle = 2 * Math.PI / len * (isReverse ? 1 : -1);
			double wRe = Math.cos(angle), wIm = Math.sin(angle);
			for (int i = 0; i < n; i += len) {
				double curRe = 1, curIm = 0;
				for (int k = 0; k < len / 2; k++) {
					int a = 2 * (i + k), b = 2 * (i + k + len / 2);
					double tRe = buffer[b] * curRe - buffer[b + 1] * curIm;
					double tIm = buffer[b] * curIm + buffer[b + 1] * curRe;
					buffer[b] = buffer[a] - tRe;
					buffer[b + 1] = buffer[a + 1] - tIm;
					buffer[a] += tRe;
					buffer[a + 1] += tIm;
					double nextRe = curRe * wRe - curIm * wIm;
					curIm = curRe * wIm + curIm * wRe;
					curRe = nextRe;
				}
			}
		}
		if (isReverse) {
			for (int i = 0; i < buffer.length; i++) {
				buffer[i] /= n;
			}
		}
		return true;
	}
	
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
				// Bins above len/2 mirror the negative frequencies of the same magnitude.
				double fre = Math.min(i, len - i) * interval;
				if(fre < lowFre || fre > highFre) {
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
