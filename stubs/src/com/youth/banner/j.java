// Stand-in for the banner library's transition constants: the one HomeNewFragment passes to Banner.a(int).
package com.youth.banner;

public class j {
    public static final int a = 0;
}
