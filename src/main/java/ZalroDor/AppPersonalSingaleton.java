/*
 * Holds app-wide mutable state that many screens share. It keeps corner lists, the selected
 * corner's details, login identity, mode and permission flags, the message being written, and
 * request settings. It is created lazily by getInstance, and callers read and write its public
 * fields directly. removeinstance drops all of it, and the next getInstance builds a fresh copy
 * with defaults.
 */
package ZalroDor;

import java.util.ArrayList;

public class AppPersonalSingaleton {

    /**
     * Null until the first getInstance call, and again after removeinstance.
     */
    static AppPersonalSingaleton instance;
    public ArrayList<CornerModel> corners;
    public ArrayList<CornerModel> homeCorners;
    public ArrayList<CornerModel> userCorners;
    public ArrayList<CornerDataModel> cornerDataList;
    public Boolean[] selectedObjectToDeleteArray;
    public int selectedPage = 0;
    public int cornersLimitPerPage = 0;
    public boolean canDelete = false;
    public int fragmentsCount = 0;
    public boolean canEdit = false;
    public CornerModel ghostCorner;
    public int selectedIndex = 0;
    public ArrayList<PInfo> selectedApplication;
    public boolean canDeleteApp = false;
    public boolean canDeleteContent = false;
    public boolean canShareContent = false;
    public boolean canReportContent = false;
    public boolean canBlock = false;
    /**
     * The login and admin flags are false until another part of the app sets them; the tools
     * listener blocks its tools while either one is false.
     */
    public boolean isAdmin = false;
    public boolean isLogin = false;
    /**
     * Identity and coordinates are kept as strings, with "0" and "0.0" as the values before
     * anything is set.
     */
    public String userId = "0";
    public String lati = "0.0";
    public String longi = "0.0";
    /**
     * Always replaced or filled in place by the messaging flow in the tools listener.
     */
    public MessageModelNew messageObject;
    public boolean isMessaging = false;
    public boolean isReply = false;
    public ArrayList<UserModel> users;
    public ArrayList<UserModel> messagingUsers;
    public String selectedCornerId = "";
    public String selectedCornerUserId = "";
    public String selectedCornerHeading = "";
    public String selectedCornerByHeading = "";
    public String selectedImagePath;
    public String selectedCorner = "";
    public String selectedCornerOwnerColor = "";
    public String selectedCornerOwnerImage = "";


    public ArrayList<Object> cornerDetailObjects;

    public String lastObjectTimeStamp = "";


    /**
     * Request defaults: 20000 for the timeout, one try, and a backoff multiplier of 1.
     */
    public int requestTimeOut = 20000;
    public int numberOfTries = 1;
    public float DEFAULT_BACKOFF_MULT = 1;

    /**
     * Lists start empty rather than null. selectedObjectToDeleteArray, ghostCorner and
     * selectedImagePath stay null until assigned.
     */
    public AppPersonalSingaleton() {
        corners = new ArrayList<>();
        homeCorners = new ArrayList<>();
        userCorners = new ArrayList<>();

        selectedApplication = new ArrayList<>();
        cornerDataList = new ArrayList<>();
        messageObject = new MessageModelNew();
        users = new ArrayList<>();
        messagingUsers = new ArrayList<>();
        cornerDetailObjects = new ArrayList<>();


    }

    public static AppPersonalSingaleton getInstance() {

        if (instance == null) {
            instance = new AppPersonalSingaleton();
        }
        return instance;
    }

    /**
     * An instance method that clears the static reference. Code still holding the old object keeps
     * seeing its old values.
     */
    public void removeinstance() {
        instance = null;

    }

}
