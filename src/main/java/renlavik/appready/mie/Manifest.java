/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package renlavik.appready.mie;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "renlavik.appready.mie.permission.C2D_MESSAGE";
    }
}
