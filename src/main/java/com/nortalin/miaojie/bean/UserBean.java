/*
 * Mutable user account record: login, password, contact, identity card, city, career, income,
 * channel, balance and state. Every field is public and also has a getter and setter, and the
 * setters store the argument unchanged with no null handling or checks. city, Career, Income and
 * ClassId are ints, so unset values read as 0, while the rest are Strings that stay null until
 * set.
 */
package com.nortalin.miaojie.bean;

public class UserBean {

    public String Id;
    public int ClassId;
    public String Account;
    public String PassWord;
    public String Mobile;
    public String Name;
    public String IDCard;
    public int city;
    public int Career;
    /**
     * Income is an int here, whereas CustomerDTO keeps income as a String, so moving a value
     * between them needs conversion.
     */
    public int Income;
    /**
     * A String rather than a boolean, so callers compare its text.
     */
    public String IsCreditCard;
    public String Channel;
    public String Email;
    public String Money;
    public String Integral;
    public String State;
    public String CTime;

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public String getCTime() {
        return CTime;
    }

    /**
     * The parameter shadows the field, so this. is required; setIDCard and setCity do the same,
     * while the other setters use differently cased parameter names and assign directly.
     */
    public void setCTime(String CTime) {
        this.CTime = CTime;
    }

    public int getCareer() {
        return Career;
    }

    public void setCareer(int career) {
        Career = career;
    }

    public String getChannel() {
        return Channel;
    }

    public void setChannel(String channel) {
        Channel = channel;
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public int getClassId() {
        return ClassId;
    }

    public void setClassId(int classId) {
        ClassId = classId;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getIDCard() {
        return IDCard;
    }

    public void setIDCard(String IDCard) {
        this.IDCard = IDCard;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public int getIncome() {
        return Income;
    }

    public void setIncome(int income) {
        Income = income;
    }

    public String getIntegral() {
        return Integral;
    }

    public void setIntegral(String integral) {
        Integral = integral;
    }

    public String getIsCreditCard() {
        return IsCreditCard;
    }

    public void setIsCreditCard(String isCreditCard) {
        IsCreditCard = isCreditCard;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getMoney() {
        return Money;
    }

    public void setMoney(String money) {
        Money = money;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPassWord() {
        return PassWord;
    }

    public void setPassWord(String passWord) {
        PassWord = passWord;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }
}
