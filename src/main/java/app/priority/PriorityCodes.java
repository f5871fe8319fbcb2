/*
 * fromCode maps 0 to DEFAULT, 1 to VERY_LOW, 2 to HIGHEST; others throw.
 */
package app.priority;

public enum PriorityCodes {
    DEFAULT, VERY_LOW, HIGHEST;

    public static PriorityCodes fromCode(int code) {
        return values()[code];
    }
}
