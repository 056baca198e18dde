/*
 * Holds one permission-name string constant, nested under a permission class.
 */
package com.calreren.fbvideodownloader;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.viraje.fbinstadownloader.permission.C2D_MESSAGE";
    }
}
