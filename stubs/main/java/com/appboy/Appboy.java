// Stand-in for the Appboy (Braze) engagement SDK (not served; an engagement service is not rebuilt).
// It keeps what the app tells it (configuration, user, events, push token, subscribers) and sends
// nothing; a feed refresh hands each subscriber the cards it holds.
package com.appboy;

import android.content.Context;

import com.appboy.configuration.AppboyConfig;
import com.appboy.events.FeedUpdatedEvent;
import com.appboy.events.IEventSubscriber;
import com.appboy.images.IAppboyImageLoader;
import com.appboy.models.cards.Card;

import java.util.ArrayList;
import java.util.List;

public class Appboy {
    private static Appboy instance;
    private static AppboyConfig config;

    private AppboyUser currentUser = new AppboyUser(null);
    private IAppboyImageLoader imageLoader;
    private String pushToken;
    private final List<String> customEvents = new ArrayList<>();
    private final List<Card> cards = new ArrayList<>();
    private final List<IEventSubscriber<FeedUpdatedEvent>> feedSubscribers = new ArrayList<>();

    public static synchronized Appboy getInstance(Context context) {
        if (instance == null) instance = new Appboy();
        return instance;
    }

    public static boolean configure(Context context, AppboyConfig appboyConfig) {
        config = appboyConfig;
        return true;
    }

    public static AppboyConfig getConfig() {
        return config;
    }

    public void changeUser(String userId) {
        if (userId != null && !userId.equals(currentUser.getUserId())) currentUser = new AppboyUser(userId);
    }

    public AppboyUser getCurrentUser() {
        return currentUser;
    }

    public void logCustomEvent(String eventName) {
        customEvents.add(eventName);
    }

    public List<String> getCustomEvents() {
        return customEvents;
    }

    public void registerAppboyPushMessages(String token) {
        pushToken = token;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setAppboyImageLoader(IAppboyImageLoader loader) {
        imageLoader = loader;
    }

    public IAppboyImageLoader getAppboyImageLoader() {
        return imageLoader;
    }

    public void subscribeToFeedUpdates(IEventSubscriber<FeedUpdatedEvent> subscriber) {
        feedSubscribers.add(subscriber);
    }

    public List<Card> getCards() {
        return cards;
    }

    /**
     * Braze's requestFeedRefresh asks its servers for the feed; this stub sends nothing and calls
     * each subscriber at once, on the calling thread, with a copy of the cards it already holds.
     */
    public void requestFeedRefresh() {
        FeedUpdatedEvent event = new FeedUpdatedEvent(new ArrayList<>(cards));
        for (IEventSubscriber<FeedUpdatedEvent> subscriber : new ArrayList<>(feedSubscribers)) {
            subscriber.trigger(event);
        }
    }
}
