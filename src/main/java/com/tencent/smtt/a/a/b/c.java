/*
 * Enum with five constants: TIP, LOG, WARNING, ERROR and DEBUG.
 */
package com.tencent.smtt.a.a.b;

public enum c
{
  TIP, 
  LOG, 
  WARNING, 
  ERROR, 
  DEBUG;
}
