/*
 * Receives the country chosen in the nationality picker, stores it on the owning
 * ProfileEditDialog, shows its name in place of the hint, and enables the update button.
 */
package app.dialogs;

import com.zalmefen.models.CountryItemModel;

public class NationalityPickListener implements CountryPickerDialog.CountryPickListener {
   public final ProfileEditDialog owner;

  public NationalityPickListener( ProfileEditDialog owner) {
    this.owner = owner;
  }

  @Override
  public void onCountryPicked( CountryItemModel country) {
    owner.updateButton.setEnabled(true);
    owner. nationalityCountry = country;
    owner.nationalityView.setHint("");

    owner.nationalityView.setText(country.getName());
  }
}
