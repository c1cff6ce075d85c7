/*
 * Encrypts and decrypts byte arrays with AES in CBC mode, putting a fresh random 16-byte IV in
 * front of the ciphertext so decrypt can read it back. A 16-, 24- or 32-byte key selects AES-128,
 * -192 or -256. test() runs a round trip with a generated key and logs the result.
 */
package com.solviro.reader.util;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding 加解密，iv 放在密文前 16 字节
 */
public class EncrypAES {

    private static final String TAG = "EncrypAES";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static byte[] encrypt(byte[] key, byte[] data) throws Exception {
        byte[] iv = new byte[16];
        // A new IV on every call makes two encryptions of the same data differ. The IV travels in
        // the clear with the ciphertext.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(data);
        byte[] out = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        return out;
    }

    public static byte[] decrypt(byte[] key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(data, 0, 16));
        // The IV is read from the first 16 bytes and the rest is deciphered. With the wrong key or
        // altered bytes, doFinal usually throws a padding exception.
        return cipher.doFinal(data, 16, data.length - 16);
    }

    /**
     * 自检：用新生成的密钥加密再解密一段文字，结果写入日志
     */
    public static void test() throws Exception {
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(128);
        SecretKey key = generator.generateKey();
        byte[] encrypted = encrypt(key.getEncoded(), "solviro".getBytes("UTF-8"));
        boolean ok = new String(decrypt(key.getEncoded(), encrypted), "UTF-8").equals("solviro");
        LogUtil.logd(TAG, "encrypted=" + Hex.encodeHex(encrypted) + " roundTrip=" + ok);
    }
}
