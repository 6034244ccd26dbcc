/*
 * Shows place-search suggestions in a RecyclerView, one text row for each prediction's
 * description. Every element of items must be a GooglePlaceSuggestionModel.Prediction, because
 * onBindViewHolder casts it without checking. There is a single view type, so every row uses the
 * same suggestion layout.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.text.helpers.StringHelper;

import com.zalmefen.models.GooglePlaceSuggestionModel;
import com.zalmefen.skywards.R;

import java.util.ArrayList;

public class SuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The field starts as an empty list, but the constructor replaces it with the caller's list.
     * The adapter therefore shows the caller's later changes once the caller notifies it.
     */
    public ArrayList<Object> items = new ArrayList<>();

    public SuggestionAdapter(ArrayList<Object> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = StringHelper.inflateLayout(parent, R.layout.item_layout_suggestion, parent, false);
        return new SuggestionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SuggestionViewHolder vh = (SuggestionViewHolder) holder;
        // A non-Prediction element here throws ClassCastException.
        GooglePlaceSuggestionModel.Prediction item = (GooglePlaceSuggestionModel.Prediction) this.items.get(position);
        vh.nameText.setText(item.getDescription());
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public class SuggestionViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;

        public SuggestionViewHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.tvName);
        }
    }
}
