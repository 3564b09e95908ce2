/*
 * Interface with two overloads of a, each taking a j plus either a p or a String, and each
 * returning a q.
 */
package com.tencent.smtt.a.a.b;

public abstract interface k
{
  public abstract q a(j target, p source);
  
  public abstract q a(j target, String value);
}
