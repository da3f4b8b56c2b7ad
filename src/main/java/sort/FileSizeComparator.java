/*
 * Orders media items by their info's size: ascending puts the smallest first, otherwise
 * Long.compare gets its operands swapped so the largest comes first.
 */
package sort;

import com.lorretec.media.MediaStoreItem;

import java.util.Comparator;

public class FileSizeComparator implements Comparator<MediaStoreItem> {
    public final boolean ascending;

    public FileSizeComparator(boolean ascending) {
        this.ascending = ascending;
    }

    @Override
    public int compare(MediaStoreItem item, MediaStoreItem item1) {
        return ascending ? Long.compare(item.getInfo().getSize(), item1.getInfo().getSize()) :
                Long.compare(item1.getInfo().getSize(), item.getInfo().getSize());
    }
}
