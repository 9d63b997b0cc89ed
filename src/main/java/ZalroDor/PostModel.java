/*
 * Serializable holder for a post's id, caption, type and URI, so a post can travel in an Intent or
 * Bundle; each field starts as an empty string.
 */
package ZalroDor;

import java.io.Serializable;

public class PostModel implements Serializable {

	private String post_id = "";
	private String postCaption = "";
	private String postType = "";
	private String postURI = "";

	public void setPost_id(String post_id) {
		this.post_id = post_id;
	}

	public String getPostCaption() {
		return postCaption;
	}

	public void setPostCaption(String postCaption) {
		this.postCaption = postCaption;
	}

	public String getPostType() {
		return postType;
	}

	public void setPostType(String postType) {
		this.postType = postType;
	}

	public String getPostURI() {
		return postURI;
	}

	public void setPostURI(String postURI) {
		this.postURI = postURI;
	}
}
