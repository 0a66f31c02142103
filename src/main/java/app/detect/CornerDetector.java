/*
 * Finds four corner points of a region of set bits around a starting square in a ZXing BitMatrix.
 * findCorners pushes the square's right, bottom, left and top borders outward until a full pass
 * moves none of them onto a set bit. From each corner of that box it then scans diagonals inward
 * with findEdgePoint to the first set bit. The four points are returned, each shifted by one
 * pixel. A start square that is not fully inside the image, or a box that reaches the image edge,
 * raises NotFoundException.
 */
package app.detect;

import com.google.zxing.common.detector.MathUtils;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;

public final class CornerDetector
{
    private final BitMatrix image;
    private final int height;
    private final int width;
    /**
     * These bounds hold the starting square. findCorners works on local copies of them, so
     * repeated calls start from the same square.
     */
    private final int left;
    private final int right;
    private final int top;
    private final int bottom;

    public CornerDetector(BitMatrix image) throws NotFoundException {
        // Starts from a 10-pixel square centred on the image. For a 200x100 matrix this gives left
        // 95, right 105, top 45 and bottom 55.
        this(image, 10, image.getWidth() / 2, image.getHeight() / 2);
    }

    public CornerDetector(final BitMatrix image, final int initialSize, final int x, final int y) throws NotFoundException {
        this.image = image;
        this.height = image.getHeight();
        this.width = image.getWidth();
        final int halfsize = initialSize / 2;
        this.left = x - halfsize;
        this.right = x + halfsize;
        this.top = y - halfsize;
        this.bottom = y + halfsize;
        // The square must lie fully inside the image, so a bottom equal to the height or a right
        // equal to the width already fails.
        if (this.top < 0 || this.left < 0 || this.bottom >= this.height || this.right >= this.width) {
            throw NotFoundException.getNotFoundInstance();
        }
    }

    /**
     * With leftRight true the scan runs along x from startTB to endTB on row same; otherwise it
     * runs along y in column same. Both ends are inclusive.
     */
    private boolean hasSetInRange(final int startTB, final int endTB, final int same, final boolean leftRight) {
        final BitMatrix image = this.image;
        if (leftRight) {
            for (int x = startTB; x <= endTB; ++x) {
                if (image.get(x, same)) {
                    return true;
                }
            }
        }
        else {
            for (int y = startTB; y <= endTB; ++y) {
                if (image.get(same, y)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Walks from the outside point toward the inside point and returns the first set pixel, or
     * null. For outside (10,20) and inside (13,17), the distance of 4.24 rounds to 4 and each step
     * moves (0.75,-0.75). Steps 0 to 3 are checked, so the inside point itself is not.
     */
    private ResultPoint findEdgePoint(final float outsideX, final float outsideY, final float insideX, final float insideY) {
        float dx = outsideX - insideX;
        float dy = outsideY - insideY;
        final int length = MathUtils.round((float)Math.sqrt(dx * dx + dy * dy));
        final float deltaX = (insideX - outsideX) / length;
        final float deltaY = (insideY - outsideY) / length;
        for (int i = 0; i < length; ++i) {
            final int x = MathUtils.round(i * deltaX + outsideX);
            final int y = MathUtils.round(i * deltaY + outsideY);
            if (this.image.get(x, y)) {
                return new ResultPoint(x, y);
            }
        }
        return null;
    }

    public final ResultPoint[] findCorners() throws NotFoundException {
        int left = this.left;
        int right = this.right;
        int top = this.top;
        int bottom = this.bottom;
        boolean topTouched = false;
        boolean leftTouched = false;
        boolean rightTouched = false;
        boolean bottomTouched = false;
        boolean failed = false;
        boolean found = false;
        boolean progress = true;
        // Push each border outward until none of them touches a set point
        while (progress) {
            // progress records whether any border moved onto a set point during this pass; a pass
            // with no such move ends the loop.
            progress = false;
            boolean borderHit = true;
            // Until the right border first touches a set point, it keeps moving right through
            // empty columns. After that it moves only while its column holds a set point, and the
            // first clear column stops it. The other three borders follow the same rule.
            while ((borderHit || !rightTouched) && right < this.width) {
                borderHit = this.hasSetInRange(top, bottom, right, false);
                if (borderHit) {
                    ++right;
                    rightTouched = true;
                    progress = true;
                }
                else if (!rightTouched) {
                    ++right;
                }
            }
            // A border that reaches the image edge cannot enclose the region, so the whole search
            // fails.
            if (right >= this.width) {
                failed = true;
                break;
            }
            borderHit = true;
            while ((borderHit || !bottomTouched) && bottom < this.height) {
                borderHit = this.hasSetInRange(left, right, bottom, true);
                if (borderHit) {
                    ++bottom;
                    bottomTouched = true;
                    progress = true;
                }
                else if (!bottomTouched) {
                    ++bottom;
                }
            }
            if (bottom >= this.height) {
                failed = true;
                break;
            }
            borderHit = true;
            while ((borderHit || !leftTouched) && left >= 0) {
                borderHit = this.hasSetInRange(top, bottom, left, false);
                if (borderHit) {
                    --left;
                    leftTouched = true;
                    progress = true;
                }
                else if (!leftTouched) {
                    --left;
                }
            }
            if (left < 0) {
                failed = true;
                break;
            }
            borderHit = true;
            while ((borderHit || !topTouched) && top >= 0) {
                borderHit = this.hasSetInRange(left, right, top, true);
                if (borderHit) {
                    --top;
                    progress = true;
                    topTouched = true;
                }
                else if (!topTouched) {
                    --top;
                }
            }
            if (top < 0) {
                failed = true;
                break;
            }
            if (progress) {
                found = true;
            }
        }
        if (failed || !found) {
            throw NotFoundException.getNotFoundInstance();
        }
        // The box width limits how far each diagonal may move from its corner. For example, right
        // 120 and left 80 allow diagonals 1 to 39.
        final int dimension = right - left;
        ResultPoint bottomEdge = null;
        for (int diagonal = 1; bottomEdge == null && diagonal < dimension; ++diagonal) {
            // Each of the four searches cuts one corner of the box with a 45-degree segment, in
            // this order: bottom-left, top-left, top-right, bottom-right. The segment moves one
            // pixel further in each try until findEdgePoint hits a set pixel.
            bottomEdge = this.findEdgePoint(left, bottom - diagonal, left + diagonal, bottom);
        }
        if (bottomEdge == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        ResultPoint leftEdge = null;
        for (int diagonal = 1; leftEdge == null && diagonal < dimension; ++diagonal) {
            leftEdge = this.findEdgePoint(left, top + diagonal, left + diagonal, top);
        }
        if (leftEdge == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        ResultPoint topEdge = null;
        for (int diagonal = 1; topEdge == null && diagonal < dimension; ++diagonal) {
            topEdge = this.findEdgePoint(right, top + diagonal, right - diagonal, top);
        }
        if (topEdge == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        ResultPoint rightEdge = null;
        for (int diagonal = 1; rightEdge == null && diagonal < dimension; ++diagonal) {
            rightEdge = this.findEdgePoint(right, bottom - diagonal, right - diagonal, bottom);
        }
        if (rightEdge == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        final float x1 = bottomEdge.getX();
        final float y1 = bottomEdge.getY();
        final float x2 = rightEdge.getX();
        final float y2 = rightEdge.getY();
        final float x3 = topEdge.getX();
        final float y3 = topEdge.getY();
        final float x4 = leftEdge.getX();
        final float y4 = leftEdge.getY();
        float dx = 1.0f;
        float dy = 1.0f;
        // Both branches return the points in the order leftEdge, bottomEdge, topEdge, rightEdge.
        // Otherwise every point moves one pixel diagonally toward the inside of the box, so a
        // leftEdge at (80,40) becomes (81,41). When rightEdge lies in the left half of the image,
        // a different set of one-pixel offsets is used.
        if (x2 < this.width / 2.0f) {
            return new ResultPoint[] { new ResultPoint(x4 - dx, y4 + dy), new ResultPoint(x1 + dx, y1 + dy), new ResultPoint(x3 - dx, y3 - dy), new ResultPoint(x2 + dx, y2 - dy) };
        }
        return new ResultPoint[] { new ResultPoint(x4 + dx, y4 + dy), new ResultPoint(x1 + dx, y1 - dy), new ResultPoint(x3 - dx, y3 + dy), new ResultPoint(x2 - dx, y2 - dy) };
    }
}
