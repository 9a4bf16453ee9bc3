/*
 * Immutable pairing of a CategoryType with an InstallList; equality, hash and text form are built
 * from just these two fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class BrowsedCategory {
    public final CategoryType category;
    public final InstallList installs;

    /**
     * Calling getClass on each argument throws NullPointerException for a null argument before any
     * field is set, so neither field is ever null.
     */
    public BrowsedCategory(CategoryType category, InstallList installs) {
        category.getClass();
        installs.getClass();
        this.category = category;
        this.installs = installs;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof BrowsedCategory)) {
            return false;
        } else {
            BrowsedCategory browsedCategory = (BrowsedCategory) o;
            // category is compared by reference. installs is compared through Intrinsics.areEqual, and
            // hashCode uses the same two fields.
            if (this.category != browsedCategory.category) {
                return false;
            } else if (!Intrinsics.areEqual(this.installs, browsedCategory.installs)) {
                return false;
            } else {
                return true;
            }
        }
    }

    public int hashCode() {
        // Uses the 31-multiplier pattern: category hash times 31 plus installs hash, so swapping
        // which field is which changes the result.
        return this.installs.hashCode() + (this.category.hashCode() * 31);
    }

    public String toString() {
        return "BrowsedCategory(category=" + this.category + ", installs=" + this.installs + ")";
    }
}
