/*
 * Drives three library parts end to end from the command line. symbol builds a Data Matrix with
 * ZXing's DataMatrixWriter and pads it with a white margin; image turns that grid into a
 * black-and-white BinaryBitmap that a_2 decodes; CornerDetector is given the same grid. main then
 * prints the decoded text, the four corners and the size and generator base of six GaloisField
 * constants. LibraryTest calls symbol and image directly.
 */
package app.detect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.datamatrix.DataMatrixWriter;

import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;

import app.galois.GaloisField;
import g0.a_2;

/**
 * The three library parts at work: a Data Matrix symbol that ZXing's writer makes is read back by
 * g0.a_2, CornerDetector finds its corners, and the GaloisField constants are listed.
 */
public final class LibraryExample {

    /** A black-on-white image of the text's Data Matrix symbol. */
    static BinaryBitmap image(BitMatrix symbol) {
        // Row-major ARGB pixels: index y * width + x, opaque black for a set module and opaque
        // white otherwise.
        int[] pixels = new int[symbol.getWidth() * symbol.getHeight()];
        for (int y = 0; y < symbol.getHeight(); y++)
            for (int x = 0; x < symbol.getWidth(); x++)
                pixels[y * symbol.getWidth() + x] = symbol.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
        // RGBLuminanceSource turns the colours into grey levels and HybridBinarizer thresholds
        // them back into black and white for the reader.
        return new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(symbol.getWidth(), symbol.getHeight(), pixels)));
    }

    /** The text's symbol with a white margin; a text outside ISO-8859-1 is encoded as UTF-8. */
    static BitMatrix symbol(String text) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // Only a text outside ISO-8859-1 gets the compact mode and the UTF-8 character set; others
        // are encoded with no hints.
        if (!StandardCharsets.ISO_8859_1.newEncoder().canEncode(text)) {
            hints.put(EncodeHintType.DATA_MATRIX_COMPACT, true);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        }
        BitMatrix bare = new DataMatrixWriter().encode(text, BarcodeFormat.DATA_MATRIX, 120, 120, hints);
        // 10 white modules on each side, so the padded grid is 20 wider and 20 taller than the
        // writer's output.
        int margin = 10;
        BitMatrix symbol = new BitMatrix(bare.getWidth() + 2 * margin, bare.getHeight() + 2 * margin);
        for (int y = 0; y < bare.getHeight(); y++)
            for (int x = 0; x < bare.getWidth(); x++)
                if (bare.get(x, y)) symbol.set(x + margin, y + margin);
        return symbol;
    }

    public static void main(String[] args) throws NotFoundException {
        // Arguments are joined with spaces into one text; with none, a product symbol and an
        // EAN-13 separated by a semicolon are used.
        String text = args.length > 0 ? String.join(" ", args) : "MLEKO1;5900001000011";
        BitMatrix symbol = symbol(text);
        System.out.println("Data Matrix read back: " + new a_2().decode(image(symbol)).getText());
        StringBuilder corners = new StringBuilder("Corners:");
        for (ResultPoint corner : new CornerDetector(symbol).findCorners()) corners.append(' ').append(corner);
        System.out.println(corners);
        // fields and names are parallel arrays; an entry added to one must be added at the same
        // place in the other.
        GaloisField[] fields = {GaloisField.FIELD_4201, GaloisField.FIELD_1033, GaloisField.FIELD_67, GaloisField.FIELD_19, GaloisField.FIELD_285, GaloisField.FIELD_301};
        String[] names = {"FIELD_4201", "FIELD_1033", "FIELD_67", "FIELD_19", "FIELD_285", "FIELD_301"};
        for (int i = 0; i < fields.length; i++)
            System.out.println(names[i] + ": size " + fields[i].getSize() + ", generator base " + fields[i].getGeneratorBase());
    }
}
