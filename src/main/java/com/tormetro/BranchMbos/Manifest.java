/*
 * Holds the app's C2D_MESSAGE permission name as one string constant.
 */
package com.tormetro.BranchMbos;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.tormetro.BranchMbos.permission.C2D_MESSAGE";
  }
}
