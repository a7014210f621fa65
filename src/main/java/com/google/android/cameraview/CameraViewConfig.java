/*
 * Holds one public, mutable static flag, isForceCamera1, which defaults to true.
 */
package com.google.android.cameraview;

public class CameraViewConfig
{
  public static boolean isForceCamera1 = true;
  
  public CameraViewConfig() {}
}
