/*
 * Serializable group with id, name, image and a list of TuiJian entries, which are Serializable as
 * well.
 */
package com.nortalin.miaojie.bean;

import java.io.Serializable;
import java.util.List;

public class FastBean implements Serializable{

    public int ID;

    public String Name;

    public String Image;

    public List<TuiJian> list;

}
