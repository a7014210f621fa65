/*
 * Activity that only displays the no-camera layout when it is created.
 */
package com.camera.view;

import android.app.Activity;
import android.os.Bundle;

import com.mitatia.dictacam.R;

public class NoCamera extends Activity
{
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.no_camera);
  }
}
