/*
 * Decodes a bit array into text with a cursor that reads variable-width codes in one of three
 * modes. decode calls decodeChunk repeatedly; decodeChunk clears the shared result buffer, seeds
 * it with any carried prefix, seeks the cursor and runs decodeSegment, which calls the alpha, byte
 * or numeric reader for the current mode. Readers append to result and may switch the mode on a
 * padding or latch pattern. Cursor and buffer are instance state, so one decoder runs one decode
 * at a time.
 */
package bitstream;

import app.control.AbortException;
import app.control.StopException;
import com.google.zxing.common.BitArray;

final class BitStreamDecoder {
	/**
	 * Its mode outlives each chunk: decodeChunk reseeks the position but leaves the mode as the
	 * last segment set it.
	 */
	private final BitCursor cursor = new BitCursor();
	private final StringBuilder result = new StringBuilder();
	private final BitArray bits;

	BitStreamDecoder(BitArray bits) {
		this.bits = bits;
	}

	/**
	 * Tries a 5-bit code first, otherwise rereads from the same start as a 6-bit code; the
	 * DecodedChar carries the index past the width used. Example: 5 bits of value 7 give char code
	 * 7 + 43 = 50 at i + 5; a 6-bit 40 gives 73 at i + 6.
	 */
	private DecodedChar decodeAlphaChar(int i) {
		int val = this.readBitsAt(i, 5);
		if(val == 15) {
			return new DecodedChar(i + 5, '$');
		} else if(val >= 5 && val < 15) {
			return new DecodedChar(i + 5, (char)(val + 48 - 5));
		} else {
			val = this.readBitsAt(i, 6);
			if(val >= 32 && val < 58) {
				return new DecodedChar(i + 6, (char)(val + 33));
			} else {
				byte ch;
                ch = switch (val) {
                    case 58 -> 42;
                    case 59 -> 44;
                    case 60 -> 45;
                    case 61 -> 46;
                    case 62 -> 47;
                    default -> throw new IllegalStateException("Decoding invalid alphanumeric value: " + val);
                };
				return new DecodedChar(i + 6, (char)ch);
			}
		}
	}

	/**
	 * Same scheme with widths 5, 7 and 8, each reread from i. Example: a 7-bit 70 gives char code
	 * 71 and 100 gives 107, both ending at i + 7.
	 */
	private DecodedChar decodeByteChar(int i) throws AbortException {
		int val = this.readBitsAt(i, 5);
		if(val == 15) {
			return new DecodedChar(i + 5, '$');
		} else if(val >= 5 && val < 15) {
			return new DecodedChar(i + 5, (char)(val + 48 - 5));
		} else {
			val = this.readBitsAt(i, 7);
			if(val >= 64 && val < 90) {
				return new DecodedChar(i + 7, (char)(val + 1));
			} else if(val >= 90 && val < 116) {
				return new DecodedChar(i + 7, (char)(val + 7));
			} else {
				char ch;
                ch = switch (this.readBitsAt(i, 8)) {
                    case 232 -> 33;
                    case 233 -> 34;
                    case 234 -> 37;
                    case 235 -> 38;
                    case 236 -> 39;
                    case 237 -> 40;
                    case 238 -> 41;
                    case 239 -> 42;
                    case 240 -> 43;
                    case 241 -> 44;
                    case 242 -> 45;
                    case 243 -> 46;
                    case 244 -> 47;
                    case 245 -> 58;
                    case 246 -> 59;
                    case 247 -> 60;
                    case 248 -> 61;
                    case 249 -> 62;
                    case 250 -> 63;
                    case 251 -> 95;
                    case 252 -> 32;
                    default -> throw AbortException.getInstance();
                };
				return new DecodedChar(i + 8, ch);
			}
		}
	}

	/**
	 * With at least 7 bits left, reads them, subtracts 8 and splits the result into chunk (divided
	 * by 11) and remainder (modulo 11), ending at i + 7; e.g. 100 gives 92, so chunk 8 and
	 * remainder 4. With fewer bits it reads 4 and ends at the array size: 0 yields 10 and 10, any
	 * other v yields v - 1 and 10.
	 */
	private NumericBlock readNumericBlock(int i) throws AbortException {
		int end = i + 7;
		int maxLen = this.bits.getSize();
		if(!(end > maxLen)) {
			maxLen = this.readBitsAt(i, 7) - 8;
			int chunk = maxLen / 11;
			int remainder = maxLen % 11;
			return new NumericBlock(end, chunk, remainder);
		} else {
			end = this.readBitsAt(i, 4);
			if(end == 0) {
				return new NumericBlock(this.bits.getSize(), 10, 10);
			} else {
				maxLen = end - 1;
				return new NumericBlock(this.bits.getSize(), maxLen, 10);
			}
		}
	}

	/**
	 * Builds the value most significant bit first; e.g. bits 1, 0, 1 with length 3 set shifts 2
	 * and 0, giving 5.
	 */
	static int readBits(BitArray bits, int i, int length) {
		int res = 0;

		for(int offset = 0; offset < length; ++offset) {
			if(bits.get(i + offset)) {
				res |= 1 << length - offset - 1;
			}
		}

		return res;
	}

	private boolean isZeroPadding(int start) {
		int end = start + 3;
		if(end > this.bits.getSize()) {
			return false;
		} else {
			for(int i = start; i < end; ++i) {
				if(this.bits.get(i)) {
					return false;
				}
			}

			return true;
		}
	}

	/**
	 * Expects five bits with only the third set, but a pattern cut short by the array end matches
	 * once at least one bit exists and every bit read fit.
	 */
	private boolean isAlphaLatch(int start) {
		if(start + 1 > this.bits.getSize()) {
			return false;
		} else {
			for(int i = 0; i < 5; ++i) {
				if(i + start >= this.bits.getSize()) {
					return true;
				}

				if(i == 2) {
					if(!this.bits.get(start + 2)) {
						return false;
					}
				} else if(this.bits.get(i + start)) {
					return false;
				}
			}

			return true;
		}
	}

	private boolean isNumericLatch(int start) {
		if(start + 1 > this.bits.getSize()) {
			return false;
		} else {
			for(int i = 0; i < 4; ++i) {
				if(i + start >= this.bits.getSize()) {
					return true;
				}

				if(this.bits.get(i + start)) {
					return false;
				}
			}

			return true;
		}
	}

	/**
	 * Accepts a 5-bit value 5 to 15, or else a 6-bit value 16 to 62; each width is checked only
	 * when that many bits remain.
	 */
	private boolean isAlphaChar(int start) {
		if(start + 5 > this.bits.getSize()) {
			return false;
		} else {
			int bits = this.readBitsAt(start, 5);
			if(bits >= 5 && bits < 16) {
				return true;
			} else if(start + 6 > this.bits.getSize()) {
				return false;
			} else {
				bits = this.readBitsAt(start, 6);
				return bits >= 16 && bits < 63;
			}
		}
	}

	private boolean isByteChar(int start) {
		if(start + 5 > this.bits.getSize()) {
			return false;
		} else {
			int bits = this.readBitsAt(start, 5);
			if(bits >= 5 && bits < 16) {
				return true;
			} else if(start + 7 > this.bits.getSize()) {
				return false;
			} else {
				bits = this.readBitsAt(start, 7);
				if(bits >= 64 && bits < 116) {
					return true;
				} else if(start + 8 > this.bits.getSize()) {
					return false;
				} else {
					bits = this.readBitsAt(start, 8);
					return bits >= 232 && bits < 253;
				}
			}
		}
	}

	/**
	 * With 7 or more bits left, true when any of the first four bits is set, so four unset bits
	 * end the run; with fewer, true whenever at least 4 remain.
	 */
	private boolean isNumericChar(int start) {
		if(start + 7 > this.bits.getSize()) {
			return start + 4 <= this.bits.getSize();
		} else {
			for(int i = start; i < start + 3; ++i) {
				if(this.bits.get(i)) {
					return true;
				}
			}

			return this.bits.get(start + 3);
		}
	}

	/**
	 * Appends characters while alpha codes follow, returning done with the text so far when a
	 * decoded char is terminal. Otherwise zero padding skips 3 bits into byte mode, or a latch
	 * skips 5 bits, clamped to the array end, into alpha mode.
	 */
	private DecodeStep readAlphaSegment() {
		while(this.isAlphaChar(this.cursor.position())) {
			DecodedChar ch = this.decodeAlphaChar(this.cursor.position());
			this.cursor.seek(ch.nextIndex());
			if(ch.isTerminal()) {
				DecodeResult res = new DecodeResult(this.cursor.position(), this.result.toString());
				return new DecodeStep(res, true);
			}

			this.result.append(ch.value());
		}

		if(this.isZeroPadding(this.cursor.position())) {
			this.cursor.advance(3);
			this.cursor.switchToByte();
		} else if(this.isAlphaLatch(this.cursor.position())) {
			if(this.cursor.position() + 5 < this.bits.getSize()) {
				this.cursor.advance(5);
			} else {
				this.cursor.seek(this.bits.getSize());
			}

			this.cursor.switchToAlpha();
		}

		return new DecodeStep(false);
	}

	private DecodeResult decodeSegment() throws AbortException {
		DecodeStep lst;
		boolean changed;
		boolean complete;

		// Process the current mode until a segment completes or no progress is made
		do {
			// Remembering the start of each pass ends the loop when a pass moves nothing;
			// otherwise a mode matching no bits would loop forever.
			int lastPosition = this.cursor.position();

			if(this.cursor.isAlphaMode()) {
				lst = this.readAlphaSegment();
			} else if(this.cursor.isByteMode()) {
				lst = this.readByteSegment();
			} else {
				lst = this.readNumericSegment();
			}

			complete = lst.isDone();
			changed = lastPosition != this.cursor.position();
		} while(changed && !complete);

		return lst.result();
	}

	private DecodeStep readByteSegment() throws AbortException {
		while(this.isByteChar(this.cursor.position())) {
			DecodedChar ch = this.decodeByteChar(this.cursor.position());
			this.cursor.seek(ch.nextIndex());
			if(ch.isTerminal()) {
				DecodeResult res = new DecodeResult(this.cursor.position(), this.result.toString());
				return new DecodeStep(res, true);
			}

			this.result.append(ch.value());
		}

		if(this.isZeroPadding(this.cursor.position())) {
			this.cursor.advance(3);
			this.cursor.switchToByte();
		} else if(this.isAlphaLatch(this.cursor.position())) {
			if(this.cursor.position() + 5 < this.bits.getSize()) {
				this.cursor.advance(5);
			} else {
				this.cursor.seek(this.bits.getSize());
			}

			this.cursor.switchToNumeric();
		}

		return new DecodeStep(false);
	}

	/**
	 * A terminal block ends the segment with its remainder as extra unless it is also a latch.
	 * Otherwise the chunk is appended, a latch block ends the segment before its remainder, and
	 * other blocks append the remainder too.
	 */
	private DecodeStep readNumericSegment() throws AbortException {
		while(this.isNumericChar(this.cursor.position())) {
			NumericBlock block = this.readNumericBlock(this.cursor.position());
			this.cursor.seek(block.nextIndex());
			DecodeResult res;
			if(block.isTerminal()) {
				if(block.isLatch()) {
					res = new DecodeResult(this.cursor.position(), this.result.toString());
				} else {
					res = new DecodeResult(this.cursor.position(), this.result.toString(), block.remainder());
				}

				return new DecodeStep(res, true);
			}

			this.result.append(block.chunk());
			if(block.isLatch()) {
				res = new DecodeResult(this.cursor.position(), this.result.toString());
				return new DecodeStep(res, true);
			}

			this.result.append(block.remainder());
		}

		if(this.isNumericLatch(this.cursor.position())) {
			this.cursor.switchToNumeric();
			this.cursor.advance(4);
		}

		return new DecodeStep(false);
	}

	/**
	 * Only chunk texts that FundType.lookupName maps to a name reach the builder; the result is
	 * the whole builder, including what the caller had put in it.
	 */
	String decode(StringBuilder builder, int position) throws AbortException, StopException {
		String prefix = null;

		// Keep decoding segments until we reach the end
		while (true) {
			DecodeResult segment = decodeChunk(position, prefix);

			String fundName = FundType.lookupName(segment.text());
			if (fundName != null) {
				builder.append(fundName);
			}

			// Carry the remaining value over to the next segment
			if (segment.isDone()) {
				prefix = String.valueOf(segment.extra());
			} else {
				prefix = null;
			}

			// Break if we didn't make progress (end of data)
			if (position == segment.nextPosition()) {
				break;
			}

			position = segment.nextPosition();
		}

		return builder.toString();
	}

	/**
	 * Decodes one segment from position into the cleared buffer and reports the cursor's end, the
	 * text and, for a done segment, its extra value.
	 */
	DecodeResult decodeChunk(int position, String prefix) throws AbortException {
		result.setLength(0);

		if (prefix != null) {
			result.append(prefix);
		}

		cursor.seek(position);
		DecodeResult segment = decodeSegment();

		String resultText = result.toString();
		if (segment != null && segment.isDone()) {
			return new DecodeResult(cursor.position(), resultText, segment.extra());
		} else {
			return new DecodeResult(cursor.position(), resultText);
		}
	}

	int readBitsAt(int start, int length) {
		return readBits(bits, start, length);
	}
}
