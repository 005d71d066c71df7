/*
 * A recursive bencode parser that reads straight from an InputStream. decode reads the first byte
 * and dispatches through read, which recurses for lists and dictionaries; the top value must be a
 * dictionary. next turns end of stream into EOFException, so truncated input fails instead of
 * returning a partial structure. readUntil collects the ASCII text of integers and length
 * prefixes, which readBytes uses to size byte strings.
 */
package com.vallanex.tools;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * bencode 解码：字典为 HashMap（String 键），列表为 ArrayList，整数为 Long，
 * 字节串为 String（合法 UTF-8 时）否则为 byte[]，BEncoder 可原样编码回去
 */
public class BDecoder {

    public static Map decode(InputStream in) throws IOException {
        Object o = read(in, next(in));
        if (!(o instanceof Map)) {
            throw new IOException("bencode: top level is not a dictionary");
        }
        return (Map) o;
    }

    private static int next(InputStream in) throws IOException {
        int c = in.read();
        if (c < 0) {
            throw new EOFException("bencode: unexpected end");
        }
        return c;
    }

    private static Object read(InputStream in, int c) throws IOException {
        if (c == 'i') {
            // "i42e" gives "42" and then 42L. A non-numeric body such as "ie" throws
            // NumberFormatException rather than IOException.
            return Long.parseLong(readUntil(in, 'e', next(in)));
        } else if (c == 'l') {
            List<Object> list = new ArrayList<>();
            // Each element's first byte is read here and passed to read. A bare 'e' closes the
            // list, so "li1ei2ee" gives [1, 2].
            for (int n = next(in); n != 'e'; n = next(in)) {
                list.add(read(in, n));
            }
            return list;
        } else if (c == 'd') {
            Map<String, Object> map = new HashMap<>();
            for (int n = next(in); n != 'e'; n = next(in)) {
                // Keys are read as raw byte strings and decoded as UTF-8. A repeated key
                // overwrites the earlier value.
                byte[] key = readBytes(in, n);
                map.put(new String(key, StandardCharsets.UTF_8), read(in, next(in)));
            }
            return map;
        } else if (c >= '0' && c <= '9') {
            byte[] b = readBytes(in, c);
            try {
                // REPORT makes invalid UTF-8 throw CharacterCodingException, an IOException, so
                // binary data such as hashes stays as byte[]. "4:spam" gives "spam".
                return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                        .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(b)).toString();
            } catch (IOException e) {
                return b;
            }
        }
        throw new IOException("bencode: unexpected byte " + c);
    }

    private static byte[] readBytes(InputStream in, int first) throws IOException {
        int len;
        try {
            // The length prefix runs up to ':', for example "4" in "4:spam". Text that is not a
            // number is rethrown as IOException.
            len = Integer.parseInt(readUntil(in, ':', first));
        } catch (NumberFormatException e) {
            throw new IOException("bencode: bad string length", e);
        }
        byte[] b = new byte[len];
        // The loop is needed because read may return fewer bytes than asked for. A stream that
        // ends before len bytes have been read fails.
        for (int off = 0; off < len; ) {
            int r = in.read(b, off, len - off);
            if (r < 0) {
                throw new EOFException("bencode: unexpected end");
            }
            off += r;
        }
        return b;
    }

    private static String readUntil(InputStream in, char end, int c) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (; c != end; c = next(in)) {
            out.write(c);
        }
        return out.toString("US-ASCII");
    }
}
