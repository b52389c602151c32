/*
 * Maps hash algorithm constants to their standard names and back; only one constant exists.
 */
package algorithm;

public enum HashAlgorithm {
    SHA256("SHA-256");

    public final String value;

    HashAlgorithm(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * The algorithm stored under the given name. An unknown or empty name gives SHA256.
     */
    public static HashAlgorithm fromValue(String value) {
        // Matching is exact and case-sensitive; a null name matches nothing, since equals(null) is
        // false, so it also falls through to SHA256.
        for (HashAlgorithm algorithm : values()) {
            if (algorithm.value.equals(value)) {
                return algorithm;
            }
        }
        return SHA256;
    }
}
