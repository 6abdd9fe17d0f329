package com.syretix.android2.config;

/**
 * This class specifies properties for the build.
 */
public final class Properties
{
  // this boolean specifies whether we are building for a release
  public static final boolean IS_RELEASE = true;
}
