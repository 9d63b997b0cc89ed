/*
 * Holds the app's shared settings and fixed values: the server address, server method names,
 * command strings for corner changes and uploads, request codes, post keys and user messages.
 * Apart from MAIN_URL, every field is a compile-time constant.
 */
package Utilities;

public class Constants {

	// the server: a setting, this machine by default; the start and the tests point it at the server stand-in
	public static String MAIN_URL = System.getProperty("prsy.server", "http://localhost:8080/");

	/**
	 * Server method names; each value is lower case with underscores between words, even where the
	 * constant name runs words together, as USERSLISTMETHOD gives users_list.
	 */
	public static final String LOGIN_METHOD = "login";
	public static final String FORGOT_LOGIN_PASSWORD_METHOD = "forgot_login_password";
	public static final String FORGOT_PASSWORD_METHOD = "forgot_password";
	public static final String SYNC_METHOD = "sync";
	public static final String TOOL_METHOD = "tool";
	public static final String USERSLISTMETHOD = "users_list";
	public static final String UPLOAD_INSTALLED_APPLICATIONS_METHOD = "upload_installed_applications";
	public static final String DATA_SYNC_METHOD = "data_sync";
	public static final String CORNER_CONTENT_METHOD = "corner_content";
	public static final String MESSAGE_SEND_METHOD = "message_send";
	public static final String DELETE_CONTENT_METHOD = "delete_content";
	public static final String GET_APPLICATION_METHOD = "get_application";
	public static final String ADD_APPLICATION_METHOD = "add_application";
	public static final String DELETE_APPLICATION_METHOD = "delete_application";
	public static final String INVITEEMAIL_METHOD = "invite_email";
	public static final String INVITE_FRIEND_METHOD = "invite_friend";
	public static final String SHARE_CORNER_METHOD = "share_corner";
	public static final String REPORT_USER_METHOD = "report_user";
	public static final String BLOCK_USER_METHOD = "block_user";
	public static final String SELECTED_USERSCORNERS_METHOD = "selected_users_corners";
	public static final String UPLOAD_CORNER_CHECKOUT_TIME_METHOD = "upload_corner_checkout_time";
	public static final String UPLOAD_TOKEN_METHOD = "upload_token";
	public static final String UPLOAD_DEVICE_TOKEN_METHOD = "upload_device_token";

	/**
	 * Corner change commands; HomeActivity passes ADD_CMD as the first argument to
	 * ManupulateCornerAsyncTask.
	 */
	public static final String ADD_CMD = "ADD";
	public static final String DELETE_CMD = "DELETE";
	public static final String EDIT_CMD = "EDIT";
	public static final String LOCK_CMD = "LOCK";

	/**
	 * Upload commands handed to MultipartRequest; UploadPicVideoPostRequest sets its flag by
	 * comparing with UPLOADPOSTVIDEO_CMD, so that value must stay distinct from UPLOADPOSTPIC_CMD.
	 */
	public static final String UPLOADMESSAGE_CMD = "UPLOADMESSAGE";
	public static final String UPLOADPIC_CMD = "UPLOADPIC";
	public static final String UPLOADVID_CMD = "UPLOADVID";
	public static final String UPLOADAUDIO_CMD = "UPLOADAUDIO";
	public static final String UPLOADATTACHMENT_CMD = "UPLOADATTACHMENT";
	public static final String UPLOADPOSTPIC_CMD = "UPLOADPOSTPIC";
	public static final String UPLOADPOSTVIDEO_CMD = "UPLOADPOSTVIDEO";

	/**
	 * Request codes 1 to 10, each distinct, so a result handler can tell which pick or recording
	 * answered; a new code must not reuse one.
	 */
	public static final int PICK_FROM_CAMERA = 1;
	public static final int PICK_FROM_FILE = 2;
	public static final int PICK_VIDEO_FROM_CAMERA = 3;
	public static final int PICK_VIDEO_FROM_FILE = 4;
	public static final int RECORD_AUDIO = 5;
	public static final int PICK_AUDIO_FROM_FILE = 6;
	public static final int CUT_AUDIO = 7;
	public static final int POST = 8;
	public static final int ATTACHMENT = 9;
	public static final int SELECT_USER = 10;

	public static final String POSTKEY = "post";
	public static final String POSTTYPEPHOTO = "photo";
	public static final String POSTTYPEVIDEO = "video";

	/**
	 * Fixed user-facing texts; the 5 MB in the size message is only text, and no limit value is
	 * defined here.
	 */
	public static final String NO_INTERNET_MESSAGE = "Please check your internet connection";
	public static final String NO_DATA_MESSAGE = "No data found";
	public static final String NO_CORNER_MESSAGE = "No corner found with this name and password";
	public static final String FILE_SIZE_LIMIT_MESSAGE = "File size should be less than 5 MB";
}
