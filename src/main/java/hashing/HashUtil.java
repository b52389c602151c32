/*
 * Turns text into a hex digest string, so two texts can be compared by their hashes.
 */
package hashing;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import algorithm.HashAlgorithm;

public class HashUtil {

    /**
     * Hex digest (lower case) of the UTF-8 text with the given algorithm.
     */
    public static String hash(String text, HashAlgorithm algorithm) {
        try {
            // getValue() must be a name MessageDigest knows; an unknown name comes out as an
            // unchecked RuntimeException, and a null text throws before any hashing.
            MessageDigest digest = MessageDigest.getInstance(algorithm.getValue());
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Two hex digits per byte, so a 32-byte digest gives 64 characters; a negative
                // byte prints as its unsigned value, so -1 becomes ff.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
