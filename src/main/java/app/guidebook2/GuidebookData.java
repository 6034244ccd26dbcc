/*
 * Holds the payload of a guidebook response, as two lists that Gson fills from the JSON keys
 * "guidebook" and "guidebook_menu". The three-argument constructor takes a bit mask that swaps
 * chosen arguments for new empty lists and then rejects any list still null. The no-argument form
 * sets both bits, so a new instance always starts with two empty, non-null lists. Equality,
 * hashing and text output are all derived from the two lists together.
 */
package app.guidebook2;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class GuidebookData {

    @SerializedName("guidebook")
    public List<GuidebookSection> guidebook;

    @SerializedName("guidebook_menu")
    public List<GuidebookMenu> guidebookMenu;


    /**
     * @param guidebook     replaced by an empty list when bit 1 of {@code defaults} is set
     * @param guidebookMenu replaced by an empty list when bit 2 of {@code defaults} is set
     * @param defaults      bit mask of the parameters that take their default value
     */
    public GuidebookData(List<GuidebookSection> guidebook, List<GuidebookMenu> guidebookMenu, int defaults) {
        // Each bit is tested on its own: defaults 3 replaces both lists, 1 only the sections and 2
        // only the menu, and whatever was passed for a set bit is discarded.
        if ((defaults & 1) != 0) {
            guidebook = new ArrayList<GuidebookSection>();
        }
        if ((defaults & 2) != 0) {
            guidebookMenu = new ArrayList<GuidebookMenu>();
        }
        // These checks run after the defaults, so a null is allowed only for a list whose bit is
        // set; any other null ends in a NullPointerException naming the parameter.
        if (guidebook == null) {
            Intrinsics.checkNotNullParameter(guidebook, "guidebook");
            throw null;
        }
        if (guidebookMenu == null) {
            Intrinsics.checkNotNullParameter(guidebookMenu, "guidebookMenu");
            throw null;
        }
        this.guidebook = guidebook;
        this.guidebookMenu = guidebookMenu;
    }

    public GuidebookData() {
        // 3 sets bits 1 and 2, so both nulls are replaced before the null checks run.
        this(null, null, 3);
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof GuidebookData) {
                GuidebookData other = (GuidebookData) o;
                if (Intrinsics.areEqual(this.guidebook, other.guidebook) && Intrinsics.areEqual(this.guidebookMenu, other.guidebookMenu)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Computes 31 * hash(guidebook) + hash(guidebookMenu), with null counted as 0; with two
        // empty lists each list hash is 1, giving 32.
        int result = (this.guidebook != null ? this.guidebook.hashCode() : 0) * 31;
        return result + (this.guidebookMenu != null ? this.guidebookMenu.hashCode() : 0);
    }

    @Override
    public String toString() {
        return new StringBuilder("Data(guidebook=").append(this.guidebook).append(", guidebookMenu=").append(this.guidebookMenu).append(")").toString();
    }
}
