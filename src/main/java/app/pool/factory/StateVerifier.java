package app.pool.factory;

/**
 * State verifier of a pooled object (FactoryPools.Poolable); DefaultStateVerifier keeps the
 * recycled flag in isReleased.
 */
public abstract class StateVerifier {

    public static final class DefaultStateVerifier extends StateVerifier {
        public volatile boolean isReleased;
    }
}
