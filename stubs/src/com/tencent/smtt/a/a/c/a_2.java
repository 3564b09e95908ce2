// Stand-in for the X5 web engine's class com.tencent.smtt.a.a.c.a_2, the base of c: takes a g through a(g).
package com.tencent.smtt.a.a.c;

import com.tencent.smtt.a.a.b.g;

public abstract class a_2 extends com.tencent.smtt.a.a.a.b.a_2 {
    public abstract void a(g source);
}
