// Stand-in for Appboy's (Braze's) news feed card (not served).
package com.appboy.models.cards;

public class Card {
    private final String title;
    private final String description;
    private boolean read;

    public Card(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public boolean isRead() {
        return read;
    }

    public void setIsRead(boolean read) {
        this.read = read;
    }
}
