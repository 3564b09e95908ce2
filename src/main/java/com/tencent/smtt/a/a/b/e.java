/*
 * Interface with one void method that takes a String and two booleans.
 */
package com.tencent.smtt.a.a.b;

public abstract interface e
{
  public abstract void a(String value, boolean flag1, boolean flag2);
}
