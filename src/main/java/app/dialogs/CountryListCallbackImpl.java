/*
 * Receives the loaded country list for a ProfileEditDialog. It copies the list into the dialog's
 * own list only while that list is empty, then asks the dialog to restore its selections if the
 * nationality or residence country is still unset.
 */
package app.dialogs;

import com.zalmefen.models.CountryItemModel;

import app.profile.CountryListManager;

import java.util.List;

public class CountryListCallbackImpl implements CountryListManager.CountryListCallback {
    public final ProfileEditDialog owner;

    public CountryListCallbackImpl(ProfileEditDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCountriesLoaded(List<CountryItemModel> countries) {

        // A null incoming list is ignored, and a list that already has entries is not appended to,
        // so repeated callbacks don't add duplicates.
        if ((owner.countries == null || (owner.countries != null && owner.countries.size() == 0)) && countries != null) {
            owner.countries.addAll(countries);
        }
        if (owner.nationalityCountry == null || owner.residenceCountry == null) {
            owner.restoreSelection();
        }

    }
}
