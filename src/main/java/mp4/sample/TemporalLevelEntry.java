/*
 * Sample-group entry of type "tele" stored as a single byte whose top bit is the
 * independently-decodable flag. parse reads that byte and toBuffer writes it back, with the low
 * seven bits always zero on output.
 */
package mp4.sample;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class TemporalLevelEntry extends SampleGroupEntry {
    public static final String TYPE = "tele";

    public boolean levelIndependentlyDecodable;
    /**
     * Neither written nor read; it only takes part in equals and hashCode, so it stays 0 unless
     * set directly.
     */
    public short reserved; // ignore


    @Override
    public ByteBuffer toBuffer() {
        ByteBuffer byteBuffer = ByteBuffer.allocate(1);
        // true writes 128 (0x80), false writes 0.
        byteBuffer.put((byte) ((levelIndependentlyDecodable ? 128 : 0)));
        ((Buffer) byteBuffer).rewind();
        // The buffer was rewound so the caller reads the byte from position 0.
        return byteBuffer;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public void parse(ByteBuffer byteBuffer) {
        // Consumes exactly one byte and ignores its low seven bits, so 0x81 and 0x80 both parse as
        // true.
        levelIndependentlyDecodable = (byteBuffer.get() & 128) == 128;
    }


    public boolean getLevelIndependentlyDecodable() {
        return levelIndependentlyDecodable;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TemporalLevelEntry that = (TemporalLevelEntry) o;

        if (levelIndependentlyDecodable != that.levelIndependentlyDecodable) return false;
        if (reserved != that.reserved) return false;

        return true;
    }

    public void setLevelIndependentlyDecodable(boolean levelIndependentlyDecodable) {
        this.levelIndependentlyDecodable = levelIndependentlyDecodable;
    }

    @Override
    public int hashCode() {
        int result = (levelIndependentlyDecodable ? 1 : 0);
        result = 31 * result + (int) reserved;
        return result;
    }

    @Override
    public String toString() {
        return "TemporalLevelEntry{" +
                "levelIndependentlyDecodable=" + levelIndependentlyDecodable +
                '}';
    }
}
