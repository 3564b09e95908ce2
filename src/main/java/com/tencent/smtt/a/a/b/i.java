/*
 * Interface with three void methods, a, b and c, each taking one boolean.
 */
package com.tencent.smtt.a.a.b;

public abstract interface i
{
  public abstract void a(boolean enabled);
  
  public abstract void b(boolean enabled);
  
  public abstract void c(boolean enabled);
}
