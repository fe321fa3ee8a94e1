package io.veldevex.crypto.randomx;

import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class RandomXTest {
    private static final byte[] KEY = "test key 000".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] INPUT = "This is a test".getBytes(StandardCharsets.US_ASCII);
    // RandomX's reference hash of INPUT under KEY.
    private static final String EXPECTED = "639183aae1bf4c9a35884cb46b09cad9175f04efd7684e7262a0ac1c2f0b4e3f";

    @Test
    void lightVmOnCacheGivesReferenceHash() {
        RandomXCache cache = new RandomXCache(RandomXUtils.getFlagsSet());
        cache.init(KEY);
        RandomXVM vm = new RandomXVM(RandomXUtils.getFlagsSet(), cache, null);
        assertEquals(EXPECTED, HexFormat.of().formatHex(vm.calculateHash(INPUT)));
        vm.close();
        cache.close();
    }

    @Test
    void lightTemplateGivesNoHashBeforeInitAndReferenceHashAfter() {
        RandomXCache cache = new RandomXCache(RandomXUtils.getFlagsSet());
        cache.init(KEY);
        RandomXTemplate template = RandomXTemplate.builder()
                .cache(cache)
                .miningMode(false)
                .flags(RandomXUtils.getFlagsSet())
                .build();
        assertNull(template.calculateHash(INPUT));
        template.init();
        assertEquals(EXPECTED, HexFormat.of().formatHex(template.calculateHash(INPUT)));
    }
}
