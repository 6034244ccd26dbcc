/*
 * Describes one guidebook section: three integer identifiers, five strings and a list of
 * subsections, all read by Gson from snake_case keys. The field initializers give every string an
 * empty value and the list a new empty ArrayList, so a fresh section has no null references.
 * Equality, hashing and text output walk the nine fields in declaration order, and the subsection
 * list is compared element by element through SubSection.equals.
 */
package app.guidebook2;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class GuidebookSection {
    @SerializedName("arrival_guide_id")
    public int arrivalGuideId;

    @SerializedName("description")
    public String description = "";

    @SerializedName("destination_id_viator")
    public int destinationIdViator;

    @SerializedName("image")
    public String image = "";

    @SerializedName("section_identifier")
    public int sectionIdentifier;

    @SerializedName("short_description")
    public String shortDescription = "";
    /**
     * A raw ArrayList, which is accepted where List<SubSection> is expected with an unchecked
     * warning; it keeps the list non-null until Gson replaces it.
     */
    @SerializedName("sub_sections")
    public List<SubSection> subSections = new ArrayList();

    @SerializedName("sub_title")
    public String subTitle = "";

    @SerializedName("title")
    public String title = "";

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("Guidebook(arrivalGuideId=").append(this.arrivalGuideId).append(", description=").append(this.description).append(", destinationIdViator=").append(this.destinationIdViator).append(", image=").append(this.image).append(", sectionIdentifier=").append(this.sectionIdentifier).append(", shortDescription=").append(this.shortDescription).append(", subSections=").append(this.subSections).append(", subTitle=").append(this.subTitle).append(", title=");
        builder.append(this.title);
        builder.append(")");
        return builder.toString();
    }

    @Override
    public int hashCode() {
        // Integer fields are added as they are and references as their hash, or 0 if null, with a
        // multiply by 31 between steps. A fresh section gives 0 through shortDescription, then the
        // empty list adds 1 to make 31, subTitle multiplies it to 961, and the empty title adds 0,
        // so 961.
        int result = this.arrivalGuideId * 31;
        String field = this.description;
        int lastHash = 0;
        result = (((result + (field != null ? field.hashCode() : 0)) * 31) + this.destinationIdViator) * 31;
        field = this.image;
        result = (((result + (field != null ? field.hashCode() : 0)) * 31) + this.sectionIdentifier) * 31;
        field = this.shortDescription;
        result = (result + (field != null ? field.hashCode() : 0)) * 31;
        // Kept as a raw List because only its hashCode is needed here.
        List subSectionList = this.subSections;
        result = (result + (subSectionList != null ? subSectionList.hashCode() : 0)) * 31;
        field = this.subTitle;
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
            if (other instanceof GuidebookSection) {
                GuidebookSection guidebookSection = (GuidebookSection) other;
                // Integer fields are compared with != and the rest with Intrinsics.areEqual, so
                // two null values count as equal; the list comparison needs the same subsections
                // in the same order.
                if (this.arrivalGuideId != guidebookSection.arrivalGuideId || !Intrinsics.areEqual(this.description, guidebookSection.description) || this.destinationIdViator != guidebookSection.destinationIdViator || !Intrinsics.areEqual(this.image, guidebookSection.image) || this.sectionIdentifier != guidebookSection.sectionIdentifier || !Intrinsics.areEqual(this.shortDescription, guidebookSection.shortDescription) || !Intrinsics.areEqual(this.subSections, guidebookSection.subSections) || !Intrinsics.areEqual(this.subTitle, guidebookSection.subTitle) || !Intrinsics.areEqual(this.title, guidebookSection.title)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }
}
