package decoder;

/**
 * Superclass of DecoderFactory; no library of the build has this type.
 */
public abstract class BaseDecoderFactory {
}
