package decoder;

/**
 * Superclass of DecoderFactory.
 */
public abstract class BaseDecoderFactory {
}
