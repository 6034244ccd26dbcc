/*
 * Applies a country chosen in the country picker to a ProfileEditDialog as its residence country.
 * It shows the trimmed name and enables the update button when the choice differs from the name
 * shown before picking.
 */
package app.dialogs;

import com.zalmefen.models.CountryItemModel;

import org.json.JSONException;
import org.json.JSONObject;

public class CountrySelectHandler implements CountryPickerDialog.CountryPickListener {
    public final ProfileEditDialog owner;
    public final String previousName;

    public CountrySelectHandler(ProfileEditDialog owner, String previousName) {
        this.owner = owner;
        this.previousName = previousName;
    }

    @Override
    public void onCountryPicked(CountryItemModel item) {

        // With no earlier name, any pick counts as a change. Otherwise a pick with exactly the
        // same name leaves the button state as it was.
        if (previousName == null)
            owner.updateButton.setEnabled(true);
        else if (!previousName.equals(item.getName())) {
            owner.updateButton.setEnabled(true);
        }

        owner.residenceCountry = item;
        if (owner.residenceCountry != null) {
            owner.countryView.setText(owner.residenceCountry.getName().trim());

            JSONObject json = new JSONObject();
            try {
                json.put("country_id", "" + owner.residenceCountry.getId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
