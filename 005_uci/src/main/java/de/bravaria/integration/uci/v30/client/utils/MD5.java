package de.bravaria.integration.uci.v30.client.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Computes the MD5 digests used to authenticate at the UCP server.
 */
public final class MD5
{
    private MD5()
    {
    }

    /**
     * Returns the MD5 digest of the UTF-8 bytes of a text.
     * @param text a not <code>null</code> text, e.g. "loginId*password"
     * @return the digest as 32 lower case hex digits
     */
    public static String toMd5Digest(String text)
    {
        try
        {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest)
            {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException("MD5 is not supported by this JVM.", e);
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException("UTF-8 is not supported by this JVM.", e);
        }
    }
}
