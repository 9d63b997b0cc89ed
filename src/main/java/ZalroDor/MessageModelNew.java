/*
 * Plain holder for a message's sender and receiver, each as a user id and a corner id. Every field
 * starts as an empty string, so a getter returns "" rather than null until a setter stores
 * something else.
 */
package ZalroDor;

public class MessageModelNew {

	private String sender_id = "";
	private String sender_corner_id = "";
	private String receiver_id = "";
	private String receiver_corner_id = "";

	public String getSender_id() {
		return sender_id;
	}

	public void setSender_id(String sender_id) {
		this.sender_id = sender_id;
	}

	public String getSender_corner_id() {
		return sender_corner_id;
	}

	public void setSender_corner_id(String sender_corner_id) {
		this.sender_corner_id = sender_corner_id;
	}

	public String getReceiver_id() {
		return receiver_id;
	}

	public void setReceiver_id(String receiver_id) {
		this.receiver_id = receiver_id;
	}

	public String getReceiver_corner_id() {
		return receiver_corner_id;
	}

	public void setReceiver_corner_id(String receiver_corner_id) {
		this.receiver_corner_id = receiver_corner_id;
	}
}
