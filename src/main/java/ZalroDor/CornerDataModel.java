/*
 * Gson-mapped record for one item in a corner, which can be a post or a message between users.
 * @SerializedName ties each field to its JSON key. Most fields start as empty strings, or as
 * "false" and "0.0", so keys missing from the JSON leave those defaults.
 */
package ZalroDor;

import com.google.gson.annotations.SerializedName;

public class CornerDataModel {

    @SerializedName("post_id")
    public String post_id = "";

    @SerializedName("corner_id")
    public String corner_id = "";

    @SerializedName("user_id")
    public String user_id = "";
    @SerializedName("caption")
    public String caption = "";
    @SerializedName("url")
    public String url = "";
    @SerializedName("text")
    public String text = "";
    @SerializedName("type")
    public String type = "";
    /**
     * Has no annotation, so Gson uses the field name itself. It is a string, not a boolean.
     */
    public String canDelete = "false";
    /**
     * The Java names differ from the JSON keys: latitude maps to lati and longitude to longi.
     */
    @SerializedName("latitude")
    public String lati = "0.0";
    @SerializedName("longitude")
    public String longi = "0.0";
    @SerializedName("user_name")
    public String user_name = "";
    /**
     * data and formate have no annotation and no default, so they stay null unless JSON with those
     * exact names supplies them.
     */
    public String data;
    public String formate;
    @SerializedName("timestamp")
    public String timestamp;
    @SerializedName("sender_id")
    public String senderid = "";
    @SerializedName("sender_corner_id")
    public String sender_corner_id = "";
    @SerializedName("user_name_to")
    public String user_name_to = "";
    @SerializedName("user_name_from")
    public String user_name_from = "";
    @SerializedName("receiver_id")
    public String receiver_id = "";
    @SerializedName("receiver_corner_id")
    public String receiver_corner_id = "";
    /**
     * The JSON key thumbnail fills thumbnailurl.
     */
    @SerializedName("thumbnail")
    public String thumbnailurl = "";
    @SerializedName("language")
    public String language = "";


}
