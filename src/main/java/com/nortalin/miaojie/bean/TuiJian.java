/*
 * Serializable summary item held in the lists of FastBean and LoanList; fields are public, and
 * most have plain getter and setter pairs.
 */
package com.nortalin.miaojie.bean;

import java.io.Serializable;

public class TuiJian implements Serializable {

    /**
     * An int, so an unset id reads as 0.
     */
    public int ID;

    public String Name;

    public String Img;

    public String MonthRate;

    public String Sketch;

    public String URL;

    public String ApplicantCount;

    /**
     * Has no accessors, so it is read and written only through the field.
     */
    public String CoinQuantity;


    public String getApplicantCount() {
        return ApplicantCount;
    }

    public void setApplicantCount(String applicantCount) {
        ApplicantCount = applicantCount;
    }

    public int getID() {
        return ID;
    }

    /**
     * The parameter shadows the field, so this. is required; setURL does the same.
     */
    public void setID(int ID) {
        this.ID = ID;
    }

    public String getImg() {
        return Img;
    }

    public void setImg(String img) {
        Img = img;
    }

    public String getMonthRate() {
        return MonthRate;
    }

    public void setMonthRate(String monthRate) {
        MonthRate = monthRate;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getSketch() {
        return Sketch;
    }

    public void setSketch(String sketch) {
        Sketch = sketch;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }
}
