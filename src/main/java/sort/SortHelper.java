/*
 * Builds the sort choices offered for each sort category and sorts media item lists in place for a
 * chosen SortType. getSortModels gives two SortModels per known category, getAllSortModels
 * concatenates them across categories, and getCategoryModel supplies the category's own label and
 * icon. sortItems maps each SortType to one of the four comparators with its direction.
 */
package sort;

import com.lorretec.media.MediaStoreItem;
import com.github.lorlezo.R;
import com.github.lorlezo.sort.SortCategory;
import com.github.lorlezo.sort.SortType;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ui.Logger;

public class SortHelper {

    public static final int SORT_DOWN_ICON = R.drawable.select_sort_down;
    public static final int SORT_UP_ICON = R.drawable.select_sort_up;

    /**
     * Returns a new list of two entries for DATE, DURATION, NAME or FILE_SIZE, and an empty list
     * for any other category, including null.
     */
    public static ArrayList<SortModel> getSortModels(final SortCategory category) {
        ArrayList<SortModel> list = new ArrayList<>();

        if (SortCategory.DATE == category) {
            // In each pair the first entry uses SORT_DOWN_ICON and the second SORT_UP_ICON; for
            // the numeric categories the descending type comes first, for names A to Z comes
            // first.
            list.add(new SortModel(category, SortType.DATE_DESC,
                    R.string.sort_date_from_new_to_old, SORT_DOWN_ICON));
            list.add(new SortModel(category, SortType.DATE_ASC,
                    R.string.sort_date_from_old_to_new, SORT_UP_ICON));
        } else if (SortCategory.DURATION == category) {
            list.add(new SortModel(category, SortType.DURATION_DESC,
                    R.string.sort_duration_from_long_to_short, SORT_DOWN_ICON));
            list.add(new SortModel(category, SortType.DURATION_ASC,
                    R.string.sort_duration_from_short_to_long, SORT_UP_ICON));
        } else if (SortCategory.NAME == category) {
            list.add(new SortModel(category, SortType.NAME_A_Z,
                    R.string.sort_name_from_a_to_z, SORT_DOWN_ICON));
            list.add(new SortModel(category, SortType.NAME_Z_A,
                    R.string.sort_name_from_z_to_a, SORT_UP_ICON));
        } else if (SortCategory.FILE_SIZE == category) {
            list.add(new SortModel(category, SortType.FILE_SIZE_DESC,
                    R.string.sort_filesize_from_big_to_small, SORT_DOWN_ICON));
            list.add(new SortModel(category, SortType.FILE_SIZE_ASC,
                    R.string.sort_filesize_from_small_to_big, SORT_UP_ICON));
        }

        return list;
    }

    public static void onSortChanged(final SortType sortType) {

    }

    /**
     * Returns null when the category matches none of the four branches, so callers must check
     * before reading its ids.
     */
    @Nullable
    public static SortCategoryModel getCategoryModel(final SortCategory category) {
        if (SortCategory.DATE == category) {
            return new SortCategoryModel(R.string.sort_date, R.drawable.select_sort_date);
        } else if (SortCategory.DURATION == category) {
            return new SortCategoryModel(R.string.sort_duration,
                    R.drawable.select_sort_duration);
        } else if (SortCategory.NAME == category) {
            return new SortCategoryModel(R.string.sort_filename, R.drawable.select_sort_name);
        } else if (SortCategory.FILE_SIZE == category) {
            return new SortCategoryModel(R.string.sort_filesize,
                    R.drawable.select_sort_filesize);
        }
        return null;
    }

    /**
     * Result keeps the order of categories, two models each: {DATE, NAME} yields DATE_DESC,
     * DATE_ASC, NAME_A_Z, NAME_Z_A. A repeated category adds its pair again; a null array throws
     * NullPointerException.
     */
    public static ArrayList<SortModel> getAllSortModels(final SortCategory[] categories) {
        ArrayList<SortModel> list = new ArrayList<>();

        for (SortCategory category : categories) {
            ArrayList<SortModel> subList = getSortModels(category);
            list.addAll(subList);
        }

        return list;
    }

    /**
     * Sorts the given list itself, so it must be modifiable; Collections.sort is stable, so items
     * with equal keys keep their relative order. An unmatched or null type is logged and the list
     * is left as it was.
     */
    public static void sortItems(final List<MediaStoreItem> items,
                                 final SortType sortType) {
        if (sortType == SortType.NAME_A_Z) {
            Collections.sort(items, new NameComparator(true));
        } else if (sortType == SortType.NAME_Z_A) {
            Collections.sort(items, new NameComparator(false));
        } else if (sortType == SortType.DATE_ASC) {
            Collections.sort(items, new DateComparator(true));
        } else if (sortType == SortType.DATE_DESC) {
            Collections.sort(items, new DateComparator(false));
        } else if (sortType == SortType.DURATION_ASC) {
            Collections.sort(items, new DurationComparator(true));
        } else if (sortType == SortType.DURATION_DESC) {
            Collections.sort(items, new DurationComparator(false));
        } else if (sortType == SortType.FILE_SIZE_ASC) {
            Collections.sort(items, new FileSizeComparator(true));
        } else if (sortType == SortType.FILE_SIZE_DESC) {
            Collections.sort(items, new FileSizeComparator(false));
        } else {
            Logger.log("SortHelper sort with unknown type: " + sortType);
        }
    }

}
