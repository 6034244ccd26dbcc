/*
 * Lists a merchant's important information as two kinds of rows: a ModelMerchantExtendedDetail
 * becomes a block of location, tour code, voucher and includes values, and each
 * ModelImportantInfoDetail becomes a titled section with one text cell per data item.
 * getItemViewType maps each element of details to type 1 or 2, onCreateViewHolder picks the layout
 * from that type, and onBindViewHolder casts the element back and fills the matching holder. Rows
 * of any other class get type -1 and are left unbound.
 */
package app.adapters;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmefen.models.ModelImportantInfoDetail;
import com.zalmefen.models.ModelMerchantExtendedDetail;
import com.zalmefen.skywards.R;

import app.session.UserSession;
import app.text.helpers.StringHelper;

import java.util.ArrayList;
import java.util.List;

public class ImportantInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Mixed list of row models; the class of each element decides its row type.
     */
    public List<Object> details;
    public Activity activity;

    public ImportantInfoAdapter(Activity activity, List<Object> items) {
        this.activity = activity;
        details = items;
    }

    public void setItems(List<Object> items) {
        // Copying means later edits to the caller's list do not reach the adapter, unlike the
        // constructor, which keeps the list it is given; no notify call is made here.
        details = new ArrayList<>();
        details.addAll(items);
    }

    @Override
    public int getItemCount() {
        return details != null ? details.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {

        // The size check makes an out-of-range position fall through to -1 instead of throwing.
        if (details != null && details.size() > position) {
            if (details.get(position) instanceof ModelMerchantExtendedDetail) {
                return 1;
            }else if (details.get(position) instanceof ModelImportantInfoDetail) {
                return 2;
            }
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Any type other than 1, including -1, gets the inclusion layout and InclusionHolder.
        if (viewType == 1) {
            View view = StringHelper.inflateLayout(parent, R.layout.item_important_info_user_info, parent, false);
            return new ImportantInfoHolder(view);
        } else {
            View view = StringHelper.inflateLayout(parent, R.layout.item_important_info_inclusion_and_exclusion, parent, false);
            return new InclusionHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


        // Each branch checks the type again before casting, so a type -1 row is left as created.
        if(getItemViewType(position) == 1) {
            if (details != null) {
                ImportantInfoHolder importantInfoHolder = (ImportantInfoHolder) holder;

                ModelMerchantExtendedDetail modelMerchantExtendedDetail = (ModelMerchantExtendedDetail) details.get(position);

                if (modelMerchantExtendedDetail != null) {
                    // The block's own title view is hidden for every merchant detail.
                    importantInfoHolder.infoTitleText.setVisibility(View.GONE);

                    // Empty values hide both the value view and its label
                    if (!TextUtils.isEmpty(modelMerchantExtendedDetail.getLocation())) {
                        importantInfoHolder.getLocationView().setText(modelMerchantExtendedDetail.getLocation());
                        importantInfoHolder.getLocationView().setVisibility(View.VISIBLE);
                        // The label next to each value is shown again by id, since a recycled
                        // holder may have had it hidden by hideView for an earlier item.
                        holder.itemView.findViewById(R.id.tv_location).setVisibility(View.VISIBLE);
                    } else {
                        importantInfoHolder.getLocationView().setVisibility(View.GONE);
                        importantInfoHolder.hideView(R.id.tv_location, holder);
                    }

                    if (!TextUtils.isEmpty(modelMerchantExtendedDetail.getTourcode())) {
                        importantInfoHolder.getTourCodeView().setText(modelMerchantExtendedDetail.getTourcode());
                        importantInfoHolder.getTourCodeView().setVisibility(View.VISIBLE);
                        holder.itemView.findViewById(R.id.tv_tour_code).setVisibility(View.VISIBLE);
                    } else {
                        importantInfoHolder.getTourCodeView().setVisibility(View.GONE);
                        importantInfoHolder.hideView(R.id.tv_tour_code, holder);
                    }

                    if (!TextUtils.isEmpty(modelMerchantExtendedDetail.getVoucherRequirements())) {
                        // Voucher requirements and includes pass through UserSession.fromHtmlText,
                        // while location and tour code are set as plain text.
                        importantInfoHolder.getVoucherView().setText(UserSession.fromHtmlText(modelMerchantExtendedDetail.getVoucherRequirements()));
                        importantInfoHolder.getVoucherView().setVisibility(View.VISIBLE);
                        holder.itemView.findViewById(R.id.tv_voucher_info).setVisibility(View.VISIBLE);
                    } else {
                        importantInfoHolder.getVoucherView().setVisibility(View.GONE);
                        importantInfoHolder.hideView(R.id.tv_voucher_info, holder);
                    }


                    if (!TextUtils.isEmpty(modelMerchantExtendedDetail.getInfoIncludes())) {
                        importantInfoHolder.getIncludesView().setText(UserSession.fromHtmlText(modelMerchantExtendedDetail.getInfoIncludes()));
                        importantInfoHolder.getIncludesView().setVisibility(View.VISIBLE);
                        holder.itemView.findViewById(R.id.tv_includes).setVisibility(View.VISIBLE);
                    } else {
                        importantInfoHolder.getIncludesView().setVisibility(View.GONE);
                        importantInfoHolder.hideView(R.id.tv_includes, holder);
                    }
                }
            }
        }else  if(getItemViewType(position) == 2) {
            InclusionHolder inclusionHolder = (InclusionHolder) holder;
            if(details != null) {
                // The cast matches because getItemViewType returns 2 only for this class.
                ModelImportantInfoDetail modelMerchantExtraDetail = (ModelImportantInfoDetail) details.get(position);
                // The title and rows are reset first, so a recycled holder does not keep an
                // earlier section's title or rows.
                inclusionHolder.getTitleView().setText("");
                inclusionHolder.container.removeAllViews();
                if(modelMerchantExtraDetail != null) {
                    // A null or empty title leaves the empty text set by the reset.
                    if (modelMerchantExtraDetail.getSectionTitle() != null && !modelMerchantExtraDetail.getSectionTitle().equalsIgnoreCase("")) {
                        inclusionHolder.getTitleView().setText(modelMerchantExtraDetail.getSectionTitle());
                    }
                    if(modelMerchantExtraDetail.getDataItems() != null && modelMerchantExtraDetail.getDataItems().size() > 0) {
                        for (int i = 0; i < modelMerchantExtraDetail.getDataItems().size(); i++) {
                            // Inflating with a null parent means the cell root's layout attributes
                            // are not applied; the container's default layout params size the cell
                            // instead.
                            View view = LayoutInflater.from(activity).inflate(R.layout.item_important_info_inclusion_exclusion_descriptions_cell, null);
                            TextView description = view.findViewById(R.id.tv_description);

                            // Null or empty data items are skipped, and their inflated cells
                            // are dropped.
                            if(modelMerchantExtraDetail.getDataItems().get(i) != null && !modelMerchantExtraDetail.getDataItems().get(i).equalsIgnoreCase("")) {

                                // Each data item is parsed as HTML with the single-argument
                                // Html.fromHtml.
                                description.setText(Html.fromHtml(modelMerchantExtraDetail.getDataItems().get(i)));

                                // Cells are added in data-item order, so the section's rows follow
                                // the order of getDataItems.
                                inclusionHolder.container.addView(view);
                            }

                        }
                    }
                }
            }
        }

    }

    /**
     * Holder for type-1 rows; the getters return the value views, and hideView hides a label by
     * id.
     */
    public class ImportantInfoHolder extends RecyclerView.ViewHolder {

        public TextView locationText;
        public TextView tourCodeText;
        public TextView includesText;
        public TextView voucherText;
        public TextView infoTitleText;

        public ImportantInfoHolder(@NonNull View itemView) {
            super(itemView);
            locationText = itemView.findViewById(R.id.tv_location_value);
            infoTitleText = itemView.findViewById(R.id.tv_importnet_info_title);
            tourCodeText = itemView.findViewById(R.id.tv_tour_code_value);
            includesText = itemView.findViewById(R.id.tv_includes_value);
            voucherText = itemView.findViewById(R.id.tv_voucher_info_value);

        }

        public final TextView getLocationView() {
            return locationText;
        }

        public final TextView getTourCodeView() {
            return tourCodeText;
        }

        public final TextView getVoucherView() {
            return voucherText;
        }

        public final TextView getIncludesView() {
            return includesText;
        }

        /**
         * Looks the id up in the given holder's itemView, not this holder's, and hides it; the
         * result is assigned to a TextView, so the id must name a TextView in that layout.
         */
        public final void hideView(int id, RecyclerView.ViewHolder holder) {
            TextView infoView;
            infoView = holder.itemView.findViewById(id);
            infoView.setVisibility(View.GONE);
        }
    }

    /**
     * Holder for type-2 rows: a header text and a LinearLayout that onBindViewHolder empties and
     * refills with one cell per non-empty data item.
     */
    public class InclusionHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public LinearLayout container;
        public InclusionHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_header);
            container = itemView.findViewById(R.id.ll_inclusion_exclusion_container);
        }

        public final TextView getTitleView() {
            return titleText;
        }
    }
}
