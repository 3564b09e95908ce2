/*
 * Plain record of one listing row; every field, amounts and rate included, is a public String.
 */
package com.nortalin.miaojie.bean;

public class LookBean {

    public String AmountStart;
    public String Row;
    public String Img;
    public String AmountEnd;
    public String CTime;
    public String Name;
    public String URL;
    public String UserID;
    public String Sketch;
    public String Status;
    public String MonthRate;

}
