/*
 * Packs non-negative integers into packed BCD, two decimal digits per byte with the tens digit in
 * the high nibble, and reads them back. toBytes writes right-aligned into a fixed-length array,
 * while toInt and toLong read a byte range as base-100 digits, most significant byte first, so the
 * two directions reverse each other while the value fits.
 */
package com.talrafen.core.util.crypto;

/**
 * <p>使用BCD编码算法对数值进行编码</p>
 *
 */
public class BCD {
    
    public final static byte[] toBytes(int int1, int len) {
        return toBytes((long) int1, len);
    }
    
    /**
     * Fills from the last byte backwards: 1234 with len 2 gives {0x12, 0x34}. Digits that do not
     * fit are dropped, and zero or negative input leaves every byte 0.
     */
    public final static byte[] toBytes(long long1, int len) {
        byte[] bytes = new byte[len];
        for (int i = len - 1; i >= 0; i --) {
            if (long1 > 0) {
                int tmp = (int) (long1 % 100);
                
                long1 /= 100;
                int hn = ((tmp / 10) << 4) & 0xF0;
                int ln = tmp % 10;
                
                bytes[i] = (byte) (hn + ln);
            } else {
                bytes[i] = 0;
            }
        }
        
        return bytes;
    }

    public final static int toInt(byte byte1) {
        // Masking after the shift discards sign extension, so byte 0x99 reads as 9*10+9 = 99.
        int hn = (byte1 >> 4) & 0x0F;
        int ln = byte1 & 0x0F;
        return hn * 10 + ln;
    }

    public final static int toInt(byte[] bytes) {
        return (bytes != null) ? toInt(bytes, 0, bytes.length) : 0;
    }

    public final static int toInt(byte[] bytes, int off, int len) {
        int value = 0;
        if (bytes != null) {
            int end = off + len;
            for (int i = off; i < end; i ++) {
                byte byte1 = bytes[i];
                value = value * 100 + toInt(byte1);
            }
        }
        
        return value;
    }
    
    public final static long toLong(byte[] bytes) {
        return (bytes != null) ? toLong(bytes, 0, bytes.length) : 0;
    }

    public final static long toLong(byte[] bytes, int off, int len) {
        long value = 0;
        if (bytes != null) {
            int end = off + len;
            for (int i = off; i < end; i ++) {
                byte byte1 = bytes[i];
                value = value * 100 + toInt(byte1);
            }
        }
        
        return value;
    }
}
