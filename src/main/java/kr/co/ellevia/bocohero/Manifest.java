/*
 * Declares the app's custom C2D_MESSAGE permission name as a string constant.
 */
package kr.co.ellevia.bocohero;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="kr.co.ellevia.bocohero.permission.C2D_MESSAGE";
    }
}
