package app.media.emsg;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;

import java.nio.ByteBuffer;
import java.util.Arrays;

import com.google.android.exoplayer2.metadata.MetadataDecoder;
import com.google.android.exoplayer2.metadata.MetadataInputBuffer;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.Util;

/**
 * Decodes data encoded by {@link EventMessageEncoder}.
 */
public final class EventMessageDecoder implements MetadataDecoder {

  @Override
  public Metadata decode(MetadataInputBuffer inputBuffer) {
    // Parses the backing array from index 0 up to limit(); the buffer's position is not consulted.
    ByteBuffer buffer = inputBuffer.data;
    byte[] data = buffer.array();
    int size = buffer.limit();
    ParsableByteArray emsgData = new ParsableByteArray(data, size);
    String schemeIdUri = Assertions.checkNotNull(emsgData.readNullTerminatedString());
    String value = Assertions.checkNotNull(emsgData.readNullTerminatedString());
    // Fields are read in the order EventMessageEncoder writes them.
    long timescale = emsgData.readUnsignedInt();
    // The presentation time is read to keep the fields in order; an EventMessage no longer carries it.
    // Mirrors the encoder's scaling with multiplier and divisor swapped, turning timescale units
    // back into microseconds and milliseconds.
    long presentationTimeUs =
        Util.scaleLargeTimestamp(emsgData.readUnsignedInt(), C.MICROS_PER_SECOND, timescale);
    long durationMs =
        Util.scaleLargeTimestamp(emsgData.readUnsignedInt(), 1000L, timescale);
    long id = emsgData.readUnsignedInt();

    // Everything after the id, up to limit, is the payload.
    byte[] messageData = Arrays.copyOfRange(data, emsgData.getPosition(), size);
    EventMessage eventMessage =
        new EventMessage(schemeIdUri, value, durationMs, id, messageData);

    return new Metadata(eventMessage);
  }

}
