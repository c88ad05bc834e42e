package format;

/**
 * Text forms of numbers for labels.
 */
public interface NumberFormatter {
    String formatZeroPadded(int value);

    String formatTwoDigits(int value);

    String formatIndex(int index);
}
