/*
 * Keeps the most recent short values in a fixed array and drops the oldest once more than the
 * requested count has been added, then copies them out oldest first. The array has one slot more
 * than requested. head marks the oldest stored value, or -1 when empty, and tail marks the next
 * write slot. The full flag switches size() from tail - head to the fixed count. add, size and the
 * three copy methods all read these same fields, so they must change together.
 */
package app.buffer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShortRingBuffer {

    private short[] buffer = null;

    private int head = -1;

    private int tail = 0;

    private int capacity;

    private boolean full = false;

    /**
     * Example: new ShortRingBuffer(3) allocates 4 slots; after adding a, b, c and d, slots 1 to 3
     * hold b, c and d, head is 1 and size() is 3.
     */
    public ShortRingBuffer(int capacity) {
        this.capacity = capacity + 1;
        // 初始化缓存区
        buffer = new short[this.capacity];
    }

    public void add(short value) {
            // The first value after construction or clear always goes to slot 0 and leaves tail at
            // 1.
            if( isEmpty() ) {
                // 缓存区里没有数据则在起始位置添加数据
                buffer[0] = value;
                head = 0;
                tail += 1;
            } else {
                // Once full, each write goes into the one slot outside the readable range, and
                // advancing head drops the oldest value. Continuing the example, adding e stores
                // it in slot 0 and the buffer reads back c, d, e.
                if( full ) {
                    // 缓存区数据已经填满，则需要移动起始位置，丢弃最旧的数据
                    buffer[tail] = value;
                    tail = (tail + 1);
                    head = (head + 1);
                    head = head == capacity ? 0 : head;
                    tail = tail == capacity ? 0 : tail;
                } else {
                    // 向末尾添加数据，起始位置保持不变
                    buffer[tail] = value;
                    tail = tail + 1;
                    // Reaching the array end while filling means capacity + 1 values have been
                    // written; moving head to 1 excludes the first value, which leaves exactly the
                    // requested count.
                    if( tail == capacity ) {
                        tail = 0;
                        head += 1;
                        full = true;
                    }
                }
            }
    }

    /**
     * Zeroes the storage and restores the empty state; tail must return to 0 because the next add
     * increments it from there.
     */
    public void clear() {
            Arrays.fill(buffer, (short)0);
            head = -1;
            tail = 0;
            full = false;
    }

    public boolean isBufferFull() {
            return full;
    }

    public boolean isEmpty() {
            return head == -1;
    }

    public int size() {
            int size = 0;
            if( isEmpty() ) {
                // 缓存区为空
                size = 0;
            } else {
                // Before the buffer fills, head stays 0 and tail has not wrapped, so tail - head
                // is the count.
                if( full ) {
                    // 缓存区已经填满
                    size = capacity - 1;
                } else {
                    // 缓存区未填满
                    size = tail - head;
                }
            }
            return size;
    }

    /**
     * @return 获得短整型数组，如果为空则返回null
     */
    public short[] toArray() {
            int size = size();
            if( size == 0 ) {
                // 缓存区为空
                return null;
            }
            short[] list = new short[size];
            for (int i = 0; i < size; ++i) {
                // The index wraps modulo the array length, so with head 2 in a 4-slot array the
                // reads go to slots 2, 3 and 0.
                int temp = (head + i) % capacity;
                list[i] = buffer[temp];
            }
            return list;
    }

    /**
     * 获得所有列表，若空，则返回null
     * @return 所有数据的列表
     */
    public List<Short> toList() {
            int size = size();
            if( size == 0 ) {
                // 缓存区为空
                return null;
            }
            List<Short> list = new ArrayList<Short>(size);
            for (int i = 0; i < size; ++i) {
                int temp = (head + i) % capacity;
                list.add(buffer[temp]);
            }
            return list;
    }

    /**
     * 输出数据，为了节省内存空间，请尽量使用这个方法。
     * @param result 结果数组
     * @return 0 表示result为空或者数据还不足，此时result未被修改。 否则表示填充的数据个数
     */
    public int toList(short[] result) {

        // result must hold at least size() elements. Its length is not checked, so a shorter array
        // throws ArrayIndexOutOfBoundsException after some elements have already been written.
        int size = size();
        if (size==0||result==null){
            return 0;
        }

        for (int i = 0; i < size; ++i) {
            int temp = (head + i) % capacity;
            result[i] = buffer[temp];
        }
        return size;
    }
}
