/*
 * Mutable card record with public fields and a toString that renders most of them as one line.
 */
package com.nortalin.miaojie.bean;

public class CardBean {

    public int id;
    public String img;
    public String name;
    public String applyCount;
    public String monthRate ;
    public String url;

    public String open;
    public String tag ;

    /**
     * Starts at 0 unless set; as a plain int, a missing value reads as 0 rather than null.
     */
    public int special = 0;
    public String amount; //金额
    public int type = 0; // 卡片类型
    public String currentCategoryId; //当前二级分类
    public String currentTagId;//当前二级标签
    /**
     * Defaults to 2 and, unlike the other fields, is left out of toString.
     */
    public int flag=2;


    /**
     * Strings are wrapped in single quotes, so an unset String field prints as 'null'.
     */
    @Override
    public String toString() {
        return "CardBean{" +
                "id=" + id +
                ", img='" + img + '\'' +
                ", name='" + name + '\'' +
                ", applyCount='" + applyCount + '\'' +
                ", monthRate='" + monthRate + '\'' +
                ", url='" + url + '\'' +
                ", open='" + open + '\'' +
                ", tag='" + tag + '\'' +
                ", special=" + special +
                ", amount='" + amount + '\'' +
                ", type=" + type +
                ", currentCategoryId='" + currentCategoryId + '\'' +
                ", currentTagId='" + currentTagId + '\'' +
                '}';
    }
}
