/*
 * Interface of fifteen methods, nine of them void. Overloads of a take an int, a d, a g, a k, one
 * String or five Strings, and b also takes a String. The remaining members return a View from f, a
 * boolean from b, ints from d and g, a b from h and an i from the no-argument a.
 */
package com.tencent.smtt.a.a.b;

import android.view.View;

public abstract interface j
{
  public abstract View f();
  
  public abstract void a(int value);
  
  public abstract void a(d target);
  
  public abstract void a(g target);
  
  public abstract void a(k target);
  
  public abstract void a(String value);
  
  public abstract void a(String first, String second, String third, String fourth, String fifth);
  
  public abstract void b(String value);
  
  public abstract boolean b();
  
  public abstract void c();
  
  public abstract int d();
  
  public abstract void e();
  
  public abstract int g();
  
  public abstract com.tencent.smtt.a.a.a.a.b h();
  
  /**
   * The returned i exposes three methods, each taking one boolean.
   */
  public abstract i a();
}
