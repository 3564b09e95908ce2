/*
 * Plain data holder for one item: name, image, link and several numeric ids.
 */
package com.nortalin.miaojie.bean;

public class BannerList {

    public int ID;
    public String Name;
    public String Img;
    public String Url;
    public int ProductID;
    public int dataId;
    public String  flag;

}
