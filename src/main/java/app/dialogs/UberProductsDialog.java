/*
 * Shows a list of ride products from either price or time results and reports the chosen product
 * through a callback. The constructor fills the price adapter with the price list when it is
 * non-null, and with the time list otherwise. Item clicks use the same preference to map the
 * tapped position back to a product id. The pickup coordinates and both addresses are only stored
 * here and passed along unchanged on selection.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.zalmefen.models.ModelUberPriceApiResult;
import com.zalmefen.models.ModelUberTimeApiResult;
import com.zalmefen.skywards.R;

import app.adapters.UberPriceAdapter;
import app.util.AppUtils;

import java.util.List;

public class UberProductsDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener{

    public float pickupLatitude;
    public float pickupLongitude;
    public String dropAddress;
    public String pickupAddress;
    public List<ModelUberPriceApiResult.ModelUberPriceObject> priceList;
    public List<ModelUberTimeApiResult.ModelUberTimeObject> timeList;
    public Activity activity;
    /**
     * Receives the selection; when it is null, taps only close the dialog.
     */
    public UberProductSelectListener callBack;
    public Button cancelButton;

    public UberProductsDialog(Activity baseFragmentActivity, List<ModelUberPriceApiResult.ModelUberPriceObject> priceList, List<ModelUberTimeApiResult.ModelUberTimeObject> timeList, float pickupLatitude, float pickupLongitude, String pickupAddress, String dropAddress, UberProductSelectListener callBack) {
        super(baseFragmentActivity, R.style.dialog_style_animation);
        this.activity = baseFragmentActivity;
        this.callBack = callBack;
        this.dropAddress = dropAddress;
        this.pickupLatitude = pickupLatitude;
        this.pickupLongitude = pickupLongitude;
        this.pickupAddress = pickupAddress;
        this.priceList = priceList;
        this.timeList = timeList;
        setContentView(R.layout.dialog_uber_products_display);
        this.cancelButton = (Button) findViewById(R.id.btn_cancel);
        this.cancelButton.setOnClickListener(this);
        AppUtils.tintDrawable(this.cancelButton.getBackground());
        ListView listView = (ListView) findViewById(R.id.lv_ubers_products);
        UberPriceAdapter uberPriceAdapter = new UberPriceAdapter(this.activity);
        // Price results take precedence: when both lists are given, the time list is not shown.
        if(this.priceList != null)
        {
            // The adapter's items are cleared before adding, so the adapter holds only this
            // dialog's results.
            uberPriceAdapter.items.get().clear();
            uberPriceAdapter.items.get().addAll(this.priceList);
            uberPriceAdapter.notifyDataSetChanged();
        }
        else if(this.timeList != null)
        {
            uberPriceAdapter.items.get().clear();
            uberPriceAdapter.items.get().addAll(this.timeList);
            uberPriceAdapter.notifyDataSetChanged();
        }
        listView.setAdapter(uberPriceAdapter);
        listView.setOnItemClickListener(this);
    }


    @Override
    public void onClick(View view) {
        if (view == this.cancelButton) {
            cancel();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // No callback fires when the drop address is null or empty, but the dialog still closes
        // below.
        if (!(this.callBack == null || this.dropAddress == null)) {
            if (!this.dropAddress.equals("")) {
                // Position 2 with a three-item price list picks the third price entry. With a
                // two-item price list it falls through to the time list if that list has a third
                // item, and otherwise nothing is reported.
                if (this.priceList != null && this.priceList.size() > position)
                    this.callBack.onProductSelected(this.priceList.get(position).getProduct_id(),this.pickupLatitude, this.pickupLongitude, this.pickupAddress,this.dropAddress);
                else if(this.timeList != null && this.timeList.size() > position)
                    this.callBack.onProductSelected(this.timeList.get(position).getProduct_id(),this.pickupLatitude, this.pickupLongitude, this.pickupAddress,this.dropAddress);
            }
        }
        cancel();
    }

    /**
     * Implemented by the caller to receive the chosen product id together with the stored pickup
     * and drop details.
     */
    public interface UberProductSelectListener {
        void onProductSelected(String productId, float latitude, float longitude, String pickupAddress, String dropAddress);
    }
}
