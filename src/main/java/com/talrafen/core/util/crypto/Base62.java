/*
 * Converts between non-negative big integers, or byte arrays (behind a leading 1 byte), and text over a
 * 62-character alphabet. ENCODER gives the character for each digit value, and DECODER, built from
 * it once in the static block, maps each character code back to its value. encode writes the least
 * significant digit first and decodeToInteger reads the string from its end, so the two reverse
 * each other.
 */
package com.talrafen.core.util.crypto;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

/**
 * 使用Base62进行编码/解码
 *
 */
public class Base62 {
    private final static int LEN = 62;
    private final static BigInteger KEY = new BigInteger("62", 10);
    private final static char[] ENCODER = "LAJx8zHyYnaCjbvQu9esV1rNXc0Elo43iMTtph65BOGFRwIgKZkP72dSDfqmWU".toCharArray();
    private final static Map<Integer, BigInteger> DECODER = new HashMap<Integer, BigInteger>(LEN);
    private final static BigInteger ZERO;
    static {
        for (int i = 0; i < LEN; i ++) {
            int ch = ENCODER[i];
            DECODER.put(ch, new BigInteger(String.valueOf(i), 10));
        }
        
        ZERO = new BigInteger("0", 10);
    }
    
    private Base62() {
    }
    
    /**
     * Encodes byte data to a base62 string.
     */
    public final static String encode(byte[] data) {
        // A leading 1 keeps leading zero bytes, and a positive sign, through the BigInteger.
        byte[] marked = new byte[data.length + 1];
        marked[0] = 1;
        System.arraycopy(data, 0, marked, 1, data.length);
        return encode(new BigInteger(marked));
    }
    
    /**
     * Decodes to byte data.
     */
    public final static byte[] decode(String str) {
        BigInteger num = decodeToInteger(str);
        return (num != null) ? java.util.Arrays.copyOfRange(num.toByteArray(), 1, num.toByteArray().length) : null;
    }

    /**
     * Encodes the given big integer to a string using the Base62.
     */
    public final static String encode(BigInteger num) {
        if (num.compareTo(ZERO) < 0) {
            throw new IllegalArgumentException("Can't encode negative");
        }
        
        StringBuilder sb = new StringBuilder();
        // A quotient below 62 ends the loop and becomes the last character, so the output always
        // has at least two characters: 62 gives ENCODER[0] then ENCODER[1], and 5 gives ENCODER[5]
        // then ENCODER[0].
        do {
            BigInteger quotient = num.divide(KEY);
            int mod = num.mod(KEY).intValue();
            sb.append(ENCODER[mod]);
            
            num = quotient;
        } while (num.compareTo(KEY) >= 0);
        int mod = num.intValue();
        sb.append(ENCODER[mod]);

        return sb.toString();
    }
   
    /**
     * Decodes the given Base62-coded string into a big integer.
     */
    public static BigInteger decodeToInteger(String str) {
        // Null input gives null and an empty string gives zero; any character outside ENCODER
        // raises IllegalArgumentException.
        BigInteger result = null;
        
        if (str == null) {
            result = null;
        } else if (str.length() == 0) {
            result = ZERO;
        } else {
            int len = str.length();

            int ch = str.charAt(len - 1);
            
            BigInteger digit = DECODER.get(ch);
            if (digit == null) {
                throw new IllegalArgumentException("Invalid character:" + ch);
            }
            result = digit;
            
            // Moving toward index 0 multiplies in lower digits: ENCODER[0] followed by ENCODER[1]
            // decodes as 1*62+0 = 62.
            for (int i = len - 2; i >= 0; i --) {
                ch = str.charAt(i);
                
                digit = DECODER.get(ch);
                if (digit == null) {
                    throw new IllegalArgumentException("Invalid character:" + ch);
                }
                result = result.multiply(KEY).add(digit);
            }
        }
        
        return result;
    }
    
}
