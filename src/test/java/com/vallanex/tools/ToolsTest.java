/*
 * Builds a minimal torrent by hand and checks that Sha1Hash reads its info hash and wraps that
 * hash as a magnet link.
 */
package com.vallanex.tools;

import static org.junit.Assert.assertEquals;

import com.vallanex.AppTestBase;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

/** Torrent → magnet (J136, S29). */
public class ToolsTest extends AppTestBase {
    @Test
    public void magnetCarriesWholeInfoHash() throws Exception {
        ByteArrayOutputStream info = new ByteArrayOutputStream();
        // The info dictionary is bencoded by hand with its keys in sorted order. pieces holds one
        // 20-byte SHA-1 digest, so its length prefix is 20.
        info.write("d6:lengthi5e4:name5:a.txt12:piece lengthi16384e6:pieces20:".getBytes("UTF-8"));
        info.write(MessageDigest.getInstance("SHA1").digest("hello".getBytes("UTF-8")));
        info.write('e');
        File torrent = File.createTempFile("seed", ".torrent");
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        // The outer dictionary wraps info under the key info. The expected hash covers only the
        // inner dictionary's bytes, not the whole file.
        all.write("d8:announce20:http://127.0.0.1/ann4:info".getBytes("UTF-8"));
        info.writeTo(all);
        all.write('e');
        Files.write(torrent.toPath(), all.toByteArray());
        // %040x pads to 40 hex digits, so leading zero bytes of the digest survive. Signum 1 keeps
        // the BigInteger positive.
        String hash = String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA1").digest(info.toByteArray())));
        assertEquals("magnet:?xt=urn:btih:" + hash, Sha1Hash.getMagnetT(torrent.getPath()));
        assertEquals(hash, Sha1Hash.getHashByTorrent(torrent.getPath()));
    }
}
