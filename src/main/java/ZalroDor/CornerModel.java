/*
 * Plain bean describing one corner: its id and name, lock and ghost markers, password, post count,
 * and owner name, color, image and user id. Every value is a String, including the flags and the
 * count. Most fields default to an empty string, but owner_color, owner_image and user_id stay
 * null until set.
 */
package ZalroDor;

public class CornerModel {

    private String c_id = "";
    private String c_name = "";

    /**
     * The lock and ghost markers are strings; this class never reads or parses them.
     */
    private String c_isLocked="";
    private String is_ghost="";
    private String password="";
    /**
     * The count is kept as text and never converted here.
     */
    private String post_count="";

     private String by_name="";





    /**
     * Unlike most fields, this one has no initializer and starts as null.
     */
    private String owner_color;



    /**
     * getBy_name and getByname read the same field, and both setters write it, so either pair can
     * be used.
     */
    public String getBy_name() {
        return by_name;
    }

    public void setBy_name(String by_name) {
        this.by_name = by_name;
    }
    private String owner_image;

    public String getOwner_color() {
        return owner_color;
    }

    public void setOwner_color(String owner_color) {
        this.owner_color = owner_color;
    }

    public String getOwner_image() {
        return owner_image;
    }

    public void setOwner_image(String owner_image) {
        this.owner_image = owner_image;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Declared after its accessors and never initialized, so it is null until setUser_id is
     * called.
     */
    private String user_id;

    public String getByname() {
        return by_name;
    }

    public void setByname(String byname) {
        this.by_name = byname;
    }

    public String getPost_count() {
        return post_count;
    }

    public void setPost_count(String post_count) {
        this.post_count = post_count;
    }
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getIs_ghost() {
        return is_ghost;
    }

    public void setIs_ghost(String is_ghost) {
        this.is_ghost = is_ghost;
    }



    /**
     * The tools listener compares this id with the open corner's id to decide whether sharing is
     * refused.
     */
    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public String getC_name() {
        return c_name;
    }

    public void setC_name(String c_name) {
        this.c_name = c_name;
    }

    public String getC_isLocked() {
        return c_isLocked;
    }

    public void setC_isLocked(String c_isLocked) {
        this.c_isLocked = c_isLocked;
    }
}
