/*
 * Interface with a single method that returns a Uri.
 */
package com.tencent.smtt.a.a.b;

import android.net.Uri;

public abstract interface p
{
  public abstract Uri a();
}
