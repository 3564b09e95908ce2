/*
 * Interface that extends m and adds no members.
 */
package com.tencent.smtt.a.a.b;

public abstract interface l
  extends m
{}
