/*
 * Defines the app's custom permission names as string constants.
 */
package com.solvivel.app.runners;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.solvivel.app.runners.permission.C2D_MESSAGE";
    public static final String UA_DATA="com.solvivel.app.runners.permission.UA_DATA";
  }
}
