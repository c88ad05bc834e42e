/*
 * Keeps header lines in one flat array in which each name is followed by its value.
 */
package http;

/**
 * HTTP header lines as name, value pairs in order.
 */
public final class Headers {
    public final String[] namesAndValues;

    public Headers(String... namesAndValues) {
        // An odd count would leave the last name without a value.
        if (namesAndValues.length % 2 != 0) {
            throw new IllegalArgumentException("Expected alternating header names and values");
        }
        this.namesAndValues = namesAndValues.clone();
    }

    public String name(int index) {
        // Pair i sits at slots 2i and 2i+1, so index 1 reads slots 2 and 3.
        return namesAndValues[index * 2];
    }

    public String value(int index) {
        return namesAndValues[index * 2 + 1];
    }
}
