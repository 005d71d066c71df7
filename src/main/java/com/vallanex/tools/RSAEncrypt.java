/*
 * Encrypts a string with the embedded X.509 public key. The UTF-8 bytes are split into blocks,
 * each block is encrypted separately, and the ciphertext blocks are joined and Base64-encoded
 * without line breaks. Any failure is logged and returns an empty string.
 */
package com.vallanex.tools;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密（RSA/ECB/PKCS1Padding，2048 位，长内容按 245 字节分段，结果 Base64）。
 */
public class RSAEncrypt {
    private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEApKIMN/1+XM9pJocyTz5Og6JqwS50sKaA8x+HfFfpaufIxwIkB7EcnPV9Vldkd+xXVZKVhBgQ0Fwdle3e/IOgsQpTVcEBfoY+qFQlrniPzG+/mLxytjnFJCIK2qVcszz5s1qDZmk05gWcYF6u44UpW7Q8U89s5TF+Gl3JzdCyMFbFiS1/XxWFeLqlNASrnqCPSANrT78s9KXu7dZPD2iRwG4mosogbzzzvarm06VM6WdI7g92f5xrcl57ugYA9vAmrjCVPijtAaETKRniBnM2LPflPYsvonBrVjpkJUtZWPoJ5zNtxuAe8CEZwH5+PGBEvyeeeO7QzfP0Z+konoptYwIDAQAB";
    /**
     * PKCS#1 v1.5 padding takes 11 bytes, so a 256-byte modulus leaves 245 bytes of plaintext per
     * block.
     */
    private static final int MAX_BLOCK = 245;

    public static String encrypt(String content) {
        try {
            // The key is decoded and parsed again on every call.
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.NO_WRAP)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // A null content is encrypted as an empty string.
            byte[] data = (content == null ? "" : content).getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The "i == 0" test makes empty input still produce one encrypted block. 500 bytes
            // split into 245, 245 and 10, giving three 256-byte blocks, 768 bytes before Base64.
            for (int i = 0; i < data.length || i == 0; i += MAX_BLOCK) {
                out.write(cipher.doFinal(data, i, Math.min(MAX_BLOCK, data.length - i)));
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            LogcatHelper.getInstance().log(e);
            return "";
        }
    }
}
