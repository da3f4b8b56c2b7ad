/*
 * Immutable value describing one sort option: its category, sort type, and text and icon resource
 * ids, with equality and hashing over all four fields. Category and type may be null.
 */
package sort;

import com.github.lorlezo.sort.SortCategory;
import com.github.lorlezo.sort.SortType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SortModel {
    @Nullable
    public final SortCategory category;
    @Nullable
    public final SortType sortType;
    public final int textResId;
    public final int iconResId;

    /**
     * No argument is checked, so both references may be null and the ids are stored as given.
     */
    public SortModel(@Nullable SortCategory category, @Nullable SortType sortType,
                     int textResId, int iconResId) {
        this.category = category;
        this.sortType = sortType;
        this.textResId = textResId;
        this.iconResId = iconResId;
    }

    /**
     * Each set bit of i takes that field from model instead of the argument: 1 category, 2
     * sortType, 4 textResId, 8 iconResId; obj is not read. Example: i = 12 keeps the model's ids
     * but uses the passed category and sortType.
     */
    public static SortModel copy$default(SortModel model, SortCategory category,
                                         SortType sortType, int textResId, int iconResId, int i, Object obj) {
        if ((i & 1) != 0) {
            category = model.category;
        }
        if ((i & 2) != 0) {
            sortType = model.sortType;
        }
        if ((i & 4) != 0) {
            textResId = model.textResId;
        }
        if ((i & 8) != 0) {
            iconResId = model.iconResId;
        }
        return model.copy(category, sortType, textResId, iconResId);
    }

    @Nullable
    public final SortCategory getCategory() {
        return category;
    }

    @Nullable
    public final SortType getSortType() {
        return sortType;
    }

    public final int getTextResId() {
        return textResId;
    }

    public final int getIconResId() {
        return iconResId;
    }

    @NotNull
    public final SortModel copy(@Nullable SortCategory category, @Nullable SortType sortType,
                                int textResId, int iconResId) {
        return new SortModel(category, sortType, textResId, iconResId);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this != obj) {
            if (!(obj instanceof SortModel)) {
                return false;
            } else {
                SortModel other = (SortModel)obj;
                // Category and type are compared with != rather than equals, so they match only
                // when they are the same instance.
                if (this.category != other.category) {
                    return false;
                } else if (this.sortType != other.sortType) {
                    return false;
                } else if (this.textResId != other.textResId) {
                    return false;
                } else {
                    return this.iconResId == other.iconResId;
                }
            }
        } else {
            return true;
        }
    }

    /**
     * getSortCategory and the *Value getters below return the same fields as the earlier getters.
     */
    @Nullable
    public final SortCategory getSortCategory() {
        return this.category;
    }

    public final int getIconResIdValue() {
        return this.iconResId;
    }

    @Nullable
    public final SortType getSortTypeValue() {
        return this.sortType;
    }

    public final int getTextResIdValue() {
        return this.textResId;
    }

    @Override
    public int hashCode() {
        // A null category or type contributes 0. Example: null, null, textResId 1, iconResId 2
        // give ((0 * 31 + 0) * 31 + 1) * 31 + 2 = 33.
        int categoryHash = this.category != null ? this.category.hashCode() : 0;
        int result = categoryHash * 31;
        result = result + (this.sortType != null ? this.sortType.hashCode() : 0);
        result = result * 31 + Integer.hashCode(this.textResId);
        result = result * 31 + Integer.hashCode(this.iconResId);
        return result;
    }

    @Override
    @NotNull
    public String toString() {
        return "SortModel(category=" + this.category + ", sortType=" + this.sortType + ", textResId=" + this.textResId + ", iconResId=" + this.iconResId + ")";
    }
}
