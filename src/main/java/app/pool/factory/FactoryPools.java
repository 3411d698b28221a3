package app.pool.factory;

import android.util.Log;

import androidx.core.util.Pools;
import app.pool.factory.StateVerifier;

public final class FactoryPools {
    private static final String TAG = "FactoryPools";

    @SuppressWarnings("unchecked")
    public static <T extends Poolable> Pools.Pool<T> create(int size, Factory<T> factory) {
        return new ResettingPool<T>(new Pools.SimplePool<T>(size), factory, (Resetter<T>) (Resetter) EMPTY_RESETTER);
    }

    public static final Resetter<Object> EMPTY_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(Object object) {
            // Do nothing.
        }
    };

    /**
     * Implemented by pooled objects so the pool can mark them as recycled or in use.
     */
    public interface Poolable {
        /**
         * Returns the {@link StateVerifier} that the pool marks as recycled or in use.
         */
        StateVerifier getStateVerifier();
    }

    /** Called to create new instances of objects stored in the pool. */
    public interface Factory<T> {
        T create();
    }

    /**
     * Called to return an object to the default state for the pool. This will be called on objects
     * before they are returned to the pool.
     */
    public interface Resetter<T> {
        void reset(T object);
    }

    public static final class ResettingPool<T> implements Pools.Pool<T> {
        public final Pools.Pool<T> pool;
        public final Factory<T> factory;
        public final Resetter<T> resetter;

        public ResettingPool(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        // Acquires an instance, creating a new one when the pool is empty.
        @Override
        public T acquire() {
            T result = pool.acquire();
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.v(TAG, "Created new " + result.getClass());
                }
            }
            if (result instanceof Poolable) {
                ((StateVerifier.DefaultStateVerifier) ((Poolable) result).getStateVerifier()).isReleased = false;
            }
            return result;
        }

        // Resets the instance and returns it to the pool.
        @Override
        public boolean release(T instance) {
            if (instance instanceof Poolable) {
                ((StateVerifier.DefaultStateVerifier) ((Poolable) instance).getStateVerifier()).isReleased = true;
            }
            resetter.reset(instance);
            return pool.release(instance);
        }
    }
}
