/*
 * Interface with a single no-argument void method, a.
 */
package com.tencent.smtt.a.a.b;

public abstract interface o
{
  public abstract void a();
}
