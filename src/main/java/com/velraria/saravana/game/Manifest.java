/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.velraria.saravana.game;

public final class Manifest {
    final public static class permission {
        public static final String C2D_MESSAGE="com.velraria.saravana.game.permission.C2D_MESSAGE";
    }
}
