package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import java.util.Queue;
import com.bumptech.glide.util.LruCache;
import com.bumptech.glide.util.Util;
import androidx.annotation.VisibleForTesting;

/**
 * A memory-only cache that maps a model and a pair of width and height values to a value.
 *
 * @param <A> The type of the model.
 * @param <B> The type of the cached value.
 */

public class ModelCache<A, B>
{
    /**
     * The default size of the internal cache.
     */
    public static final int DEFAULT_SIZE = 250;

    /**
     * Keys stored here belong to the cache and go back to the pool only on eviction.
     */
    public final LruCache<ModelKey<A>, B> cache;

    public ModelCache()
    {
        this(DEFAULT_SIZE);
    }

    /**
     * Constructor for a ModelCache.
     *
     * @param size The maximum size of the cache.
     */

    public ModelCache(long size)
    {
        cache = new LruCache<ModelKey<A>, B>(size)
        {
            // Eviction is the only point where a stored key returns to the pool.
            @Override
            public void onItemEvicted(@NonNull ModelKey<A> key, @Nullable B item)
            {
                key.release();
            }
        };
    }

    /**
     * Clears the cache.
     */
    public void clear()
    {
        cache.clearMemory();
    }

    /**
     * Returns a value for the given model and dimensions or null if there is no such value in the cache.
     *
     * @param model  The model to use to check the cache.
     * @param width  The width to use to check the cache.
     * @param height The height to use to check the cache.
     */
    @Nullable
    public B get(A model, int width, int height)
    {
        ModelKey<A> key = ModelKey.obtain(model, width, height);
        B result = cache.get(key);
        // The lookup key is a temporary and is pooled again at once. The stored key from put is a
        // separate object, so the result stays valid.
        key.release();
        return result;
    }

    /**
     * Adds the given resource for the given model and dimensions.
     *
     * @param model    The model to cache the resource for.
     * @param width    The width to cache the resource for.
     * @param height   The height to cache the resource for.
     * @param resource The resource to cache.
     */
    public void put(A model, int width, int height, B resource)
    {
        ModelKey<A> key = ModelKey.obtain(model, width, height);
        // The key is not released here; the cache keeps it until eviction or clear.
        cache.put(key, resource);
    }

    @VisibleForTesting
    public static final class ModelKey<A>
    {

        /**
         * Shared by all caches and model types; every access synchronizes on the queue itself.
         */
        public static final Queue<ModelKey<?>> KEY_POOL = Util.createQueue(0);

        public int width;
        public int height;
        public A model;

        private ModelKey()
        {
        }

        @SuppressWarnings("unchecked")
        public static <A> ModelKey<A> obtain(A model, int width, int height)
        {
            ModelKey<?> result;
            synchronized (KEY_POOL)
            {
                result = KEY_POOL.poll();
            }
            if (result == null)
            {
                result = new ModelKey<>();
            }
            ((ModelKey<A>) result).init(model, width, height);
            return (ModelKey<A>) result;
        }

        private void init(A model, int width, int height)
        {
            this.model = model;
            this.width = width;
            this.height = height;
        }

        @Override
        public boolean equals(Object o)
        {
            if (o instanceof ModelKey)
            {
                ModelKey<?> other = (ModelKey<?>) o;
                // Assumes a non-null model; a null model throws NullPointerException here and in
                // hashCode.
                return width == other.width && height == other.height && model.equals(other.model);
            }
            return false;
        }

        @Override
        public int hashCode()
        {
            int result = height;
            result = 31 * result + width;
            result = 31 * result + model.hashCode();
            return result;
        }

        /**
         * The key may be handed out again by the next obtain, so callers must not keep or touch it
         * afterwards.
         */
        public void release()
        {
            synchronized (KEY_POOL)
            {
                KEY_POOL.offer(this);
            }
        }
    }
}
