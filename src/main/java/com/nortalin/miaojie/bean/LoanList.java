/*
 * Same shape as FastBean, with id, name, image and a TuiJian list, but not Serializable.
 */
package com.nortalin.miaojie.bean;

import java.util.List;

public class LoanList {

    public int ID;

    public String Name;

    public String Image;
    public List<TuiJian> list;

}
