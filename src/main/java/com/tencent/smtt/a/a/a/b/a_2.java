/*
 * Abstract class with a protected a_2 reference and two static flags, both initialised to true.
 */
package com.tencent.smtt.a.a.a.b;

public abstract class a_2
  implements com.tencent.smtt.a.a.a.a.a_2
{
  private static boolean b = true;
  private static boolean c = true;
  protected com.tencent.smtt.a.a.a.a.a_2 a;
}
