/*
 * One entry of the Posts list, parsed by Gson from the server reply.
 */
package renlavik.appready.mie.struct;

public class Post {
    public String Title;
    public String FileUrl;
    public String Description;
    public String FileType;
}
