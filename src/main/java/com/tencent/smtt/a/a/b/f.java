/*
 * Interface with a single no-argument void method, a.
 */
package com.tencent.smtt.a.a.b;

public abstract interface f
{
  public abstract void a();
}
