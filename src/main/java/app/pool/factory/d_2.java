package app.pool.factory;

/**
 * State verifier of a pooled object (FactoryPools.Poolable); b_2 keeps the recycled flag in a.
 */
public abstract class d_2 {

    public static final class b_2 extends d_2 {
        public volatile boolean a;
    }
}
