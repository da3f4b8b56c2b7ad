/*
 * Orders media items by their info's duration: ascending puts the shortest first, otherwise the
 * operands of Long.compare are swapped so the longest comes first.
 */
package sort;

import com.lorretec.media.MediaStoreItem;

import java.util.Comparator;

public class DurationComparator implements Comparator<MediaStoreItem> {
    public final boolean ascending;

    public DurationComparator(boolean ascending) {
        this.ascending = ascending;
    }

    @Override
    public int compare(MediaStoreItem item, MediaStoreItem item1) {
        return ascending ? Long.compare(item.getInfo().getDuration(), item1.getInfo().getDuration()) :
                Long.compare(item1.getInfo().getDuration(), item.getInfo().getDuration());
    }
}
