package io.veldevex.crypto.randomx;

import lombok.Builder;

import java.util.EnumSet;
import java.util.Set;

public class RandomXTemplate {
    private final RandomXCache cache;
    private final boolean miningMode;
    private final Set<RandomXFlag> flags;
    private RandomXDataset dataset;
    private RandomXVM vm;

    @Builder
    private RandomXTemplate(RandomXCache cache, boolean miningMode, Set<RandomXFlag> flags) {
        this.cache = cache;
        this.miningMode = miningMode;
        this.flags = flags;
    }

    /**
     * Mining mode fills a 2 GiB dataset from the cache and hashes on it; otherwise the VM hashes
     * on the cache alone.
     */
    public void init() {
        if (miningMode) {
            Set<RandomXFlag> fullMem = EnumSet.of(RandomXFlag.FULL_MEM);
            fullMem.addAll(flags);
            dataset = new RandomXDataset(fullMem);
            dataset.init(cache);
            vm = new RandomXVM(fullMem, cache, dataset);
        } else {
            vm = new RandomXVM(flags, cache, null);
        }
    }

    /**
     * Re-keys the cache after init(): mining mode refills the dataset, which the VM reads in place;
     * otherwise the VM is handed the cache again.
     */
    public void changeKey(byte[] key) {
        cache.init(key);
        if (dataset != null) {
            dataset.init(cache);
        } else {
            vm.setCache(cache);
        }
    }

    /**
     * Null until init() has made the VM.
     */
    public byte[] calculateHash(byte[] input) {
        return vm == null ? null : vm.calculateHash(input);
    }
}
