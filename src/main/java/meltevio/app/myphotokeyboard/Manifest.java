/*
 * Exposes this package's C2D_MESSAGE permission name as a string constant.
 */
package meltevio.app.myphotokeyboard;

public final class Manifest {

    public final static class permission {

        public final static java.lang.String C2D_MESSAGE = "meltevio.app.myphotokeyboard.permission.C2D_MESSAGE";
    }
}
