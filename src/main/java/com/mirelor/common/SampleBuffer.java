package com.mirelor.common;

/**
 * Keeps the last samples added, up to its capacity, so that the next block of audio can be
 * filtered together with the end of the previous one.
 */
public class SampleBuffer {

    private final short[] samples;
    private int start;
    private int size;

    public SampleBuffer(int capacity) {
        samples = new short[capacity];
    }

    public int size() {
        return size;
    }

    public void add(short sample) {
        if (size < samples.length) {
            samples[(start + size) % samples.length] = sample;
            size++;
        } else {
            samples[start] = sample;
            start = (start + 1) % samples.length;
        }
    }

    /** Copies the kept samples, oldest first, to the start of out; returns how many. */
    public int toList(short[] out) {
        int count = Math.min(size, out.length);
        for (int i = 0; i < count; i++) {
            out[i] = samples[(start + i) % samples.length];
        }
        return count;
    }

    public void clear() {
        start = 0;
        size = 0;
    }
}
