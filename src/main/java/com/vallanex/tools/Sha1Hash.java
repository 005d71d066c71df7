/*
 * Computes a BitTorrent info hash. A .torrent file is read and bdecoded, its info dictionary is
 * bencoded again, and the SHA-1 of those bytes becomes forty lowercase hex digits behind a magnet
 * URI prefix. Each torrent method repeats this read, picks a different part of the decoded map,
 * and returns null when reading fails with an IOException. A separate helper builds random strings
 * of letters and digits.
 */
package com.vallanex.tools;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Sha1哈希与种子磁力链接工具
 */
public class Sha1Hash {

    /**
     * Hashes the bytes with SHA-1 and returns the magnet URI built by to20Bytre; an empty string
     * comes back if the SHA1 algorithm is unavailable.
     */
    public static String toHex(byte[] bytes) {
        MessageDigest sha1 = null;
        try {
            sha1 = MessageDigest.getInstance("SHA1");

            sha1.update(bytes);

        } catch (NoSuchAlgorithmException e2) {

            return "";

        }
        return to20Bytre(sha1.digest());

    }
    /**
     * Same steps and same result as toHex.
     */
    public static String toHexT(byte[] bytes) {
        MessageDigest sha1 = null;
        try {
            sha1 = MessageDigest.getInstance("SHA1");

            sha1.update(bytes);

        } catch (NoSuchAlgorithmException e2) {

            return "";

        }
        return to20Bytre(sha1.digest());
    }



    /**
     * Decodes the whole file with BDecoder and closes both streams even when decoding throws.
     */
    private static Map readTorrent(File path) throws IOException { // 读取种子文件并解码
        FileInputStream fis = new FileInputStream(path);
        BufferedInputStream bis = new BufferedInputStream(fis);
        try {
            return BDecoder.decode(bis);
        } finally {
            bis.close();
            fis.close();
        }
    }

    /**
     * 根据种子文件获取磁力链接
     * @param torrentFile 种子文件路径
     * @return 磁力链接，读取失败时为null
     */
    public static String getMagnetByTorrent(String torrentFile){
        String magnet = null;

        try {
            Map torrent =  readTorrent(new File(torrentFile));
            Map info = (Map) torrent.get("info"); // 取出对应的map
            // The hash is taken over the info dictionary alone, encoded back to bytes, not over
            // the whole file.
            byte[] bencode = BEncoder.bencode(info);
            magnet = toHex(bencode).toLowerCase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return magnet;
    }

    /**
     * 根据种子文件获取文件列表
     * @param torrentFile 种子文件路径
     * @return 文件列表，读取失败时为null
     */
    public static ArrayList<HashMap> getFilesByTorrent(String torrentFile){
        ArrayList<HashMap> files = null;
        try {
            Map torrent =  readTorrent(new File(torrentFile));
            Map info = (Map) torrent.get("info");
            // Null when info has no files entry, as in a single-file torrent under the BitTorrent
            // format; only IOException is caught here.
            files = (ArrayList<HashMap>)info.get("files");
        } catch (IOException e) {
            e.printStackTrace();
        }

        return files;
    }

    /**
     * 根据种子文件获取Hash的Info值
     * @param torrentFile 种子文件路径
     * @return Info的Hash值，读取失败时为null
     */
    public static String getHashByTorrent(String torrentFile){
        String hash = null;
        try {
            Map torrent =  readTorrent(new File(torrentFile));
            Map info = (Map) torrent.get("info"); // 取出info对应的map
            byte[] bencode = BEncoder.bencode(info);
            // Removing the prefix that to20Bytre adds leaves just the 40 hex digits.
            hash = toHex(bencode).replace("magnet:?xt=urn:btih:","");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return hash;
    }


    public static String getMagnetT(String path) {
        String magnetUrl = null;
        try {
            Map torrent =  readTorrent(new File(path));
            Map info = (Map) torrent.get("info"); // 取出对应的map项
            byte[] bencode = BEncoder.bencode(info);
            // The prefix is kept, so the result is the magnet URI exactly as toHex built it.
            magnetUrl = Sha1Hash.toHex(bencode).replace("wind?:","");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return magnetUrl;
    }


    /**
     * Masking with 0xFF turns each byte into 0-255, and a single digit gets a leading zero, so
     * byte -1 becomes ff and byte 10 becomes 0a; a 20-byte SHA-1 digest gives 40 digits.
     */
    private static String to20Bytre(byte[] digest) {
        String result = "";
        for (int i = 0; i < digest.length; i++) {
            String temp = Integer.toHexString(digest[i] & 0xFF);
            if (temp.length() == 1) {
                result = result + "0";
            }
            result = result + temp;

        }
        return  "magnet:?xt=urn:btih:" +result;
    }

    /**
     * 随机生成字母+数字
     *
     * @param length 长度
     * @return 随机字符串
     */
    public static String getStringRandom(int length) {
        String val = "";
        Random random = new Random();
        // Each position picks a letter or a digit with equal chance; a length of zero or less
        // returns an empty string.
        for (int i = 0; i < length; i++) {

            // 输出字母还是数字
            String charOrNum = random.nextInt(2) % 2 == 0 ? "char" : "num";
            // 字符串
            if ("char".equalsIgnoreCase(charOrNum)) {
                // 取得大写字母还是小写字母
                int choice = random.nextInt(2) % 2 == 0 ? 65 : 97;
                // 65 and 97 are ASCII 'A' and 'a', and adding 0-25 stays in the alphabet; for
                // example 97 plus 2 gives 'c'.
                val += (char) (choice + random.nextInt(26));
            } else if ("num".equalsIgnoreCase(charOrNum)) { // 数字
                val += String.valueOf(random.nextInt(10));
            }
        }
        return val;
    }

}
