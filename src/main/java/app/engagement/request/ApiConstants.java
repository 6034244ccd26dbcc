package app.engagement.request;

/**
 * Hermes server paths. BASE_URL is set by EngagementSdk.initialize.
 */
public class ApiConstants {
    public static String BASE_URL;
    public static final String REGISTER_USER = "/user/register";
    public static final String UPDATE_USER = "/user/update";
    public static final String TRACK_EVENT = "/event/track";
    public static final String INITIALIZE_APP = "/initialize/app";
}
