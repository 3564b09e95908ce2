/*
 * Serializable tag with a selection flag that starts false; ID and Id are distinct fields because
 * Java names are case-sensitive.
 */
package com.nortalin.miaojie.bean;

import java.io.Serializable;

public class SearchTag implements Serializable {

    public int ID;
    public String Name;
    public String Image;

    public int Id;
    public boolean isSelect = false;
}
