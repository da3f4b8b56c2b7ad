/*
 * Orders media items by their info's date-modified value: ascending puts the oldest first,
 * otherwise the operands of Long.compare are swapped so the newest comes first.
 */
package sort;

import com.lorretec.media.MediaStoreItem;

import java.util.Comparator;

public class DateComparator implements Comparator<MediaStoreItem> {
    public final boolean ascending;

    public DateComparator(boolean ascending) {
        this.ascending = ascending;
    }

    @Override
    public int compare(MediaStoreItem item, MediaStoreItem item1) {
        return ascending ? Long.compare(item.getInfo().getDateModified(), item1.getInfo().getDateModified()) :
                Long.compare(item1.getInfo().getDateModified(), item.getInfo().getDateModified());
    }
}
