/*
 * Computes an HMAC over MD5 as MD5(key xor OPAD, MD5(key xor IPAD, data)). A key longer than 64
 * bytes is first replaced by its MD5 digest. A shorter key is XORed into only the leading bytes of
 * the pad copies, which is the same as zero-padding it to 64 bytes.
 */
package com.talrafen.core.util.crypto;

/**
 * 基于MD5,用一个共享密钥（key）经过多次Hash算法，保证了数据的完整性及认证性
 *
 */
public class HmacMD5 {

    private static final byte[] IPAD = new byte[64];
    private static final byte[] OPAD = new byte[64];

    static {
        for (int i = 0; i < 64; i++) {
            IPAD[i] = (byte) 0x36;
            OPAD[i] = (byte) 0x5C;
        }
    }

    /**
     * 对data使用哈希算法进行编码
     * @param data 待编码的数据 byte[]
     * @param key 密钥 byte[]
     * @return 编码后的数据 byte[]
     */
    public static byte[] encrypt(byte[] data, byte[] key) {
        int len = key.length;
        MD5 md5 = new MD5();

        if (len > 64) {
            md5.update(key);
            key = md5.digest();
            md5.reset();
            len = key.length;
        }

        // The static pads are cloned because the XOR below changes the arrays in place.
        byte[] ipad = IPAD.clone();
        byte[] opad = OPAD.clone();

        for (int i = len - 1; i >= 0; i--) {
            ipad[i] ^= key[i];
            opad[i] ^= key[i];
        }

        md5.update(ipad);
        md5.update(data);
        byte[] digest = md5.digest();

        md5.reset();

        md5.update(opad);
        md5.update(digest);

        digest = md5.digest();

        return digest;
    }

}
