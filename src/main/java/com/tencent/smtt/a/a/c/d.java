/*
 * Abstract subclass of b whose constructor stores the given k as the delegate that b's two methods
 * forward to.
 */
package com.tencent.smtt.a.a.c;

import com.tencent.smtt.a.a.b.k;

public abstract class d
  extends b
{
  public d(k delegate)
  {
    this.a = delegate;
  }
}
