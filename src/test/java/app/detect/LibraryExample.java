package app.detect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.datamatrix.DataMatrixWriter;

import app.galois.GaloisField;
import g0.a_2;

/**
 * The three library parts at work: a Data Matrix symbol that ZXing's writer makes is read back by
 * g0.a_2, CornerDetector finds its corners, and the GaloisField constants are listed.
 */
public final class LibraryExample {

    /** A black-on-white image of the text's Data Matrix symbol, with a white margin. */
    static BinaryBitmap image(BitMatrix symbol) {
        int[] pixels = new int[symbol.getWidth() * symbol.getHeight()];
        for (int y = 0; y < symbol.getHeight(); y++)
            for (int x = 0; x < symbol.getWidth(); x++)
                pixels[y * symbol.getWidth() + x] = symbol.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
        return new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(symbol.getWidth(), symbol.getHeight(), pixels)));
    }

    static BitMatrix symbol(String text) {
        return new DataMatrixWriter().encode(text, BarcodeFormat.DATA_MATRIX, 120, 120);
    }

    public static void main(String[] args) throws NotFoundException {
        String text = args.length > 0 ? args[0] : "MLEKO1;5900001000011";
        BitMatrix symbol = symbol(text);
        System.out.println("Data Matrix read back: " + new a_2().decode(image(symbol)).getText());
        StringBuilder corners = new StringBuilder("Corners:");
        for (ResultPoint corner : new CornerDetector(symbol).findCorners()) corners.append(' ').append(corner);
        System.out.println(corners);
        GaloisField[] fields = {GaloisField.FIELD_4201, GaloisField.FIELD_1033, GaloisField.FIELD_67, GaloisField.FIELD_19, GaloisField.FIELD_285, GaloisField.FIELD_301};
        String[] names = {"FIELD_4201", "FIELD_1033", "FIELD_67", "FIELD_19", "FIELD_285", "FIELD_301"};
        for (int i = 0; i < fields.length; i++)
            System.out.println(names[i] + ": size " + fields[i].getSize() + ", generator base " + fields[i].getGeneratorBase());
    }
}
