package io.veldevex.crypto.randomx;

import java.util.EnumSet;
import java.util.Set;

public class RandomXUtils {
    /**
     * The flags that RandomX recommends for this CPU.
     */
    public static Set<RandomXFlag> getFlagsSet() {
        int flags = RandomXLibrary.INSTANCE.randomx_get_flags();
        Set<RandomXFlag> set = EnumSet.noneOf(RandomXFlag.class);
        for (RandomXFlag flag : RandomXFlag.values()) {
            if (flag.getValue() != 0 && (flags & flag.getValue()) == flag.getValue()) {
                set.add(flag);
            }
        }
        return set;
    }

    static int toInt(Set<RandomXFlag> flags) {
        int value = 0;
        for (RandomXFlag flag : flags) {
            value |= flag.getValue();
        }
        return value;
    }
}
