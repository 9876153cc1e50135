/*
 * Serializes an EventMessage into bytes in this order: the scheme id and value as null-terminated
 * strings, then four big-endian 32-bit fields (timescale, presentation time and duration in
 * timescale units, id), then the raw message data. One stream pair is kept and reset on every
 * encode call.
 */
package app.media.emsg;

import android.support.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

/**
 * Maps events into byte arrays.
 */
public final class EventMessageEncoder {

  private final ByteArrayOutputStream byteArrayOutputStream;
  private final DataOutputStream dataOutputStream;

  public EventMessageEncoder() {
    byteArrayOutputStream = new ByteArrayOutputStream(512);
    dataOutputStream = new DataOutputStream(byteArrayOutputStream);
  }

  /**
   * Encodes the given {@link EventMessage}.
   *
   * @param eventMessage an {@link EventMessage} to be encoded.
   * @param presentationTimeUs the message's presentation time (an {@link EventMessage} no longer
   *     carries it).
   * @return the encoded message as a byte array.
   */
  @Nullable
  public byte[] encode(EventMessage eventMessage, long presentationTimeUs, long timescale) {
    Assertions.checkArgument(timescale >= 0);
    // Clears bytes left from the previous call; without it each result would begin with the
    // earlier message.
    byteArrayOutputStream.reset();
    try {
      writeNullTerminatedString(dataOutputStream, eventMessage.schemeIdUri);
      // A null value is written as only the terminating zero byte.
      String value = eventMessage.value != null ? eventMessage.value :  "";
      writeNullTerminatedString(dataOutputStream, value);
      writeUnsignedInt(dataOutputStream, timescale);
      // Microseconds become timescale ticks: 2,000,000 µs at timescale 1000 gives 2000.
      long presentationTimeDelta =
          Util.scaleLargeTimestamp(presentationTimeUs, timescale,
              C.MICROS_PER_SECOND);
      writeUnsignedInt(dataOutputStream, presentationTimeDelta);
      // Milliseconds become ticks the same way: 1500 ms at timescale 90000 gives 135000.
      long duration = Util.scaleLargeTimestamp(eventMessage.durationMs, timescale, 1000L);
      writeUnsignedInt(dataOutputStream, duration);
      writeUnsignedInt(dataOutputStream, eventMessage.id);
      dataOutputStream.write(eventMessage.messageData);
      dataOutputStream.flush();
      // toByteArray returns a new copy, so later calls leave already returned arrays unchanged.
      return byteArrayOutputStream.toByteArray();
    } catch (IOException e) {
      // Should never happen.
      throw new RuntimeException(e);
    }
  }

  /**
   * writeBytes keeps only the low eight bits of each char, so each character becomes one byte
   * before the zero terminator.
   */
  private static void writeNullTerminatedString(DataOutputStream dataOutputStream, String value)
      throws IOException {
    dataOutputStream.writeBytes(value);
    // Null terminated.
    dataOutputStream.writeByte(0);
  }

  /**
   * Writes the low 32 bits big-endian: 0x12345678 becomes 12 34 56 78, and higher bits are
   * dropped.
   */
  private static void writeUnsignedInt(DataOutputStream dataOutputStream, long value)
      throws IOException {
    dataOutputStream.writeByte((int) (0xFF & (value >>> 24)));
    dataOutputStream.writeByte((int) (0xFF & (value >>> 16)));
    dataOutputStream.writeByte((int) (0xFF & (value >>> 8)));
    dataOutputStream.writeByte((int) (0xFF & value));
  }

}
