package g0;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.datamatrix.decoder.Decoder;
import com.google.zxing.datamatrix.detector.Detector;

import java.util.List;
import java.util.Map;

/**
 * This implementation can detect and decode Data Matrix codes in an image.
 */
public final class a_2 implements Reader
{
	
	private static final ResultPoint[]	NO_POINTS	= new ResultPoint[0];
	
	private final Decoder			decoder		= new Decoder();
	
	/**
	 * Locates and decodes a Data Matrix code in an image.
	 */
	@Override
	public final Result decode(BinaryBitmap image,Map hints)
	{
		try
		{
			DecoderResult decoderResult;
			ResultPoint[] points;
			
			// The pure-barcode hint skips detection and samples a grid directly; such results
			// carry no corner points.
			if(hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE))
			{
				BitMatrix bits = image.getBlackMatrix();
				
				int[] leftTopBlack = bits.getTopLeftOnBit();
				int[] rightBottomBlack = bits.getBottomRightOnBit();
				
				// A blank image has no black corners and is reported as not found.
				if(leftTopBlack == null || rightBottomBlack == null) { throw NotFoundException.getNotFoundInstance(); }
				
				int moduleSize = moduleSize(leftTopBlack,bits);
				
				BitMatrix bitMatrix = extractPureBits(bits,leftTopBlack,rightBottomBlack,moduleSize);
				
				decoderResult = decoder.decode(bitMatrix);
				points = NO_POINTS;
			}
			else
			{
				DetectorResult detectorResult = new Detector(image.getBlackMatrix()).detect();
				
				decoderResult = decoder.decode(detectorResult.getBits());
				points = detectorResult.getPoints();
			}
			
			// Byte segments and the error correction level are attached only when the decoder
			// supplies them.
			Result result = new Result(decoderResult.getText(),decoderResult.getRawBytes(),points,BarcodeFormat.DATA_MATRIX);
			
			List byteSegments = decoderResult.getByteSegments();
			
			if(byteSegments != null)
			{
				result.putMetadata(ResultMetadataType.BYTE_SEGMENTS,byteSegments);
			}
			
			String ecLevel = decoderResult.getECLevel();
			
			if(ecLevel != null)
			{
				result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL,ecLevel);
			}
			
			return result;
		}
		catch(Throwable thrown)
		{
			// Rethrows the original exception unchanged, checked ones included, so callers see the
			// decoder's own failure type.
			throw rethrow(thrown);
		}
	}
	
	@Override
	public final Result decode(BinaryBitmap image)
	{
		return decode(image,null);
	}
	
	@Override
	public final void reset()
	{
		// do nothing
	}
	
	/**
	 * Reads the bits of a code from a "pure" image, one that contains only an
	 * unrotated, unskewed code with some white border around it.
	 */
	private static BitMatrix extractPureBits(BitMatrix image,
			
										int[] leftTopBlack,
										int[] rightBottomBlack,
										
										int moduleSize) throws NotFoundException
	{
		
		int left = leftTopBlack[0];
		int top = leftTopBlack[1];
		
		int bottom = rightBottomBlack[1];
		int sampleRight = rightBottomBlack[0];
		
		// Size in modules, rounded down; for example, a code 100 pixels wide with 5-pixel modules
		// gives 20.
		int matrixWidth = (sampleRight - left + 1) / moduleSize;
		int matrixHeight = (bottom - top + 1) / moduleSize;
		if(matrixWidth <= 0 || matrixHeight <= 0) { throw NotFoundException.getNotFoundInstance(); }
		
		// Push in the "border" by half the module width so that we start
		// sampling in the middle of the module.
		int nudge = moduleSize / 2;
		top += nudge;
		left += nudge;
		
		// Now just read off the bits
		BitMatrix bits = new BitMatrix(matrixWidth,matrixHeight);
		for(int y = 0; y < matrixHeight; y++)
		{
			int iOffset = top + y * moduleSize;
			for(int x = 0; x < matrixWidth; x++)
			{
				if(image.get(left + x * moduleSize,iOffset))
				{
					bits.set(x,y);
				}
			}
		}
		return bits;
	}
	
	/**
	 * The module size is measured as the run of black pixels to the right of the top-left black
	 * corner; with no white pixel before the edge there is no size to read.
	 */
	private static int moduleSize(int[] leftTopBlack,BitMatrix image) throws NotFoundException
	{
		
		int width = image.getWidth();
		
		int x = leftTopBlack[0];
		int y = leftTopBlack[1];
		while(x < width && image.get(x,y))
		{
			x++;
		}
		if(x == width) { throw NotFoundException.getNotFoundInstance(); }
		
		int moduleSize = x - leftTopBlack[0];
		if(moduleSize == 0) { throw NotFoundException.getNotFoundInstance(); }
		return moduleSize;
	}
	
	// rethrows any exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
	
}
