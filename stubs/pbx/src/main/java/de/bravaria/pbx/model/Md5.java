// Part of the PBX stand-in (stubs/pbx), which stands in for the PBX's UCI server.
package de.bravaria.pbx.model;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lower-case hex digits: the clients authenticate with md5hex(loginId*password), computed as the
 * client library's utils.MD5 does; images are kept under the digest of their data.
 */
public final class Md5 {

    private Md5() {
    }

    public static String hex(String text) {
        return hex(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String hex(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder(32);
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("MD5 is not supported by this JVM.", e);
        }
    }
}
