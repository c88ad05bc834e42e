package app.detector;

import com.google.zxing.common.BitMatrix;

import java.util.ArrayList;

/**
 * Looks for an alignment pattern (a black square in a white ring in a black ring, 1:1:1 modules
 * across) inside a window of the matrix. TaggedTask scans the rows for white-black-white runs;
 * each run that fits the module size is checked down its centre column here, and a centre seen
 * twice is confirmed.
 */
public final class PatternSearch {

    public final BitMatrix matrix;
    /** Left edge, width, height and top edge of the window */
    public final int start;
    public final int extent;
    public final int steps;
    public final int base;
    public final float moduleSize;
    /** Centres seen once */
    public final ArrayList<Detection> candidates = new ArrayList<>();
    private final int[] crossCheck = new int[3];

    public PatternSearch(BitMatrix matrix, int left, int top, int width, int height, float moduleSize) {
        this.matrix = matrix;
        this.start = left;
        this.base = top;
        this.extent = width;
        this.steps = height;
        this.moduleSize = moduleSize;
    }

    /** Each of the three runs is within half a module of one module */
    public boolean isCrossPattern(int[] stateCount) {
        float maxVariance = moduleSize / 2.0f;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(moduleSize - stateCount[i]) >= maxVariance) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks the run ending at x on row y down its centre column; a centre found near an earlier
     * candidate is returned (averaged), otherwise it is kept as a candidate and null is returned.
     */
    public Detection confirmCenter(int y, int x, int[] stateCount) {
        int total = stateCount[0] + stateCount[1] + stateCount[2];
        float centerX = (x - stateCount[2]) - stateCount[1] / 2.0f;
        float centerY = crossCheckVertical(y, (int) centerX, 2 * stateCount[1], total);
        if (Float.isNaN(centerY)) {
            return null;
        }
        float size = total / 3.0f;
        for (Detection candidate : candidates) {
            if (candidate.aboutEquals(size, centerY, centerX)) {
                return candidate.combine(centerY, centerX, size);
            }
        }
        candidates.add(new Detection(centerX, centerY, size));
        return null;
    }

    /** Centre row of a white-black-white run on column x around row startY, or NaN */
    private float crossCheckVertical(int startY, int x, int maxCount, int originalTotal) {
        int maxY = matrix.getHeight();
        int[] count = crossCheck;
        count[0] = 0;
        count[1] = 0;
        count[2] = 0;
        int y = startY;
        while (y >= 0 && matrix.get(x, y) && count[1] <= maxCount) {
            count[1]++;
            y--;
        }
        if (y < 0 || count[1] > maxCount) {
            return Float.NaN;
        }
        while (y >= 0 && !matrix.get(x, y) && count[0] <= maxCount) {
            count[0]++;
            y--;
        }
        if (count[0] > maxCount) {
            return Float.NaN;
        }
        y = startY + 1;
        while (y < maxY && matrix.get(x, y) && count[1] <= maxCount) {
            count[1]++;
            y++;
        }
        if (y == maxY || count[1] > maxCount) {
            return Float.NaN;
        }
        while (y < maxY && !matrix.get(x, y) && count[2] <= maxCount) {
            count[2]++;
            y++;
        }
        if (count[2] > maxCount) {
            return Float.NaN;
        }
        int total = count[0] + count[1] + count[2];
        if (5 * Math.abs(total - originalTotal) >= 2 * originalTotal || !isCrossPattern(count)) {
            return Float.NaN;
        }
        return (y - count[2]) - count[1] / 2.0f;
    }
}
