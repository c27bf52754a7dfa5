package bn;

/**
 * Marker class; SdkConfig.packageKey is derived from it at run time.
 */
public class EmojiResourceKeys {
}
