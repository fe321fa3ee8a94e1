package io.veldevex.crypto.randomx;

import com.sun.jna.Pointer;

import java.util.Set;

public class RandomXDataset {
    final Pointer pointer;

    public RandomXDataset(Set<RandomXFlag> flags) {
        pointer = RandomXLibrary.INSTANCE.randomx_alloc_dataset(RandomXUtils.toInt(flags));
    }

    /**
     * Fills every item of the dataset from the cache.
     */
    public void init(RandomXCache cache) {
        RandomXLibrary.INSTANCE.randomx_init_dataset(pointer, cache.pointer, 0,
                RandomXLibrary.INSTANCE.randomx_dataset_item_count());
    }

    public void close() {
        RandomXLibrary.INSTANCE.randomx_release_dataset(pointer);
    }
}
