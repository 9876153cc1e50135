/*
 * Builds a deserializer from Options, or a serializer from Config, for a given raw Class type.
 */
package serialization;

import parser.Options;

import deserializer.Deserializer;

import serializer.Config;
import serializer.Serializer;

public interface DataFactory {

    Deserializer createDeserializer(Options options, Class type);

    Serializer createSerializer(Config config, Class type);

}
