package g0;

import d0.b_2;
import d0.e_2;
import d0.g_2;

import h0.d_2;

import java.util.List;
import java.util.Map;

import w.c_2;
import w.j_2;
import w.l_2;
import w.n_2;
import w.o_2;
import w.p_2;

/**
 * This implementation can detect and decode Data Matrix codes in an image.
 */
public final class a_2 implements l_2
{
	
	private static final p_2[]	NO_POINTS	= new p_2[0];
	
	private final d_2			decoder		= new d_2();
	
	/**
	 * Locates and decodes a Data Matrix code in an image.
	 */
	@Override
	public final n_2 a(c_2 image,Map hints)
	{
		try
		{
			e_2 decoderResult;
			p_2[] points;
			
			// The pure-barcode hint skips detection and samples a grid directly; such results
			// carry no corner points.
			if(hints != null && hints.containsKey(w.e_2.PURE_BARCODE))
			{
				b_2 bits = image.a();
				
				int[] leftTopBlack = bits.h();
				int[] rightBottomBlack = bits.d();
				
				// A blank image has no black corners and is reported as not found.
				if(leftTopBlack == null || rightBottomBlack == null) { throw j_2.a(); }
				
				int moduleSize = moduleSize(leftTopBlack,bits);
				
				b_2 bitMatrix = extractPureBits(bits,leftTopBlack,rightBottomBlack,moduleSize);
				
				decoderResult = decoder.a(bitMatrix);
				points = NO_POINTS;
			}
			else
			{
				g_2 detectorResult = new i0.c_2(image.a()).a();
				
				decoderResult = decoder.a(detectorResult.a());
				points = detectorResult.b();
			}
			
			// Byte segments and the error correction level are attached only when the decoder
			// supplies them.
			n_2 result = new n_2(decoderResult.g(),decoderResult.d(),points,w.a_2.DATA_MATRIX);
			
			List byteSegments = decoderResult.a();
			
			if(byteSegments != null)
			{
				result.h(o_2.BYTE_SEGMENTS,byteSegments);
			}
			
			String ecLevel = decoderResult.b();
			
			if(ecLevel != null)
			{
				result.h(o_2.ERROR_CORRECTION_LEVEL,ecLevel);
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
	public final n_2 b(c_2 image)
	{
		return a(image,null);
	}
	
	@Override
	public final void c()
	{
		// do nothing
	}
	
	/**
	 * Reads the bits of a code from a "pure" image, one that contains only an
	 * unrotated, unskewed code with some white border around it.
	 */
	private static b_2 extractPureBits(b_2 image,
			
										int[] leftTopBlack,
										int[] rightBottomBlack,
										
										int moduleSize) throws j_2
	{
		
		int left = leftTopBlack[0];
		int top = leftTopBlack[1];
		
		int bottom = rightBottomBlack[1];
		int sampleRight = rightBottomBlack[0];
		
		// Size in modules, rounded down; for example, a code 100 pixels wide with 5-pixel modules
		// gives 20.
		int matrixWidth = (sampleRight - left + 1) / moduleSize;
		int matrixHeight = (bottom - top + 1) / moduleSize;
		if(matrixWidth <= 0 || matrixHeight <= 0) { throw j_2.a(); }
		
		// Push in the "border" by half the module width so that we start
		// sampling in the middle of the module.
		int nudge = moduleSize / 2;
		top += nudge;
		left += nudge;
		
		// Now just read off the bits
		b_2 bits = new b_2(matrixWidth,matrixHeight);
		for(int y = 0; y < matrixHeight; y++)
		{
			int iOffset = top + y * moduleSize;
			for(int x = 0; x < matrixWidth; x++)
			{
				if(image.c(left + x * moduleSize,iOffset))
				{
					bits.k(x,y);
				}
			}
		}
		return bits;
	}
	
	/**
	 * The module size is measured as the run of black pixels to the right of the top-left black
	 * corner; with no white pixel before the edge there is no size to read.
	 */
	private static int moduleSize(int[] leftTopBlack,b_2 image) throws j_2
	{
		
		int width = image.i();
		
		int x = leftTopBlack[0];
		int y = leftTopBlack[1];
		while(x < width && image.c(x,y))
		{
			x++;
		}
		if(x == width) { throw j_2.a(); }
		
		int moduleSize = x - leftTopBlack[0];
		if(moduleSize == 0) { throw j_2.a(); }
		return moduleSize;
	}
	
	// rethrows any exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
	
}
