package pool;

import android.util.Log;

import androidx.core.util.Pools.Pool;
import androidx.core.util.Pools.SimplePool;
import androidx.core.util.Pools.SynchronizedPool;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides a set of common pools that can be used to avoiding repeated allocation of common types that need to
 * be pooled.
 *
 */
public final class Pools {

    /**
     * Tag checked with Log.isLoggable before the verbose "Created new" message in
     * ResettingPool.acquire.
     */
    public static final String TAG = "FactoryPools";
    public static final int DEFAULT_POOL_SIZE = 20;
    /**
     * getNoOpResetter casts this single instance to any Resetter<T>; that holds because reset
     * never uses its argument.
     */
    public static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(@NonNull Object object) {
            // Do nothing
        }
    };

    /**
     * An object that carries a {@link ReleaseGuard} tracking whether it is currently in a pool.
     */
    public interface Poolable {

        /**
         * Returns the {@link ReleaseGuard} that is marked released when the instance is passed to {@link
         * Pool#release(Object)} and marked not released when it is acquired again.
         */
        @NonNull
        ReleaseGuard getGuard();
    }

    /**
     * Create a new Pool that creates new instances as requested and, for {@link Poolable} instances,
     * updates their {@link Poolable#getGuard()} on acquire and release. Instances are not reset.
     *
     * @param <T>     The type of object that will be pooled.
     * @param pool    The underlying pool to store instances in.
     * @param factory The factory to use when the pool is empty.
     */
    @NonNull
    public static <T extends Poolable> Pool<T> createResettablePool(
            @NonNull Pool<T> pool, @NonNull Factory<T> factory) {
        return createPool(pool, factory, Pools.<T>getNoOpResetter());
    }

    /**
     * Create a new Pool that creates new instances as requested and, for {@link Poolable} instances,
     * updates their {@link Poolable#getGuard()} on acquire and release.
     *
     * @param <T>      The type of object that will be pooled.
     * @param pool     The underlying pool to store instances in.
     * @param factory  The factory to use when the pool is empty.
     * @param resetter The resetter to use to reset the state of an object before it is placed back in the
     *                 pool.
     */
    @NonNull
    public static <T> Pool<T> createPool(@NonNull Pool<T> pool, @NonNull Factory<T> factory,
                                         @NonNull Resetter<T> resetter) {
        // T need not implement Poolable here; the guard is updated only for instances that
        // implement it at run time.
        return new ResettingPool<>(pool, factory, resetter);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static <T> Resetter<T> getNoOpResetter() {
        return (Resetter<T>) NO_OP_RESETTER;
    }

    /**
     * Create a new Pool backed by a {@link SimplePool} that creates new instances as requested.
     *
     * @param <T>     The type of object that will be pooled.
     * @param maxSize The maximum size of the underlying {@link SimplePool}
     * @param factory The factory to use when the pool is empty.
     */
    @NonNull
    public static <T extends Poolable> Pool<T> createSimplePool(int maxSize, @NonNull Factory<T> factory) {
        // SimplePool is not synchronized, so this pool must stay on one thread; maxSize must be
        // positive or the SimplePool constructor throws.
        Pool<T> pool = new SimplePool<T>(maxSize);
        return createResettablePool(pool, factory);
    }

    /**
     * Create a new Pool backed by a {@link SynchronizedPool} that creates new instances as requested.
     *
     * @param <T>     The type of object that will be pooled.
     * @param maxSize The maximum size of the underlying {@link SynchronizedPool}
     * @param factory The factory to use when the pool is empty.
     */
    @NonNull
    public static <T extends Poolable> Pool<T> createSynchronizedPool(int maxSize, @NonNull Factory<T> factory) {
        // Acquire and release on the underlying pool are synchronized, but the guard and resetter
        // steps in ResettingPool run outside that lock.
        Pool<T> pool = new SynchronizedPool<T>(maxSize);
        return createResettablePool(pool, factory);
    }

    /**
     * @return A {@link Pool} for {@link java.util.List Lists} backed by a {@link SynchronizedPool}
     * holding up to {@link #DEFAULT_POOL_SIZE} lists. Lists are cleared when released.
     */
    @NonNull
    public static <T> Pool<List<T>> createListPool() {
        return createSizedListPool(DEFAULT_POOL_SIZE);
    }

    /**
     * @param maxSize The maximum number of Lists to hold in the pool.
     * @return A {@link Pool} for {@link java.util.List Lists} backed by a {@link SynchronizedPool}.
     * Lists are cleared when released.
     */
    @NonNull
    public static <T> Pool<List<T>> createSizedListPool(int maxSize) {
        // Lists are cleared on release; ArrayList.clear keeps its backing array, so a reused list
        // keeps whatever capacity it grew to.
        return createPool(new SynchronizedPool<List<T>>(maxSize),
                new Factory<List<T>>() {
                    @Override
                    @NonNull
                    public List<T> create() {
                        return new ArrayList<>();
                    }
                },
                new Resetter<List<T>>() {
                    @Override
                    public void reset(@NonNull List<T> object) {
                        object.clear();
                    }
                });
    }

    /**
     * Interface for allocating new instances of a class.
     *
     * @param <T> The type of object that will be created.
     */
    public interface Factory<T> {

        T create();
    }

    /**
     * Interface for resetting instances to be placed in a pool.
     *
     * @param <T> The type of object will be reset.
     */
    public interface Resetter<T> {
        /**
         * Signals the given object that it will be placed back into a pool, so that it can clear temporary or
         * inconsistent state.
         *
         * @param object The instance that will be placed in the pool.
         */
        void reset(@NonNull T object);
    }

    /**
     * Wraps another pool: the factory fills in when it is empty, and every release resets the
     * instance before storing it.
     */
    public static final class ResettingPool<T> implements Pool<T> {

        public final Pool<T> pool;
        public final Factory<T> factory;
        public final Resetter<T> resetter;

        public ResettingPool(@NonNull Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            T result = pool.acquire();
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.v(TAG, "Created new " + result.getClass());
                }
            }
            // Runs for both reused and newly created instances, so a new Poolable also starts
            // marked not released.
            if (result instanceof Poolable) {
                ((Poolable) result).getGuard().setReleased(false);
            }
            return result;
        }

        @Override
        public boolean release(@NonNull T instance) {
            // The guard and reset run before pool.release, because once stored another thread may
            // acquire the instance. Reset happens even if the pool is full and the instance is
            // dropped. SimplePool throws IllegalStateException if the same instance is already
            // stored.
            if (instance instanceof Poolable) {
                ((Poolable) instance).getGuard().setReleased(true);
            }
            resetter.reset(instance);
            // Returns false when the underlying pool is full.
            return pool.release(instance);
        }
    }

}
