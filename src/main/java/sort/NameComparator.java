/*
 * Orders media items by display name with String.compareTo, which is case-sensitive, so "Zoo"
 * sorts before "apple"; descending swaps the operands instead of negating the result.
 */
package sort;

import com.lorretec.media.MediaStoreItem;

import java.util.Comparator;

public class NameComparator implements Comparator<MediaStoreItem> {
    public final boolean ascending;

    public NameComparator(boolean ascending) {
        this.ascending = ascending;
    }

    @Override
    public int compare(MediaStoreItem item, MediaStoreItem item1) {
        return ascending ? item.getInfo().getDisplayName().compareTo(item1.getInfo().getDisplayName()) :
                item1.getInfo().getDisplayName().compareTo(item.getInfo().getDisplayName());
    }
}
