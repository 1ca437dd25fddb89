package com.brirotix.creditcom.Shared;

import android.util.Base64;

import com.brirotix.creditcom.CreditComApplication;
import com.creditcom.R;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA for the account API. Values for the server are encrypted with its public key (a setting the
 * app ships); the server encrypts what it sends back with the public half of the device key pair
 * made for the current login, and decrypt opens it with the private half.
 */
public class CryptoHelper {
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static KeyPair deviceKeyPair;

    public static String encrypt(String plain) {
        try {
            byte[] key = Base64.decode(setting(R.string.server_public_key), Base64.DEFAULT);
            PublicKey serverKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, serverKey);
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String encrypted) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, deviceKeyPair.getPrivate());
            return new String(cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Makes a fresh device key pair and keeps it, so that decrypt uses the one made last.
     */
    public static KeyPair generateKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            deviceKeyPair = generator.generateKeyPair();
            return deviceKeyPair;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getApiKeySeed() {
        return setting(R.string.api_key_seed);
    }

    private static String setting(int id) {
        return CreditComApplication.getContext().getString(id);
    }
}
