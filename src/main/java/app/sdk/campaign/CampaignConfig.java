package app.sdk.campaign;

/**
 * The user and look of the engagement SDK: who is signed in (sent with the hermes registration)
 * and the colours, icon and timing of the push dialogs.
 */
public class CampaignConfig {
    public String firstName;
    public String lastName;
    public String userId;
    public boolean loggedIn;
    public String hermezKey;
    public String phone;
    public String country;
    public String longitude;
    public String latitude;
    public String email;
    public String headerTextColor;
    public String headerBackgroundColor;
    public String buttonColor;
    public String iconName;
    public boolean showTitle;
    public String iconFolder;
    public String profilePic;
    public String pushBackgroundColor;
    public String iconType;
    public String titleColor;
    public String messageColor;
    public String titleSize;
    public String messageSize;
    public String dismissDelay;
    public boolean hideImage;
}
