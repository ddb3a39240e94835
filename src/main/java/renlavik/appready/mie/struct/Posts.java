/*
 * Wrapper that Gson fills from the server's JSON object; Posts starts empty.
 */
package renlavik.appready.mie.struct;

import java.util.ArrayList;

public class Posts {
    public ArrayList<Post> Posts=new ArrayList<>();
}
