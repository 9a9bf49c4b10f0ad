/*
 * Adds hash to previousHash, then multiplies by mul; int overflow wraps around.
 */
package app.hash;

public final class HashCombiner {
    public static int combineHash(int hash, int previousHash, int mul) {
        return (Integer.hashCode(hash) + previousHash) * mul;
    }
}
