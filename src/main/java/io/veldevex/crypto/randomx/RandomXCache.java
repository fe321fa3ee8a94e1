package io.veldevex.crypto.randomx;

import com.sun.jna.Pointer;

import java.util.Set;

public class RandomXCache {
    final Pointer pointer;

    public RandomXCache(Set<RandomXFlag> flags) {
        pointer = RandomXLibrary.INSTANCE.randomx_alloc_cache(RandomXUtils.toInt(flags));
    }

    public void init(byte[] key) {
        RandomXLibrary.INSTANCE.randomx_init_cache(pointer, key, key.length);
    }

    public void close() {
        RandomXLibrary.INSTANCE.randomx_release_cache(pointer);
    }
}
