package engagement.callback;

/**
 * Marker handed to PushHandler by the messaging service that received a push; its implementation
 * (MyFirebaseMessagingService.PushCallback) gives access to that service.
 */
public interface PushListener {
}
