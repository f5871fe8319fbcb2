/*
 * ordinals(3) returns {1, 2, 3}, starting at one; a count of 0 returns an empty array.
 */
package app.enums;

public final class EnumValues {
    public static int[] ordinals(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
