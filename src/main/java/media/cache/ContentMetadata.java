package media.cache;

/**
 * Defines a set of metadata for cached data. Names starting with
 * {@link #INTERNAL_METADATA_NAME_PREFIX} are reserved for internal metadata.
 */
public interface ContentMetadata {

  /**
   * Internal key prefix for metadata added by cache implementations.
   */
  String INTERNAL_METADATA_NAME_PREFIX = "exo_";

  /**
   * Returns whether there is a metadata value for the {@code name}.
   *
   * @param name A key for the metadata whose value is to be returned.
   */
  boolean contains(String name);

  /**
   * Returns the metadata value with name {@code name}. If no such metadata value has been set, then
   * {@code defaultValue} is returned instead.
   *
   * @param name A key for the metadata to be returned.
   * @param defaultValue A value to return if no metadata for the {@code name} has been set.
   */
  String get(String name, String defaultValue);

  /**
   * Returns the metadata value with name {@code name}. If no such metadata value has been set, then
   * {@code defaultValue} is returned instead.
   *
   * @param name A key for the metadata to be returned.
   * @param defaultValue A value to return if no metadata for the {@code name} has been set.
   */
  long get(String name, long defaultValue);

  /**
   * Returns the metadata value with name {@code name}. If no such metadata value has been set, then
   * {@code defaultValue} is returned instead.
   *
   * @param name A key for the metadata to be returned.
   * @param defaultValue A value to return if no metadata for the {@code name} has been set.
   */
  byte[] get(String name, byte[] defaultValue);

}
