/*
 * Builds the login body that is sent as JSON. The user name, the password and the fixed channel
 * and brand values each pass through CryptoHelper.encrypt, while deviceKey carries a newly
 * generated device public key in Base64. The public key sits in a static field shared by all
 * instances, so each construction replaces it and getDevicePublicKey returns the key made by the
 * most recent request.
 */
package com.brirotix.creditcom.scenes.authenticate.models;

import android.util.Base64;

import com.google.gson.annotations.SerializedName;
import com.brirotix.creditcom.Shared.CryptoHelper;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class LoginRequest {

    @SerializedName("userName")
    String userName;
    @SerializedName("password")
    String password;
    @SerializedName("channel")
    String channel;
    @SerializedName("brand")
    String brand;
    @SerializedName("deviceKey")
    String deviceKey;

    /**
     * Gson leaves static and transient fields out of the JSON, so none of these three keys are
     * sent; the private key stays only on the instance that generated it.
     */
    private transient static PublicKey devicePublicKey;
    private transient PrivateKey devicePrivateKey;
    private transient PublicKey pgxPublicKey;

    public LoginRequest(String userName, String password) {
        KeyPair pair = CryptoHelper.generateKeyPair();
        devicePublicKey = pair.getPublic();
        devicePrivateKey = pair.getPrivate();

        this.userName = CryptoHelper.encrypt(userName);
        this.password = CryptoHelper.encrypt(password);
        this.channel = CryptoHelper.encrypt("ANDROID");
        this.brand = CryptoHelper.encrypt("CCOM");
        this.deviceKey = publicKeyToBase64EncodedString(devicePublicKey);
    }

    public static String getDevicePublicKey() {
        // When no request has been built yet, a throwaway request with placeholder credentials is
        // created only so that its constructor generates and stores a key pair.
        if (devicePublicKey == null) new LoginRequest("0000","0000");// just init it.
        return publicKeyToBase64EncodedString(devicePublicKey);
    }

    private static String publicKeyToBase64EncodedString(PublicKey publicKey) {
        // Base64.DEFAULT wraps long output with line breaks and ends it with a newline, so the
        // returned string can span several lines.
        return Base64.encodeToString(publicKey.getEncoded(), Base64.DEFAULT);
    }

    private static PublicKey stringToPublicKey(String pubKey) {
        try {
            // Removes the PEM header and footer, then decodes the remaining Base64 as an X.509 RSA
            // key; an unknown algorithm or a bad key spec is printed and yields null.
            if (pubKey.contains("-----BEGIN PUBLIC KEY-----") || pubKey.contains("-----END PUBLIC KEY-----")) {
                pubKey = pubKey.replace("-----BEGIN PUBLIC KEY-----", "");
                pubKey = pubKey.replace("-----END PUBLIC KEY-----", "");
            }
            byte[] keyBytes = Base64.decode(pubKey, Base64.DEFAULT);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory kf = KeyFactory.getInstance("RSA");
            return kf.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
