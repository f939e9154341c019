/*
 * Standard Base64 with '=' padding, working on char or byte arrays. encode and encodeToBytes turn
 * each 3-byte group into 4 alphabet symbols. The decode overloads strip trailing padding and
 * rebuild bytes through a bit accumulator, using CODES as the reverse table. The decodeToString
 * and single-argument byte[] decode wrappers return an empty result when ArrayUtil.isValid rejects
 * the input, and isBase64 checks that every byte is an alphabet symbol or padding.
 */
package com.talrafen.core.util.crypto;

import com.talrafen.core.util.ArrayUtil;
import com.talrafen.core.util.StringUtil;

/**
 * 对基于Base64编码进行编码/解码
 *
 */

public class Base64 {

    /**
     * The character at index 64 is the padding symbol; encode picks it by using index 0x40.
     */
    private final static String BASE64 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/="; 
    
    public final static byte PAD = '=';
    public final static char[] CHARS = BASE64.toCharArray();
    public final static byte[] BYTES = BASE64.getBytes();
    public final static byte[] CODES;
    
    static {
        // Reverse table indexed by byte value: alphabet symbols map to 0..63, and everything else,
        // padding included, stays -1.
        CODES = new byte[256];
        for (int i = 0; i < 256; i ++) {
            CODES[i] = -1;
        }
        for (int i = 0; i < 64; i ++) {
            CODES[BYTES[i]] = (byte) i;
        }
    }
    
    protected Base64() {
    }
    
    public final static char[] encode(byte[] data) {
        return encode(data, 0, data.length);
    }

    public final static String encodeToString(byte[] data) {
        return (new String(encode(data, 0, data.length))); 
    }

    /**
     * <p>将二进制数据编码为BASE64字符</p>
     */
    public final static char[] encode(byte[] data, int off, int len) {
        // Output length rounds up to whole 4-character groups, so len 4 gives 8 and len 0 gives an
        // empty array.
        char[] out = new char[((len + 2) / 3) * 4];

        // 3字节一组编码
        // 确认以便截取(因为编码后的字节长度可能并不是3的倍数)
        int end = off + len;
        
        int i = off;
        int index = 0;
        while (i < end) {
            // 从一个字节截取还是两字节，或是三字节截取
            boolean quad = false;
            boolean trip = false;

            // val holds up to 24 bits with the first byte highest; trip and quad record whether
            // the second and third bytes exist.
            int val = (0xFF & (int) data[i]);
            val <<= 8;
            if ((i + 1) < end) {
                val |= (0xFF & (int) data[i + 1]);
                trip = true;
            }
            val <<= 8;
            if ((i + 2) < end) {
                val |= (0xFF & (int) data[i + 2]);
                quad = true;
            }
            
            // Missing bytes turn the trailing symbols into padding. The single byte 0x4D gives
            // indices 19 and 16 followed by two '=', because 0x4D0000 >> 18 = 19 and (0x4D0000 >>
            // 12) & 0x3F = 16.
            out[index + 3] = CHARS[(quad ? (val & 0x3F) : 0x40)];
            val >>= 6;
            out[index + 2] = CHARS[(trip ? (val & 0x3F) : 0x40)];
            val >>= 6;
            out[index + 1] = CHARS[val & 0x3F];
            val >>= 6;
            out[index + 0] = CHARS[val & 0x3F];
            
            // Writing always starts at out[0] whatever off is, because index advances
            // independently of i.
            i += 3;
            index += 4;
        }
        
        return out;
    }

    /**
     * <p>将二进制数据编码为BASE64字节</p>
     */
    public final static byte[] encodeToBytes(byte[] data) {
        return encodeToBytes(data, 0, data.length);
    }
    
    /**
     * <p>将二进制数据编码为BASE64字节</p>
     */
    public final static byte[] encodeToBytes(byte[] data, int off, int len) {
        // Same layout as encode(byte[], int, int), but it produces the byte values from BYTES
        // instead of characters.
        byte[] out = new byte[((len + 2) / 3) * 4];

        // 3字节一组编码
        // 确认以便截取(因为编码后的字节长度可能并不是3的倍数)
        int end = off + len;
        
        int i = off;
        int index = 0;
        while (i < end) {
            // 从一个字节截取还是两字节，或是三字节截取
            boolean quad = false;
            boolean trip = false;

            int val = (0xFF & (int) data[i]);
            val <<= 8;
            if ((i + 1) < end) {
                val |= (0xFF & (int) data[i + 1]);
                trip = true;
            }
            val <<= 8;
            if ((i + 2) < end) {
                val |= (0xFF & (int) data[i + 2]);
                quad = true;
            }
            
            out[index + 3] = BYTES[(quad ? (val & 0x3F) : 0x40)];
            val >>= 6;
            out[index + 2] = BYTES[(trip ? (val & 0x3F) : 0x40)];
            val >>= 6;
            out[index + 1] = BYTES[val & 0x3F];
            val >>= 6;
            out[index + 0] = BYTES[val & 0x3F];
            
            i += 3;
            index += 4;
        }
        
        return out;
    }
    
    /**
     * <p>将BASE64编码字符转换成对应的二进制数据</p>
     */
    public final static byte[] decode(char[] data, int off, int len) {
        // 去除末尾的填充字符
        int end = off + len;
        // 末尾两个字符可能是填充字符('=')
        while (len > 0 && data[end - 1] == '=') {
            // Each trailing '=' shortens both end and len; input that is all padding yields an
            // empty array.
            -- end;
            if (-- len == 0) {
                return (new byte[0]);
            }
        }

        // len now counts only the symbols: "TQ==" leaves len 2 and an output of 2*3/4 = 1 byte.
        byte[] out = new byte[len * 3 / 4];

        int shift = 0; // BASE64字符存了6个bit，取8个bit则需要进行字节对齐
        int accum = 0;

        int index = 0;
        
        for (int ix = off; ix < end; ix ++) {
            // Characters whose CODES entry is -1 are skipped rather than rejected.
            int value = CODES[data[ix] & 0xFF];
            if (value >= 0) {
                 // 取出BASE64字符的6个bit，加上已经存在的字节中的两个bit，构成第一个字节
                accum <<= 6;
                shift += 6;
                accum |= value;
                // Once 8 or more bits are pending, the 8 bits just above shift form a byte: 'T'
                // (19) then 'Q' (16) give accum 1232 and shift 4, and 1232 >> 4 = 77, which is
                // 0x4D. accum is never masked; older bits slide out of the int without affecting
                // the result, because only those 8 bits are read.
                if (shift >= 8) {
                    shift -= 8;
                    out[index ++] = (byte) ((accum >> shift) & 0xFF);
                }
           }
        }

        return index == out.length ? out : java.util.Arrays.copyOf(out, index);
    }

    /**
     * <p>将BASE64编码字符转换成对应的二进制数据</p>
     */
    public final static byte[] decode(char[] data) {
        return decode(data, 0, data.length);
    }
    
    /**
     * <p>将二进制形式的BASE64编码字符转换成对应的二进制数据</p>
     */
    public final static byte[] decode(byte[] data, int off, int len) {
        // 去除末尾的填充字符
        int end = off + len;
        // Same algorithm as the char[] overload, comparing against PAD and reading CODES by the
        // byte's unsigned value.
        while (len > 0 && data[end - 1] == PAD) {
            -- end;
            if (-- len == 0) {
                return (new byte[0]);
            }
        }

        byte[] out = new byte[len * 3 / 4];

        int shift = 0; // BASE64字符存了6个bit，取8个bit则需要进行字节对齐
        int accum = 0;

        int index = 0;
        
        for (int ix = off; ix < end; ix++) {
            int value = CODES[data[ix] & 0xFF];
            if (value >= 0) {
                // 取出BASE64字符的6个bit，加上已经存在的字节中的两个bit，构成第一个字节
                accum <<= 6;
                shift += 6;
                accum |= value;
                if (shift >= 8) {
                    shift -= 8;
                    
                    out[index ++] = (byte) ((accum >> shift) & 0xFF);
                }
           }
        }

        return index == out.length ? out : java.util.Arrays.copyOf(out, index);
    }

    public final static String decodeToString(byte[] data) {
        // Decodes with the platform default charset via new String; the overloads taking enc pass
        // the charset name to StringUtil.toString instead.
        return (ArrayUtil.isValid(data) ? decodeToString(data, 0, data.length) : "");
    }

    public final static String decodeToString(byte[] data, int off, int len) {
        return (ArrayUtil.isValid(data) ? (new String(decode(data, off, len))) : "");
    }

    public final static String decodeToString(byte[] data, String enc) {
        return (ArrayUtil.isValid(data) ? decodeToString(data, 0, data.length, enc) : "");
    }

    public final static String decodeToString(byte[] data, int off, int len, String enc) {
        return (ArrayUtil.isValid(data) ? StringUtil.toString(decode(data, off, len), enc) : "");
    }

    public final static String decodeToString(char[] data) {
        return (ArrayUtil.isValid(data) ? decodeToString(data, 0, data.length) : "");
    }
    
    public final static String decodeToString(char[] data, int off, int len) {
        return (ArrayUtil.isValid(data) ? new String(decode(data, off, len)) : "");
    }

    public final static String decodeToString(char[] data, String enc) {
        return (ArrayUtil.isValid(data) ? decodeToString(data, 0, data.length, enc) : "");
    }

    public final static String decodeToString(char[] data, int off, int len, String enc) {
        return (ArrayUtil.isValid(data) ? StringUtil.toString(decode(data, off, len), enc) : "");
    }

    public final static byte[] decode(byte[] data) {
        return (ArrayUtil.isValid(data) ? decode(data, 0, data.length) : new byte[0]);
    }

    /**
     * Goes straight to decode(char[]) without the isValid check that the byte[] overload applies.
     */
    public final static byte[] decode(String data) {
        return decode(data.toCharArray());
    }
    
    /**
     * 是否为一个有效的BASE64编码的字节
     * @param octect byte
     * @return boolean
     */
    public static boolean isBase64(byte octect) {
        return (octect == PAD || CODES[octect & 0xFF] != -1);
    }
    
    /**
     * 是否为一个有效的BASE64编码的字节数组
     * @param bytes byte[]
     * @return boolean
     */
    public static boolean isBase64(byte[] bytes) {
        // An empty array is rejected; otherwise every byte must be an alphabet symbol or PAD.
        int length = bytes.length;
        if (length == 0) {
            return false;
        }
        
        for (int i = 0; i < length; i++) {
            if (!isBase64(bytes[i])) {
                return false;
            }
        }
        
        return true;
    }
    
    public static void main(String[] args) {
        // Prints the Base64 form of the first argument's bytes in the default charset.
        System.out.println(new String(Base64.encode(args[0].getBytes())));
    }
}
