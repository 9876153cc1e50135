/*
 * Reads a `FileInputStream` line by line through a 512-byte buffer. `position` and `limit` mark
 * the unread part of the buffer, and the buffer is refilled whenever `position` reaches `limit`.
 * `setFileStream` must be called before reading, because it sets the stream and forces a refill.
 * `readLine` copies one line's bytes, and `skipLine` discards one line.
 */
package app.util2;

import java.io.FileInputStream;
import java.io.IOException;

class LineReader {
    private FileInputStream input;
    private byte[] buffer = new byte[512];
    private int position;
    private int limit;

    public LineReader() {
    }

    /**
     * Copies bytes until a newline, the end of the stream, or until `line` is full. If `line`
     * fills first, the rest of the line is left for the next call. It returns the number of bytes
     * copied, or -1 once the stream is exhausted, even when this call copied bytes of a last line
     * that has no newline.
     */
    public int readLine(byte[] line) throws IOException {
        if (position >= limit) {
            limit = input.read(buffer);
            position = 0;
        }

        int i = 0;
        for (; limit != -1 && i < line.length && buffer[position] != '\n'; i++) {
            line[i] = buffer[position];
            position++;
            if (position >= limit) {
                limit = input.read(buffer);
                position = 0;
            }
        }
        // Steps past the newline so the next call starts on the following line.
        if (limit == -1 || buffer[position] == '\n')
            position++;

        if(limit == -1)
            return -1;
        return i;
    }

    public void setFileStream(FileInputStream inputStream) {
        input = inputStream;
        // Setting both to zero makes the next read refill the buffer from the new stream,
        // discarding any bytes left from the old one.
        limit = 0;
        position = 0;
    }

    /**
     * Advances past the next newline without copying anything; at the end of the stream it stops,
     * and nothing signals that the end was reached.
     */
    public void skipLine() throws IOException {
        if (position >= limit) {
            limit = input.read(buffer);
            position = 0;
        }

        while (limit != -1 && buffer[position] != '\n') {
            position++;
            if (position >= limit) {
                limit = input.read(buffer);
                position = 0;
            }
        }
        position++;
    }
}
