/*
 * Turns strings into Base64 AES ciphertext and back, and hashes strings to hex MD5. Encryption
 * interleaves the UTF-8 bytes with a 16-byte MD5 of the current time, taken to the second, and
 * then encrypts them with AES/CBC/PKCS5Padding. Decryption reverses the cipher, and removeSalt
 * picks the original bytes back out of the interleaving by position. Both directions derive the
 * same key and IV from PASSWORD through PBKDF2, so no salt or IV is stored with the ciphertext.
 * The checked exceptions are caught, printed and turned into a null result.
 */
package com.zalreza.livedata.helper;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang3.ArrayUtils;

public class EncryptionService {

    /**
     * Serves as both the PBKDF2 password and its salt. Any change yields a different key and IV,
     * so strings encrypted before the change no longer decrypt.
     */
    private static final String PASSWORD = "ENCRYPTION_PASSWORD_PLACEHOLDER";

    /**
     * Returns null for null input or when the byte-level encrypt fails. Base64.DEFAULT wraps long
     * output with line breaks, which the Base64.DEFAULT decode in decrypt accepts.
     */
    public static String encrypt(String value) {

        try {
            if (value != null) {
                byte[] encrypted = encrypt(value.getBytes("UTF-8"));
                return encrypted != null ? Base64.encodeToString(encrypted, Base64.DEFAULT) : null;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Expects text produced by encrypt. A different key or corrupted ciphertext makes the
     * byte-level decrypt return null, and that null is passed through.
     */
    public static String decrypt(String value) {
        try {
            if (value != null) {
                byte[] decrypted = decrypt(Base64.decode(value, Base64.DEFAULT));
                return decrypted != null ? new String(decrypted, "UTF-8") : null;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /*******************
     *
     * Pour obtenir le MD5 d'une chaine
     *
     *******************/
    public static String md5(String value) {
        // Gives 32 lowercase hex characters for any non-null input, because MD5 produces 16 bytes.
        // Null input gives null.
        try {
            if (value != null) {
                return bytesToHexString(MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8")));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Masking with 0xff turns the signed byte into a value from 0 to 255, so a byte of -1 prints
     * as ff and each byte yields exactly two digits.
     */
    private static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**********************
     *
     * Pour encrypter un array
     *
     **********************/
    private static byte[] encrypt(byte[] data) {
        // Null data returns null without building a cipher.
        if (data != null) {
            try {
                // On cree un salt a partir de la date courante
                DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                Calendar calobj = Calendar.getInstance();
                String currentDate = df.format(calobj.getTime());
                MessageDigest md = MessageDigest.getInstance("MD5");
                // The salt changes once per second. Two calls in the same second with the same
                // input give identical ciphertext, while calls in different seconds give different
                // ciphertext.
                byte[] salt = md.digest(currentDate.getBytes("UTF-8"));

                // On merge les deux arrays
                byte[] mixData = mergeArrays(data, salt);

                // On cree la cle d'encryption
                SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
                // PBKDF2 with 1000 iterations and a 256-bit length yields 32 bytes. The first 16
                // become the AES-128 key and the last 16 become the CBC IV.
                KeySpec spec = new PBEKeySpec(PASSWORD.toCharArray(), PASSWORD.getBytes("UTF-8"), 1000, 256);
                SecretKey secret = factory.generateSecret(spec);

                byte[] keyBytes = ArrayUtils.subarray(secret.getEncoded(), 0, 16);
                byte[] ivBytes = ArrayUtils.subarray(secret.getEncoded(), 16, 32);
                SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
                IvParameterSpec iv = new IvParameterSpec(ivBytes);
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, key, iv);

                // On encrype
                return cipher.doFinal(mixData);

            } catch (InvalidKeySpecException e) {
                // Each caught failure is printed and falls through to the null return at the end.
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (InvalidAlgorithmParameterException e) {
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    /**********************
     *
     * Pour decrypter un array
     *
     **********************/
    private static byte[] decrypt(byte[] data) {
        if (data != null) {
            try {
                // On cree la cle d'encryption
                SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
                KeySpec spec = new PBEKeySpec(PASSWORD.toCharArray(), PASSWORD.getBytes("UTF-8"), 1000, 256);
                // Rebuilds exactly the key and IV that encrypt uses, so the two derivations must
                // stay identical for round trips to work. The date salt is not needed here because
                // removeSalt strips it by position alone.
                SecretKey secret = factory.generateSecret(spec);

                byte[] keyBytes = ArrayUtils.subarray(secret.getEncoded(), 0, 16);
                byte[] ivBytes = ArrayUtils.subarray(secret.getEncoded(), 16, 32);
                SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
                IvParameterSpec iv = new IvParameterSpec(ivBytes);
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, key, iv);

                // On decrypte
                byte[] mixData = cipher.doFinal(data);

                // NOUS supprimons le salt
                return removeSalt(mixData);

            } catch (InvalidKeySpecException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                // Decrypting with a different key or corrupted data usually ends up here and
                // yields null.
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (InvalidAlgorithmParameterException e) {
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    /************************
     *
     * Pour merger deux array en un seul
     *
     ***********************/
    private static byte[] mergeArrays(byte[] b1, byte[] b2) {
        // Alternates bytes from the two arrays while both still have bytes, then appends the rest
        // of the longer one. For example, data {a,b,c} and salt {s0..s15} give
        // a,s0,b,s1,c,s2,s3,...,s15, which is 19 bytes.
        List<Byte> list = new ArrayList<>();
        for (int i = 0; i < b1.length || i < b2.length; i++) {
            if (i < b1.length) {
                list.add(b1[i]);
            }
            if (i < b2.length) {
                list.add(b2[i]);
            }
        }

        // Turns the boxed list back into a primitive array whose length is b1.length + b2.length.
        return ArrayUtils.toPrimitive(list.toArray(new Byte[list.size()]));
    }

    /************************
     *
     * Pour enlever le salt de l'array
     *
     ***********************/
    private static byte[] removeSalt(byte[] bytes) {
        // A merged array always contains the 16 MD5 salt bytes, so shorter input cannot come from
        // encrypt and is returned unchanged.
        if (bytes.length >= 16) {
            List<Byte> list = new ArrayList<>();
            // In the 19-byte example, 2 * (19 - 16) = 6, so indexes 0, 2 and 4 give back a, b and
            // c. At exactly 32 bytes, which means 16 data bytes, every even index up to 30 holds
            // data.
            if (bytes.length <= 32) {
                // Data shorter than the 16-byte salt is interleaved only for its own length.
                for (int i = 0; i < 2 * (bytes.length - 16); i += 2) {
                    list.add(bytes[i]);
                }
            } else {
                int saltIndex;
                // With 17 or more data bytes, the first 32 bytes alternate data and salt, so the
                // even positions hold the first 16 data bytes.
                for (saltIndex = 0; saltIndex < 32; saltIndex += 2) {
                    list.add(bytes[saltIndex]);
                }
                // Past index 32 the salt is used up, and every remaining byte is data.
                for (saltIndex = 32; saltIndex < bytes.length; saltIndex++) {
                    list.add(bytes[saltIndex]);
                }
            }
            return ArrayUtils.toPrimitive(list.toArray(new Byte[list.size()]));
        } else {
            return bytes;
        }
    }
}
