/*
 * Empty interface that declares no members.
 */
package com.tencent.smtt.a.a.b;

public abstract interface d {}
