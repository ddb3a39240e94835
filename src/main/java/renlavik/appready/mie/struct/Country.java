/*
 * Holds one row read from the local cats table for the podcast screen.
 */
package renlavik.appready.mie.struct;

public class Country {
    public int id;
    public String name;
    public String category;
}
