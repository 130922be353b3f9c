package unnamed;

/**
 * A transform over a shared CipherState. Each implementation overrides one of the two entry points;
 * the other hands on to it, so either name runs the transform.
 */
interface BlockTransform {
    default void processBlock(byte[] in, byte[] out) {
        permute(in, out);
    }

    default void permute(byte[] in, byte[] out) {
        processBlock(in, out);
    }
}
