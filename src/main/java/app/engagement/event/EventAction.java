package app.engagement.event;

/**
 * Event types sent to the hermes server; the name goes as the event's "type".
 */
public enum EventAction {
    ACTION
}
