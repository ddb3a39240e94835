/*
 * Plain record with an integer ID, post_title, post_content and cat_id.
 */
package renlavik.appready.mie.struct;

public class CountryPost {
    public int ID;
    public String post_title;
    public String post_content;
    public int cat_id;
}
