/*
 * Checks through LibraryExample's helpers that a Data Matrix is decoded back to its text, that a
 * blank image is rejected, that the four corners found lie on the symbol, and that a grid too
 * small is refused.
 */
package app.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;

import g0.a_2;

/** Jobs L1-L3 as a caller uses them. */
public class LibraryTest {

    @Test
    public void dataMatrixIsReadBack() throws Exception {
        for (String text : new String[] {"MLEKO1;5900001000011", "Inwentaryzacja 2024/01 - magazyn 2"}) {
            // Both texts fit ISO-8859-1, so both take the unhinted encoding path.
            assertEquals(text, new a_2().decode(LibraryExample.image(LibraryExample.symbol(text))).getText());
        }
    }

    @Test(expected = NotFoundException.class)
    public void blankImageIsNotFound() throws Exception {
        // A 60 by 60 grid with no set module has nothing to find.
        new a_2().decode(LibraryExample.image(new BitMatrix(60, 60)));
    }

    @Test
    public void cornersOfTheSymbolAreFound() throws Exception {
        BitMatrix symbol = LibraryExample.symbol("MLEKO1;5900001000011");
        // Left, top, width and height of the set modules; each corner may lie up to 2 pixels
        // outside that box.
        int[] box = symbol.getEnclosingRectangle();
        ResultPoint[] corners = new CornerDetector(symbol).findCorners();
        assertEquals(4, corners.length);
        for (ResultPoint corner : corners) {
            assertTrue(corner.toString(), corner.getX() >= box[0] - 2 && corner.getX() <= box[0] + box[2] + 2);
            assertTrue(corner.toString(), corner.getY() >= box[1] - 2 && corner.getY() <= box[1] + box[3] + 2);
        }
    }

    @Test(expected = NotFoundException.class)
    public void gridSmallerThanTheStartBoxIsRefused() throws Exception {
        // The constructor itself throws for an 8 by 8 grid, before findCorners is called.
        new CornerDetector(new BitMatrix(8, 8));
    }
}
