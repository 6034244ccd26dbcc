/*
 * Holds one subsection of a guidebook section as a description, an image reference and a title,
 * each defaulting to an empty string and filled by Gson from its JSON key. Equality and hashing
 * cover all three strings in the same order, which lets whole subsection lists be compared through
 * List.equals.
 */
package app.guidebook2;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class SubSection {

    @SerializedName("description")
    public String description = "";

    @SerializedName("image")
    public String image = "";
    @SerializedName("title")
    public String title = "";

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("SubSection(description=").append(description).append(", image=").append(image).append(", title=");
        builder.append(title);
        builder.append(")");
        return builder.toString();
    }

    @Override
    public int hashCode() {
        String field = this.description;
        // Computes (hash(description)*31 + hash(image))*31 + hash(title), with null counted as 0;
        // three empty strings give 0.
        int result = (field != null ? field.hashCode() : 0) * 31;
        field = this.image;
        int lastHash = 0;
        result = (result + (field != null ? field.hashCode() : 0)) * 31;
        field = this.title;
        if (field != null) {
            lastHash = field.hashCode();
        }
        return result + lastHash;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof SubSection) {
                SubSection subSection = (SubSection) other;
                // A difference in any one of the three strings returns false, and
                // Intrinsics.areEqual treats two nulls as equal.
                if (!Intrinsics.areEqual(this.description, subSection.description) || !Intrinsics.areEqual(this.image, subSection.image) || !Intrinsics.areEqual(this.title, subSection.title)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }
}
