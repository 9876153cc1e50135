package media.cache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.android.exoplayer2.util.Assertions;

/**
 * Collects edits to content metadata: values to set and names to remove.
 */
public class ContentMetadataMutations {

  /**
   * A name is held in at most one of these. Setting a name clears its removal and removing it
   * clears its value, so the last call wins.
   */
  private final Map<String, Object> values = new HashMap<>();
  private final List<String> removedValues = new ArrayList<>();

  /** Returns the edited values, keyed by name. */
  public Map<String, Object> getEditedValues() {
    // The map copy is shallow. Byte arrays are copied again below; strings and longs are
    // immutable.
    Map<String, Object> valuesCopy = new HashMap<>(values);
    // Make defensive copies of the values so that they can't be edited by the caller.
    for (Map.Entry<String, Object> entry : valuesCopy.entrySet()) {
      if (entry.getValue() instanceof byte[]) {
        byte[] array = ((byte[]) entry.getValue());
        entry.setValue(Arrays.copyOf(array, array.length));
      }
    }
    return Collections.unmodifiableMap(valuesCopy);
  }

  /** Returns the names of the values to remove. */
  public List<String> getRemovedValues() {
    // Returns a snapshot, so later edits do not show through.
    return Collections.unmodifiableList(new ArrayList<>(removedValues));
  }

  /** Removes the value with the given {@code name}. */
  public ContentMetadataMutations remove(String name) {
    removedValues.add(name);
    values.remove(name);
    return this;
  }

  /**
   * Sets a string value.
   *
   * @param name The name of the value to change.
   * @param value The string value.
   */
  public ContentMetadataMutations set(String name, String value) {
    return putValue(name, value);
  }

  /**
   * Sets a long value.
   *
   * @param name The name of the value to change.
   * @param value The long value.
   */
  public ContentMetadataMutations set(String name, long value) {
    return putValue(name, value);
  }

  /**
   * Sets a byte array value.
   *
   * @param name The name of the value to change.
   * @param value The byte array value. A copy of it is stored.
   */
  public ContentMetadataMutations set(String name, byte[] value) {
    // Defensive copy to ensure the value isn't edited later.
    byte[] copy = Arrays.copyOf(value, value.length);
    // A null array fails in Arrays.copyOf above, before it gets here.
    return putValue(name, copy);
  }

  private ContentMetadataMutations putValue(String name, Object value) {
    values.put(Assertions.checkNotNull(name), Assertions.checkNotNull(value));
    removedValues.removeAll(Collections.singleton(name));
    return this;
  }

}
