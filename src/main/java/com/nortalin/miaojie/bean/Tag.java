/*
 * A name fixed at construction with a selected flag that setSelect can toggle later, e.g. to mark
 * a chosen item in a list.
 */
package com.nortalin.miaojie.bean;

public class Tag {

    private boolean select;
    private String name;

    public Tag(boolean select, String name) {
        this.select = select;
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getName() {
        return name;
    }
}
