/*
 * Describes one guidebook menu entry as five strings that Gson maps from snake_case JSON keys. The
 * constructor sets every field to the empty string, so keys absent from the JSON leave empty text
 * rather than null when the instance is built through it. Equality and hashing cover all five
 * fields in declaration order, so two entries match only when every string matches. Text output
 * lists the fields in the same order.
 */
package app.guidebook2;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final  class GuidebookMenu {

    @SerializedName("action_type")
    public String actionType;

    @SerializedName("action_value")
    public String actionValue;

    @SerializedName("menu_icon_url")
    public String menuIconUrl ;

    @SerializedName("menu_identifier")
    public  String menuIdentifier;

    @SerializedName("menu_title")
    public String menuTitle;

    public GuidebookMenu() {
        // The value checked in each of these five tests is the literal "", which is never null, so
        // every test passes and the constructor always reaches the assignments below.
        if ("" == null) {
            Intrinsics.checkNotNullParameter("", "actionType");
            throw null;
        }
        if ("" == null) {
            Intrinsics.checkNotNullParameter("", "actionValue");
            throw null;
        }
        if ("" == null) {
            Intrinsics.checkNotNullParameter("", "menuIconUrl");
            throw null;
        }
        if ("" == null) {
            Intrinsics.checkNotNullParameter("", "menuIdentifier");
            throw null;
        }
        if ("" == null) {
            Intrinsics.checkNotNullParameter("", "menuTitle");
            throw null;
        }
        // All five fields start out as empty strings, never null, so a fresh entry compares equal
        // to any other fresh entry.
        this.actionType = "";
        this.actionValue = "";
        this.menuIconUrl = "";
        this.menuIdentifier = "";
        this.menuTitle = "";
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("GuidebookMenu(actionType=").append(actionType).append(", actionValue=").append(actionValue).append(", menuIconUrl=").append(menuIconUrl).append(", menuIdentifier=").append(menuIdentifier).append(", menuTitle=");
        builder.append(menuTitle);
        builder.append(")");
        return builder.toString();
    }

    @Override
    public int hashCode() {
        // Folds the five fields in order as ((((a*31 + b)*31 + c)*31 + d)*31 + e), with a null
        // field adding 0; since "".hashCode() is 0, a freshly constructed entry hashes to 0.
        String field = this.actionType;
        int result = (field != null ? field.hashCode() : 0) * 31;
        field = this.actionValue;
        // Holds the title's hash, which stays 0 when the title is null, so the last field is added
        // without a final multiply by 31.
        int lastHash = 0;
        result = (result + (field != null ? field.hashCode() : 0)) * 31;
        field = this.menuIconUrl;
        result = (result + (field != null ? field.hashCode() : 0)) * 31;
        field = this.menuIdentifier;
        result = (result + (field != null ? field.hashCode() : 0)) * 31;
        field = this.menuTitle;
        if (field != null) {
            lastHash = field.hashCode();
        }
        return result + lastHash;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof GuidebookMenu) {
                GuidebookMenu guidebookMenu = (GuidebookMenu) other;
                // Intrinsics.areEqual treats two nulls as equal and otherwise uses String.equals,
                // so the first differing field returns false.
                if (!Intrinsics.areEqual(this.actionType, guidebookMenu.actionType) || !Intrinsics.areEqual(this.actionValue, guidebookMenu.actionValue) || !Intrinsics.areEqual(this.menuIconUrl, guidebookMenu.menuIconUrl) || !Intrinsics.areEqual(this.menuIdentifier, guidebookMenu.menuIdentifier) || !Intrinsics.areEqual(this.menuTitle, guidebookMenu.menuTitle)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }
}
