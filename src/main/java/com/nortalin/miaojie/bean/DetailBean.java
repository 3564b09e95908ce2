/*
 * Mutable record of one product's detail: identity, image, amounts, rate, periods, counts, status,
 * descriptive texts and supplier, all held as Strings. Each field is public and most also have a
 * getter and setter, so reads and writes through either path touch the same value. Setters store
 * the argument unchanged, including null. CoinQuantity, ReceivedQuantity, RemainingQuantity and
 * Details have no accessors and are reached only through the fields.
 */
package com.nortalin.miaojie.bean;

public class DetailBean {

    /**
     * ID is a String here, unlike the int ID in TuiJian and BannerList.
     */
    public String ID;
    public String Name;
    public String Img;
    /**
     * Numeric-looking values such as this one and the amounts, rate and counts below are Strings,
     * so any comparison or arithmetic needs parsing first, and an empty or non-numeric value must
     * be handled by that caller.
     */
    public String CoinQuantity;
    public String Sketch;
    public String Rank;
    public String Special;
    public String Tag;
    /**
     * AmountStart and AmountEnd are stored independently; any ordering between them is up to
     * whoever fills them.
     */
    public String AmountStart;
    public String AmountEnd;
    public String MonthRate;
    public String Periods;
    public String CTime;
    public String UserID;
    public String UTime;
    public String URL;
    public String Category;
    public String Deadline;
    public String ApplicantCount;
    public String ReceivedQuantity;
    public String RemainingQuantity;
    public String Status;
    public String AuditDesc;
    public String ConditionDesc;
    public String AdaptCrowd;
    public String Advantages;
    public String Details;
    public String Supplier;

    public String getAdaptCrowd() {
        return AdaptCrowd;
    }

    /**
     * Assigns the capitalized field directly; the lower-case parameter name does not shadow it, so
     * no this. is needed.
     */
    public void setAdaptCrowd(String adaptCrowd) {
        AdaptCrowd = adaptCrowd;
    }

    public String getAdvantages() {
        return Advantages;
    }

    public void setAdvantages(String advantages) {
        Advantages = advantages;
    }

    public String getAmountEnd() {
        return AmountEnd;
    }

    public void setAmountEnd(String amountEnd) {
        AmountEnd = amountEnd;
    }

    public String getAmountStart() {
        return AmountStart;
    }

    public void setAmountStart(String amountStart) {
        AmountStart = amountStart;
    }

    public String getApplicantCount() {
        return ApplicantCount;
    }

    public void setApplicantCount(String applicantCount) {
        ApplicantCount = applicantCount;
    }

    public String getAuditDesc() {
        return AuditDesc;
    }

    public void setAuditDesc(String auditDesc) {
        AuditDesc = auditDesc;
    }

    public String getCTime() {
        return CTime;
    }

    /**
     * The parameter shares the field's name, so this. is needed; a bare CTime = CTime would assign
     * the parameter to itself and leave the field unchanged.
     */
    public void setCTime(String CTime) {
        this.CTime = CTime;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getConditionDesc() {
        return ConditionDesc;
    }

    public void setConditionDesc(String conditionDesc) {
        ConditionDesc = conditionDesc;
    }

    public String getDeadline() {
        return Deadline;
    }

    public void setDeadline(String deadline) {
        Deadline = deadline;
    }

    public String getID() {
        return ID;
    }

    /**
     * Same shadowing as setCTime; setURL and setUTime follow it too.
     */
    public void setID(String ID) {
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

    public String getPeriods() {
        return Periods;
    }

    public void setPeriods(String periods) {
        Periods = periods;
    }

    public String getRank() {
        return Rank;
    }

    public void setRank(String rank) {
        Rank = rank;
    }

    public String getSketch() {
        return Sketch;
    }

    public void setSketch(String sketch) {
        Sketch = sketch;
    }

    public String getSpecial() {
        return Special;
    }

    public void setSpecial(String special) {
        Special = special;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getSupplier() {
        return Supplier;
    }

    public void setSupplier(String supplier) {
        Supplier = supplier;
    }

    public String getTag() {
        return Tag;
    }

    public void setTag(String tag) {
        Tag = tag;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public String getUTime() {
        return UTime;
    }

    public void setUTime(String UTime) {
        this.UTime = UTime;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    @Override
    public String toString() {
        return "Name"+Name+"  Name"+ID;
    }
}
