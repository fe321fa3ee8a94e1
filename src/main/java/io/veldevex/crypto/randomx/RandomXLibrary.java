package io.veldevex.crypto.randomx;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

/**
 * The C calls of the native RandomX library (librandomx) that this package makes. size_t and
 * unsigned long are taken as long, as they are on 64-bit Linux.
 */
interface RandomXLibrary extends Library {
    RandomXLibrary INSTANCE = Native.load("randomx", RandomXLibrary.class);

    int randomx_get_flags();

    Pointer randomx_alloc_cache(int flags);

    void randomx_init_cache(Pointer cache, byte[] key, long keySize);

    void randomx_release_cache(Pointer cache);

    Pointer randomx_alloc_dataset(int flags);

    long randomx_dataset_item_count();

    void randomx_init_dataset(Pointer dataset, Pointer cache, long startItem, long itemCount);

    void randomx_release_dataset(Pointer dataset);

    Pointer randomx_create_vm(int flags, Pointer cache, Pointer dataset);

    void randomx_vm_set_cache(Pointer machine, Pointer cache);

    void randomx_destroy_vm(Pointer machine);

    void randomx_calculate_hash(Pointer machine, byte[] input, long inputSize, byte[] output);
}
