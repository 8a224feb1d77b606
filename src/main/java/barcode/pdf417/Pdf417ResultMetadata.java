package barcode.pdf417;

import com.google.zxing.pdf417.PDF417ResultMetadata;

/**
 * Macro PDF417 facts of a decoded symbol: which segment of how many, of which file. Read from
 * zxing's metadata.
 */
public final class Pdf417ResultMetadata {
    private final int segmentIndex;
    private final int segmentCount;
    private final String fileId;
    private final boolean lastSegment;
    private final String fileName;

    public Pdf417ResultMetadata(PDF417ResultMetadata source) {
        this.segmentIndex = source.getSegmentIndex();
        this.segmentCount = source.getSegmentCount();
        this.fileId = source.getFileId();
        this.lastSegment = source.isLastSegment();
        this.fileName = source.getFileName();
    }

    public int getSegmentIndex() {
        return segmentIndex;
    }

    /** -1 when the symbol does not say. */
    public int getSegmentCount() {
        return segmentCount;
    }

    public String getFileId() {
        return fileId;
    }

    public boolean isLastSegment() {
        return lastSegment;
    }

    public String getFileName() {
        return fileName;
    }
}
