/*
 * Immutable value pairing a text resource id with an icon resource id; equality, hashing and
 * toString all use exactly these two ints.
 */
package sort;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SortCategoryModel {
    public final int textResId;
    public final int iconResId;

    public SortCategoryModel(int textResId, int iconResId) {
        this.textResId = textResId;
        this.iconResId = iconResId;
    }

    /**
     * Bit 1 of i keeps the model's textResId and bit 2 its iconResId in place of the passed
     * values; obj is not read. Example: i = 2 with textResId 7 copies to (7, model.iconResId).
     */
    public static SortCategoryModel copy$default(SortCategoryModel model, int textResId,
                                                 int iconResId, int i, Object obj) {
        if ((i & 1) != 0) {
            textResId = model.textResId;
        }
        if ((i & 2) != 0) {
            iconResId = model.iconResId;
        }
        return model.copy(textResId, iconResId);
    }

    public final int getTextResId() {
        return textResId;
    }

    public final int getIconResId() {
        return iconResId;
    }

    @NotNull
    public final SortCategoryModel copy(int textResId, int iconResId) {
        return new SortCategoryModel(textResId, iconResId);
    }

    /**
     * Returns the same field as getIconResId; getTextRes likewise mirrors getTextResId.
     */
    public final int getIconRes() {
        return iconResId;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Identity short-circuits to true; otherwise both ints must match.
        if (this != obj) {
            if (!(obj instanceof SortCategoryModel)) {
                return false;
            } else {
                SortCategoryModel other = (SortCategoryModel)obj;
                if (this.textResId != other.textResId) {
                    return false;
                } else {
                    return this.iconResId == other.iconResId;
                }
            }
        } else {
            return true;
        }
    }

    public final int getTextRes() {
        return textResId;
    }

    @Override
    public int hashCode() {
        // Example: textResId 3 and iconResId 5 give 3 * 31 + 5 = 98, so equal models always hash
        // alike.
        int result = Integer.hashCode(this.textResId);
        result = result * 31 + Integer.hashCode(this.iconResId);
        return result;
    }

    @Override
    @NotNull
    public String toString() {
        return "SortCategoryModel(textResId=" + this.textResId
                + ", iconResId=" + this.iconResId + ")";
    }
}
