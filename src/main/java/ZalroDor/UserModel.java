/*
 * Read-only user record that Gson fills from the server's data array, matching fields by their
 * names such as user_id and img_path, and that is passed between screens as a Parcelable.
 */
package ZalroDor;

import android.os.Parcel;
import android.os.Parcelable;

public class UserModel implements Parcelable {

	private String user_id = "";
	private String user_name = "";
	private String img_path = "";
	private String app_color = "";

	public UserModel() {
	}

	public String getUser_id() {
		return user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getImg_path() {
		return img_path;
	}

	public String getapp_color() {
		return app_color;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here must match the reads in createFromParcel field for field; a new field has
		// to be added at the same place in both.
		dest.writeString(user_id);
		dest.writeString(user_name);
		dest.writeString(img_path);
		dest.writeString(app_color);
	}

	public static final Parcelable.Creator<UserModel> CREATOR = new Parcelable.Creator<UserModel>() {
		public UserModel createFromParcel(Parcel in) {
			UserModel user = new UserModel();
			user.user_id = in.readString();
			user.user_name = in.readString();
			user.img_path = in.readString();
			user.app_color = in.readString();
			return user;
		}

		public UserModel[] newArray(int size) {
			return new UserModel[size];
		}
	};
}
