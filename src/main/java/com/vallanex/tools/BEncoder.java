/*
 * Encodes nested Maps, Lists, Numbers, Strings and byte arrays as bencode in memory, the reverse
 * of BDecoder's type mapping. write dispatches on the runtime type and recurses into lists and
 * maps. Strings and byte arrays share the length-prefixed form through writeBytes. Any other type,
 * including null, raises IOException.
 */
package com.vallanex.tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * bencode 编码：Map（键按字节序排序）、List、整数、String（UTF-8）、byte[]
 */
public class BEncoder {

    public static byte[] bencode(Map map) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, map);
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, Object o) throws IOException {
        if (o instanceof String) {
            writeBytes(out, ((String) o).getBytes(StandardCharsets.UTF_8));
        } else if (o instanceof byte[]) {
            writeBytes(out, (byte[]) o);
        } else if (o instanceof Number) {
            // Any Number goes through longValue, so 3.9 is written as "i3e".
            out.write(("i" + ((Number) o).longValue() + "e").getBytes(StandardCharsets.US_ASCII));
        } else if (o instanceof List) {
            out.write('l');
            for (Object e : (List) o) {
                write(out, e);
            }
            out.write('e');
        } else if (o instanceof Map) {
            // 键按 UTF-8 字节无符号顺序排列
            TreeMap<String, Object> sorted = new TreeMap<>(BEncoder::compareBytes);
            for (Object e : ((Map) o).entrySet()) {
                Map.Entry en = (Map.Entry) e;
                // Keys go through String.valueOf. Two keys with the same text collapse into one,
                // and the one iterated last wins.
                sorted.put(String.valueOf(en.getKey()), en.getValue());
            }
            out.write('d');
            for (Map.Entry<String, Object> en : sorted.entrySet()) {
                write(out, en.getKey());
                write(out, en.getValue());
            }
            out.write('e');
        } else {
            throw new IOException("bencode: cannot encode " + (o == null ? "null" : o.getClass().getName()));
        }
    }

    /**
     * Compares the UTF-8 bytes as unsigned values, then by length. "a" sorts before "ab", and "é"
     * (0xC3 0xA9) sorts after "z" (0x7A), though as signed bytes it would come first.
     */
    private static int compareBytes(String a, String b) {
        byte[] x = a.getBytes(StandardCharsets.UTF_8), y = b.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < Math.min(x.length, y.length); i++) {
            if (x[i] != y[i]) {
                return Integer.compare(x[i] & 0xFF, y[i] & 0xFF);
            }
        }
        return Integer.compare(x.length, y.length);
    }

    private static void writeBytes(ByteArrayOutputStream out, byte[] b) throws IOException {
        // "spam" becomes "4:spam". The prefix counts bytes, not characters.
        out.write((b.length + ":").getBytes(StandardCharsets.US_ASCII));
        out.write(b);
    }
}
