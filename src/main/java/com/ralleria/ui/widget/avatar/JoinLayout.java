/*
 * Supplies the geometry for joined group avatars of one to five items. For a given count,
 * getSizeRatio returns the item side as a fraction of the total size and the spacing between item
 * origins as a fraction of the item side. getAngles returns, per item, the rotations at which
 * JoinBitmaps cuts a crescent. getPosition returns each item's top-left corner. Counts outside 1
 * to 5 get null from the table lookups and {0, 0} from getPosition.
 */
package com.ralleria.ui.widget.avatar;

public class JoinLayout {
    public static final String TAG = JoinLayout.class.getSimpleName();
    /**
     * Row i lists the cut angles for item i, and 360 means no cut. So a single item stays a full
     * circle, and with two items only the second is cut, at 180, on its left where the first one
     * sits.
     */
    private static final float[][] ANGLES_1 = {{360}};
    private static final float[][] ANGLES_2 = {{360}, {180}};
    private static final float[][] ANGLES_3 = {{360}, {-60}, {-120, 180}};
    private static final float[][] ANGLES_4 = {{90}, {180}, {-90}, {0}};
    private static final float[][] ANGLES_5 = {{144}, {72}, {0}, {-72}, {-144}};
    private static final float[][][] ANGLES_BY_COUNT = { ANGLES_1, ANGLES_2, ANGLES_3, ANGLES_4, ANGLES_5 };
    /**
     * Indexed by count minus one; for example, count 4 gives item side 0.45 of the total and
     * spacing 0.91 of the item side.
     */
    private static final float[][] SIZE_RATIOS = { {0.9f, 0.90f}, { 0.52f, 0.91f }, {0.5f, 0.80f}, {0.45f, 0.91f}, {0.38f, 0.80f} };


    public static int getMaxCount() {
        return 5;
    }

    public static float[][] getAngles(int count) {
        // Count 0 returns null; drawJoinedWithAngles still runs without error, because its loop
        // makes no passes.
        return (count > 0 && count <= ANGLES_BY_COUNT.length) ? ANGLES_BY_COUNT[count - 1] : null;
    }

    public static float[] getSizeRatio(int count) {
        return count > 0 && count <= SIZE_RATIOS.length ? SIZE_RATIOS[count - 1] : null;
    }

    public static float[] getPosition(int count, int index, float bitmapSize, float[] sizeRatios) {
        switch (count) {
            case 1:
                return getPositionOne(index, bitmapSize, sizeRatios);
            case 2:
                return getPositionTwo(index, bitmapSize, sizeRatios);
            case 3:
                return getPositionThree(index, bitmapSize, sizeRatios);
            case 4:
                return getPositionFour(index, bitmapSize, sizeRatios);
            case 5:
                return getPositionFive(index, bitmapSize, sizeRatios);
            default:
                return new float[] {0, 0};
        }
    }
    private static float[] getPositionOne(int index, float bitmapSize, float[] sizeRatios) {
        // Size 100 with ratio 0.9 gives an item of 90 and padding 5, so the item sits centred at
        // (5, 5).
        float padding = (bitmapSize - sizeRatios[0] * bitmapSize) / 2f;
        return new float[] {padding, padding};
    }

    /**
     * Size 100 gives an item of 52, a spacer of 47.32, padding 0.34 and y 24; the items sit at x
     * 0.34 and 47.66 and overlap by 4.68.
     */
    private static float[] getPositionTwo(int index, float bitmapSize, float[] sizeRatios) {
        float itemSize = bitmapSize * sizeRatios[0];
        float spacer = itemSize * sizeRatios[1];
        float padding = (bitmapSize - itemSize - spacer) / 2;
        float offset = bitmapSize - itemSize;
        float baseOffset = offset / 2;

        switch (index) {
            case 0: return new float[] { padding + 0, baseOffset };
            case 1: return new float[] { padding + spacer, baseOffset };
            default: return new float[] {0, 0};
        }
    }

    /**
     * Size 100 gives an item of 50, a spacer of 40, offsets 16.906 and 63.094, yPadding 5 and
     * xPadding -15. The positions are (25, 5), (1.906, 45) and (48.094, 45): one item centred on
     * top and two below.
     */
    private static float[] getPositionThree(int index, float bitmapSize, float[] sizeRatios) {
        float itemSize = bitmapSize * sizeRatios[0];
        float spacer = itemSize * sizeRatios[1];
        float xOffsetFirst = spacer - spacer * 1.0f / 1.73205f;
        float xOffsetSecond = spacer * 2 - xOffsetFirst;
        float yPadding = (bitmapSize - itemSize - spacer * 1.0f) / 2;
        float xPadding = (bitmapSize - itemSize) / 2 - spacer;

        switch (index) {
            case 0: return new float[] { xPadding + spacer, yPadding};
            case 1: return new float[] { xPadding + xOffsetFirst, yPadding + spacer * 1.0f};
            case 2: return new float[] { xPadding + xOffsetSecond, yPadding + spacer * 1.0f};
            default: return new float[] { 0, 0};
        }
    }

    /**
     * Size 100 gives an item of 45, a spacer of 40.95 and padding 7.025. Index 0 is top-left, 1 is
     * top-right at (47.975, 7.025), 2 is bottom-right and 3 is bottom-left.
     */
    private static float[] getPositionFour(int index, float bitmapSize, float[] sizeRatios) {
        float itemSize = bitmapSize * sizeRatios[0];
        float spacer = itemSize * sizeRatios[1];
        float padding = (bitmapSize - itemSize - spacer) / 2;
        switch (index) {
            case 0: return new float[] {padding + 0, padding + 0};
            case 1: return new float[] {padding + spacer, padding + 0};
            case 2: return new float[] {padding + spacer, padding + spacer};
            case 3: return new float[] {padding + 0, padding + spacer};
            default: return new float[] {0, 0};
        }
    }

    private static float[] getPositionFive(int index, float bitmapSize, float[] sizeRatios) {
        float itemSize = bitmapSize * sizeRatios[0];
        // The ratio is negated, so the spacer is negative; size 100 gives an item of 38 and a
        // spacer of -30.4.
        float spacer = itemSize * -sizeRatios[1];

        // With spacer -30.4: dx36 is -28.91 and dy36 is -9.39; dx72 is -17.87 and dy72 is 24.59;
        // dx108 is 17.87 and dy108 is 24.59; dx144 is 28.91 and dy144 is -9.39.
        float dx36 = (float) (spacer * Math.cos(0.3141592653589793));
        float dy36 = (float) (spacer * Math.sin(0.3141592653589793));
        float dx72 = (float) (spacer * Math.cos(0.9424777960769379));
        float dy72 = (float) (-spacer * Math.sin(0.9424777960769379));
        float dx108 = (float) (-spacer * Math.cos(0.9424777960769379));
        float dy108 = (float) (-spacer * Math.sin(0.9424777960769379));
        float dx144 = (float) (-spacer * Math.cos(0.3141592653589793));
        float dy144 = (float) (spacer * Math.sin(0.3141592653589793));

        // Size 100 gives yPadding (100 - 38 - 24.59 + 30.4) / 2 = 33.9 and xPadding 31. Items land
        // at (31, 3.5), (2.09, 24.5), (13.13, 58.5), (48.87, 58.5) and (59.91, 24.5): top, then
        // left, bottom and right. The top margin of 3.5 equals the bottom margin.
        float yPadding = (bitmapSize - itemSize - dy72 - spacer) / 2;
        float xPadding = (bitmapSize - itemSize) / 2;

        switch (index) {
            case 0: return new float[] { xPadding + 0, yPadding + spacer };
            case 1: return new float[] { xPadding + dx36, yPadding + dy36 };
            case 2: return new float[] { xPadding + dx72, yPadding + dy72 };
            case 3: return new float[] { xPadding + dx108, yPadding + dy108 };
            case 4: return new float[] { xPadding + dx144, yPadding + dy144 };
            default: return new float[] { 0, 0 };
        }
    }
}
