/*
 * Podcast search result parsed by Gson; FileType decides whether it is listed.
 */
package renlavik.appready.mie.struct;

public class Podcast {
    public String Title;
    public String FileUrl;
    public String FileType;
}
