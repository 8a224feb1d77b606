package decoding;

/**
 * What a decoder read from the bits: raw bytes, text, error correction level and format-specific
 * extra facts (for PDF417 a barcode.pdf417.Pdf417ResultMetadata, or null).
 */
public final class DecoderResult {
    private final byte[] rawBytes;
    private final String text;
    private final String ecLevel;
    private final Object other;

    public DecoderResult(byte[] rawBytes, String text, String ecLevel, Object other) {
        this.rawBytes = rawBytes;
        this.text = text;
        this.ecLevel = ecLevel;
        this.other = other;
    }

    public byte[] getRawBytes() {
        return rawBytes;
    }

    public String getText() {
        return text;
    }

    public String getEcLevel() {
        return ecLevel;
    }

    public Object getOther() {
        return other;
    }
}
