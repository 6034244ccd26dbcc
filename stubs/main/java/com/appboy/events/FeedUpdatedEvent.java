// Stand-in for Appboy's (Braze's) feed update (not served): the cards and how many are unread.
package com.appboy.events;

import com.appboy.models.cards.Card;

import java.util.List;

public class FeedUpdatedEvent {
    private final List<Card> cards;

    public FeedUpdatedEvent(List<Card> cards) {
        this.cards = cards;
    }

    public List<Card> getFeedCards() {
        return cards;
    }

    public int getUnreadCardCount() {
        int unread = 0;
        for (Card card : cards) {
            if (!card.isRead()) unread++;
        }
        return unread;
    }
}
