/*
 * Plain data holder for an entry's link, title, image, status text and time strings.
 */
package com.nortalin.miaojie.bean;

public class Action {
    public int id;
    public String url;
    public String title;
    public String img;
    public String statusText;
    public String startTime;
    public String endTime;
    public String createTime;
}
