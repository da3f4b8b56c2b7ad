/*
 * Keeps the raw bytes of a sample-group entry whose type has no dedicated class, with the type
 * code supplied at construction. parse and setContent keep a duplicate rewound to 0, which shares
 * the bytes of the caller's buffer but not its position.
 */
package mp4.sample;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import util.HexUtils;

public class UnknownEntry extends SampleGroupEntry {
    public ByteBuffer content;

    public String type;

    public UnknownEntry(String type) {
        this.type = type;
    }

    @Override
    public ByteBuffer toBuffer() {
        // Returns a duplicate so that reading it does not move the position of content.
        return (ByteBuffer) content.duplicate();
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public void parse(ByteBuffer byteBuffer) {
        // Because of the rewind, the stored view spans from 0 to the source limit, even if the
        // source position had advanced.
        content = (ByteBuffer) ((Buffer) byteBuffer.duplicate()).rewind();
    }


    public ByteBuffer getContent() {
        return content;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UnknownEntry that = (UnknownEntry) o;

        // Only content is compared, and ByteBuffer.equals looks at the remaining bytes, so entries
        // with different type strings can be equal.
        if (content != null ? !content.equals(that.content) : that.content != null) return false;

        return true;
    }

    public void setContent(ByteBuffer byteBuffer) {
        this.content = (ByteBuffer) ((Buffer) byteBuffer.duplicate()).rewind();
    }

    @Override
    public int hashCode() {
        return content != null ? content.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Copies from index 0 to the limit regardless of the current position.
        ByteBuffer bb = content.duplicate();
        ((Buffer) bb).rewind();
        byte[] b = new byte[bb.limit()];
        bb.get(b);

        return "UnknownEntry{" +
                "content=" + HexUtils.toHex(b) +
                '}';
    }
}
