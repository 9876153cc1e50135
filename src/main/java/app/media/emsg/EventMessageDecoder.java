package app.media.emsg;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;

import java.nio.ByteBuffer;
import java.util.Arrays;

import t9.c_2;

import wa.h0_2;
import wa.r_2;

/**
 * Decodes data encoded by {@link EventMessageEncoder}.
 */
public final class EventMessageDecoder implements t9.a_2 {

  @Override
  public Metadata decode(c_2 inputBuffer) {
    // Parses the backing array from index 0 up to limit(); the buffer's position is not consulted.
    ByteBuffer buffer = inputBuffer.c;
    byte[] data = buffer.array();
    int size = buffer.limit();
    r_2 emsgData = new r_2(data, size);
    String schemeIdUri = wa.a_2.checkNotNull(emsgData.readNullTerminatedString());
    String value = wa.a_2.checkNotNull(emsgData.readNullTerminatedString());
    // Fields are read in the order EventMessageEncoder writes them.
    long timescale = emsgData.readUnsignedInt();
    // Mirrors the encoder's scaling with multiplier and divisor swapped, turning timescale units
    // back into microseconds and milliseconds.
    long presentationTimeUs =
        h0_2.scaleLargeTimestamp(emsgData.readUnsignedInt(), 1000000L, timescale);
    long durationMs =
        h0_2.scaleLargeTimestamp(emsgData.readUnsignedInt(), 1000L, timescale);
    long id = emsgData.readUnsignedInt();

    // Everything after the id, up to limit, is the payload.
    byte[] messageData = Arrays.copyOfRange(data, emsgData.getPosition(), size);
    EventMessage eventMessage =
        new EventMessage(schemeIdUri, value, durationMs, id, messageData, presentationTimeUs);

    return new Metadata(eventMessage);
  }

}
