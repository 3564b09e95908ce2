/*
 * Mutable record of one customer's profile: identity, contact, city and a set of long-coded
 * attributes such as marriage, education, income type and property, plus a ticket and a result
 * string. Fields are private and reached through getters and setters, except result, which is also
 * public. Most setters store the argument as given. setName and setMobile turn null into an empty
 * string, so once either has been called its getter does not return null.
 */
package com.nortalin.miaojie.bean;

public class CustomerDTO {

    private long id;
    private String name;
    private String headImg;
    private String mobile;
    private int sex;
    private long cityId;
    private String selfCard;
    /**
     * Held as a long code rather than a boolean; its getter is named isMarriage but returns this
     * long.
     */
    private long marriage;
    private long edcation;
    private long profession;
    private long incomeType;
    private String income;
    private long companyType;
    private long workTime;
    private long sixProvident;
    private long sixSocial;
    private long haveCreditCard;
    private long housePropety;
    private long carPropety;
    private long haveLoan;
    private long creditCase;
    private String ticket;
    /**
     * Public as well as having accessors, so it can be written directly without setResult;
     * toString does not include it.
     */
    public String result;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    /**
     * Null becomes an empty string here, so getName returns null only if this was never called;
     * passing null later clears the name to "" rather than null.
     */
    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Same null-to-empty rule as setName; any other value, including a blank string, is stored
     * unchanged.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile == null ? "" : mobile;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public String getSelfCard() {
        return selfCard;
    }

    public void setSelfCard(String selfCard) {
        this.selfCard = selfCard;
    }

    /**
     * Returns the raw long code; Java has no long-to-boolean conversion, so callers must compare
     * the number, not test it as a condition.
     */
    public long isMarriage() {
        return marriage;
    }

    public void setMarriage(long marriage) {
        this.marriage = marriage;
    }

    public long getEdcation() {
        return edcation;
    }

    public void setEdcation(long edcation) {
        this.edcation = edcation;
    }

    public long getProfession() {
        return profession;
    }

    public void setProfession(long profession) {
        this.profession = profession;
    }

    public long getIncomeType() {
        return incomeType;
    }

    public void setIncomeType(long incomeType) {
        this.incomeType = incomeType;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public long getCompanyType() {
        return companyType;
    }

    public void setCompanyType(long companyType) {
        this.companyType = companyType;
    }

    public long getWorkTime() {
        return workTime;
    }

    public void setWorkTime(long workTime) {
        this.workTime = workTime;
    }

    /**
     * Like isSixsocial, isHaveCreditCard and isHaveLoan, returns a long code, not a boolean.
     */
    public long isSixProvident() {
        return sixProvident;
    }

    public void setSixProvident(long sixProvident) {
        this.sixProvident = sixProvident;
    }

    public long isSixsocial() {
        return sixSocial;
    }

    public void setSixsocial(long sixsocial) {
        this.sixSocial = sixsocial;
    }

    public long isHaveCreditCard() {
        return haveCreditCard;
    }

    public void setHaveCreditCard(long haveCreditCard) {
        this.haveCreditCard = haveCreditCard;
    }

    public long getHousePropety() {
        return housePropety;
    }

    public void setHousePropety(long housePropety) {
        this.housePropety = housePropety;
    }

    public long getCarPropety() {
        return carPropety;
    }

    public void setCarPropety(long carPropety) {
        this.carPropety = carPropety;
    }

    public long isHaveLoan() {
        return haveLoan;
    }

    public void setHaveLoan(long haveLoan) {
        this.haveLoan = haveLoan;
    }

    public long getCreditCase() {
        return creditCase;
    }

    public void setCreditCase(long creditCase) {
        this.creditCase = creditCase;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Concatenates every field except result; strings are quoted, so an unset headImg prints as
     * 'null' while a name set to null through setName prints as ''.
     */
    @Override
    public String toString() {
        return "CustomerDTO{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", headImg='" + headImg + '\'' +
                ", mobile='" + mobile + '\'' +
                ", sex=" + sex +
                ", cityId=" + cityId +
                ", selfCard='" + selfCard + '\'' +
                ", marriage=" + marriage +
                ", edcation=" + edcation +
                ", profession=" + profession +
                ", incomeType=" + incomeType +
                ", income='" + income + '\'' +
                ", companyType=" + companyType +
                ", workTime=" + workTime +
                ", sixProvident=" + sixProvident +
                ", sixsocial=" + sixSocial +
                ", haveCreditCard=" + haveCreditCard +
                ", housePropety=" + housePropety +
                ", carPropety=" + carPropety +
                ", haveLoan=" + haveLoan +
                ", creditCase=" + creditCase +
                ", ticket='" + ticket + '\'' +
                '}';
    }
}
