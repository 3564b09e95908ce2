/*
 * Abstract subclass of a_2 whose constructor calls a with its g argument.
 */
package com.tencent.smtt.a.a.c;

import com.tencent.smtt.a.a.b.g;

public abstract class c
  extends a_2
{
  public c(g source)
  {
    a(source);
  }
}
