/*
 * Name and value pair held in the child list of Province; toString prints both in quotes.
 */
package com.nortalin.miaojie.bean;

public class City {
    public String name;
    public String value;
    @Override
    public String toString() {
        return "City{" +
                "name='" + name + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
