package io.veldevex.crypto.randomx;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class Example3 {
    public static void main(String[] args) {
        // Input parameters
        String blobHex = "0909c4dbc0be06aac5a69ec4356b865e37a022de85def8780b368179ea47251ae96bdf0aa5dd3300000000aaf6894b2b2d193814d88a1db57e6b65925652e1fea9387b448c94008824b15404";
        // Four little-endian bytes: 6e a3 01 00 becomes 0x0001a36e, that is 107374.
        String targetHex = "6ea30100";
        String seedHex = "2eb3bfa433a3442c2f63a414f9ba79fd17cf3400e8637bf23a2bb64a11e67cde";

        byte[] blob = hexStringToByteArray(blobHex);
        // The nonce fills blob bytes 39 to 42, written little-endian on each pass.
        int nonceOffset = 39;  // Vị trí nonce trong blob
        // Target được lưu dạng Little Endian
        int target = Integer.reverseBytes(ByteBuffer.wrap(hexStringToByteArray(targetHex)).getInt());

        // Khởi tạo cache và VM RandomX
        RandomXCache cache = new RandomXCache(RandomXUtils.getFlagsSet());
        byte[] seed = hexStringToByteArray(seedHex);
        cache.init(seed);

        RandomXVM vm = new RandomXVM(RandomXUtils.getFlagsSet(), cache, null);

        // Thử tìm nonce phù hợp
        for (int nonce = 0; nonce < Integer.MAX_VALUE;nonce += 1) {
            // The same blob array is rewritten in place each time, so no copy is made per nonce.
            ByteBuffer.wrap(blob, nonceOffset, 4)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .putInt(nonce);

            // Tính toán hash của blob với nonce hiện tại
            byte[] hash = vm.calculateHash(blob);

            // So sánh hash với target
            int result = ByteBuffer.wrap(hash, 28, 4)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .getInt();
            // Hash bytes 28 to 31 are read as a little-endian int and compared unsigned, so
            // high-bit values count as large, not negative.
            if (Integer.compareUnsigned(result, target) <= 0) {
                System.out.println("✅ Found nonce: " + nonce);
                System.out.println("✅ Hash: " + byteArrayToHex(hash));
                break;
            }

            // Progress is printed once every 100000 nonces, starting with nonce 0.
            if (nonce % 100000 == 0) {
                System.out.println("Checked nonce: " + nonce);
            }
        }

        // Dọn dẹp tài nguyên
        vm.close();
        cache.close();
    }

    private static boolean meetsTarget(byte[] hash, int target) {
        // So sánh 4 byte cuối của hash với target
        int result = ByteBuffer.wrap(Arrays.copyOfRange(hash, 28, 32))
                .order(ByteOrder.LITTLE_ENDIAN)
                .getInt();
        return result <= target;
    }

    private static byte[] hexStringToByteArray(String hex) {
        int len = hex.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            // Each pair of hex digits becomes one byte, so an odd-length string throws when
            // reading past the last character.
            data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4)
                    + Character.digit(hex.charAt(i + 1), 16));
        }
        return data;
    }

    private static String byteArrayToHex(byte[] bytes) {
        StringBuilder hexString = new StringBuilder(2 * bytes.length);
        for (byte b : bytes) {
            // A negative byte still prints as exactly two hex digits.
            hexString.append(String.format("%02x", b));
        }
        return hexString.toString();
    }
}
