/*
 * Sample-group entry of type "rap " packed into one byte. The top bit flags whether the
 * leading-sample count is known, and the low seven bits hold that count. toBuffer and parse are
 * inverses for counts from 0 to 127.
 */
package mp4.sample;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class VisualRandomAccessEntry extends SampleGroupEntry {
    public static final String TYPE = "rap ";

    public boolean numLeadingSamplesKnown;
    /**
     * Counts above 127 are cut to their low seven bits when written.
     */
    public short numLeadingSamples;  // 7 bits


    @Override
    public ByteBuffer toBuffer() {
        ByteBuffer byteBuffer = ByteBuffer.allocate(1);
        // & binds tighter than |, so only the count is masked: known with 5 gives 128|5 = 133, and
        // a count of 130 is written as 2.
        byteBuffer.put((byte) ((numLeadingSamplesKnown ? 128 : 0) | numLeadingSamples & 127));
        ((Buffer) byteBuffer).rewind();
        return byteBuffer;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public void parse(ByteBuffer byteBuffer) {
        // get returns a signed byte, so 133 arrives as -123; the masks below undo the sign
        // extension.
        int a = byteBuffer.get();
        numLeadingSamplesKnown = (a & 128) == 128;
        // -123 & 127 gives 5, and -123 & 128 gives 128, which restores the flag above.
        numLeadingSamples = (short) (a & 127);
    }


    public short getNumLeadingSamples() {
        return numLeadingSamples;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VisualRandomAccessEntry that = (VisualRandomAccessEntry) o;

        if (numLeadingSamples != that.numLeadingSamples) return false;
        if (numLeadingSamplesKnown != that.numLeadingSamplesKnown) return false;

        return true;
    }


    public boolean isNumLeadingSamplesKnown() {
        return numLeadingSamplesKnown;
    }

    public void setNumLeadingSamples(short numLeadingSamples) {
        this.numLeadingSamples = numLeadingSamples;
    }

    public void setNumLeadingSamplesKnown(boolean numLeadingSamplesKnown) {
        this.numLeadingSamplesKnown = numLeadingSamplesKnown;
    }

    @Override
    public int hashCode() {
        int result = (numLeadingSamplesKnown ? 1 : 0);
        result = 31 * result + (int) numLeadingSamples;
        return result;
    }

    @Override
    public String toString() {
        return "VisualRandomAccessEntry{" +
                "numLeadingSamplesKnown=" + numLeadingSamplesKnown +
                ", numLeadingSamples=" + numLeadingSamples +
                '}';
    }
}
