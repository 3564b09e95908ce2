/*
 * Name and int id pair; the only constructor takes both, so each instance is created with both
 * values supplied.
 */
package com.nortalin.miaojie.bean;

public class UserData {

    public String Name;
    public int Id;

    public UserData(String name, int id) {
        Name = name;
        Id = id;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
