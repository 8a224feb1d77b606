/*
 * Decodes MaxiCode symbols from images that contain only the symbol. decode rejects calls lacking
 * the PURE_BARCODE hint, samples the black-pixel bounding box into a fixed 30 by 33 module grid,
 * and hands that grid to the ZXing MaxiCode decoder. The result carries no corner points and adds
 * an error-correction level only when the decoder reports one.
 */
package barcode;

import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;

import com.google.zxing.maxicode.decoder.Decoder;

public final class MaxiCodeReader implements Reader {

	private static final ResultPoint[] NO_POINTS = new ResultPoint[0];
	private static final int MATRIX_WIDTH = 30;
	private static final int MATRIX_HEIGHT = 33;

	private final Decoder decoder = new Decoder();

	
	private static BitMatrix extractPureBits(BitMatrix image) throws NotFoundException {

		int[] enclosingRectangle = image.getEnclosingRectangle();
		// A null rectangle means the image has no black pixels to bound.
		if (enclosingRectangle == null) {
			throw NotFoundException.getNotFoundInstance();
		}

		int left = enclosingRectangle[0];
		int top = enclosingRectangle[1];
		int width = enclosingRectangle[2];
		int height = enclosingRectangle[3];

		// Now just read off the bits; odd rows are shifted by half a module
		BitMatrix bits = new BitMatrix(MATRIX_WIDTH, MATRIX_HEIGHT);
		for (int y = 0; y < MATRIX_HEIGHT; y++) {
			// Samples each row at the centre of its band: with height 330, row 0 reads image row
			// top + 165 / 33 = top + 5.
			int iy = top + (y * height + height / 2) / MATRIX_HEIGHT;
			for (int x = 0; x < MATRIX_WIDTH; x++) {
				// Odd rows add half a module width before dividing. With width 300, x = 0 reads
				// column left + 5 on even rows and left + 10 on odd rows; x = 29 on an odd row
				// gives 300, which the min clamps to 299 to stay inside the box.
				int ix = left + Math.min((x * width + width / 2 + (y & 0x01) * width / 2) / MATRIX_WIDTH, width - 1);
				if (image.get(ix, iy)) {
					bits.set(x, y);
				}
			}
		}
		return bits;
	}

	/**
	 * Without hints there is no PURE_BARCODE, so this always ends in NotFoundException.
	 */
	@Override
	public Result decode(BinaryBitmap image) throws ChecksumException, FormatException, NotFoundException {
		return decode(image, null);
	}

	@Override
	public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws ChecksumException, FormatException, NotFoundException {
		if (hints == null || !hints.containsKey(DecodeHintType.PURE_BARCODE)) {
			throw NotFoundException.getNotFoundInstance();
		}

		BitMatrix bits = extractPureBits(image.getBlackMatrix());

		DecoderResult decoderResult = decoder.decode(bits, hints);
		Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), NO_POINTS, BarcodeFormat.MAXICODE);

		String ecLevel = decoderResult.getECLevel();
		if (ecLevel != null) {
			result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
		}
		return result;
	}

	@Override
	public void reset() {
		// do nothing
	}

}
