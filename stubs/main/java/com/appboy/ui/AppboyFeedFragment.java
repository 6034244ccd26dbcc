// Stand-in for Appboy's (Braze's) news feed fragment (not served): a plain list of the cards the
// stand-in SDK holds, title and description each; a card shown is marked read.
package com.appboy.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.appboy.Appboy;
import com.appboy.models.cards.Card;

public class AppboyFeedFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (Card card : Appboy.getInstance(getContext()).getCards()) {
            TextView view = new TextView(getContext());
            view.setPadding(32, 24, 32, 24);
            view.setText(card.getTitle() + "\n" + card.getDescription());
            list.addView(view);
            card.setIsRead(true);
        }
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(list);
        return scroll;
    }
}
