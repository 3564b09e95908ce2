/*
 * Named province with a value and its City children; toString nests each child's own toString
 * inside the list output.
 */
package com.nortalin.miaojie.bean;

import java.util.List;

public class Province {

    public String name;
    public String value;
    public List<City> child ;

    @Override
    public String toString() {
        return "Province{" +
                "name='" + name + '\'' +
                ", value='" + value + '\'' +
                ", child=" + child +
                '}';
    }
}
