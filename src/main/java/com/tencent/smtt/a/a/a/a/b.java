/*
 * Interface with two members: one taking an a_2, and one returning a Bundle.
 */
package com.tencent.smtt.a.a.a.a;

import android.os.Bundle;

public abstract interface b
{
  public abstract void a(a_2 target);
  
  public abstract Bundle a();
}
