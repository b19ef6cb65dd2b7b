package flipboard.json;

/**
 * Base of the value objects that are sent and stored as JSON (through JsonSerializationWrapper):
 * public fields named as the JSON keys and a no-arg constructor.
 */
public abstract class JsonSerializable {
}
