/*
 * Abstract k implementation that forwards both a overloads to the delegate in field a. The
 * five-argument a has an empty default body.
 */
package com.tencent.smtt.a.a.c;

import android.graphics.Bitmap;

import com.tencent.smtt.a.a.b.j;
import com.tencent.smtt.a.a.b.k;
import com.tencent.smtt.a.a.b.p;
import com.tencent.smtt.a.a.b.q;

public abstract class b
  implements k
{
  protected k a;
  private boolean b = false;
  
  @Override
  public q a(j target, p source)
  {
    // A null delegate makes both overloads return null instead of throwing; d's constructor is one
    // place that assigns the delegate.
    return this.a != null ? this.a.a(target, source) : null;
  }
  
  @Override
  public q a(j target, String value)
  {
    return this.a != null ? this.a.a(target, value) : null;
  }
  
  public void a(j target, int first, int second, String text, Bitmap bitmap) {}
}
