// Stand-in for the X5 web engine's interface com.tencent.smtt.a.a.b.q, as the first commit's com/tencent/smtt/a/a files use it.
package com.tencent.smtt.a.a.b;

public interface q {
}
