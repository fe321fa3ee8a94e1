package io.veldevex.crypto.randomx;

import com.sun.jna.Pointer;

import java.util.Set;

public class RandomXVM {
    private final Pointer pointer;

    /**
     * A null dataset makes a light VM on the cache; a dataset needs FULL_MEM in the flags.
     */
    public RandomXVM(Set<RandomXFlag> flags, RandomXCache cache, RandomXDataset dataset) {
        pointer = RandomXLibrary.INSTANCE.randomx_create_vm(RandomXUtils.toInt(flags),
                cache.pointer, dataset == null ? null : dataset.pointer);
    }

    public byte[] calculateHash(byte[] input) {
        byte[] hash = new byte[32];
        RandomXLibrary.INSTANCE.randomx_calculate_hash(pointer, input, input.length, hash);
        return hash;
    }

    public void setCache(RandomXCache cache) {
        RandomXLibrary.INSTANCE.randomx_vm_set_cache(pointer, cache.pointer);
    }

    public void close() {
        RandomXLibrary.INSTANCE.randomx_destroy_vm(pointer);
    }
}
