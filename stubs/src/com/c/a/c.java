// Stand-in for the analytics library's scenario type passed to com.c.a.b.a(Context, c) (analytics are not rebuilt).
package com.c.a;

public enum c {
    E_UM_NORMAL
}
