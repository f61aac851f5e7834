package com.lorvonix.biz.verify.impl.truck;

/**
 * A phone-book entry with a mobile number: its name, group letter and number, and the verified
 * driver the number belongs to, if known. Entries with the same number are the same contact.
 */
public class Contact {
    private String name;
    private String sortKey;
    private String phoneNum;
    private MobileDriverInfoDTO driverInfo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public MobileDriverInfoDTO getDriverInfo() {
        return driverInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Contact)) {
            return false;
        }
        return phoneNum != null && phoneNum.equals(((Contact) o).phoneNum);
    }

    @Override
    public int hashCode() {
        return phoneNum == null ? 0 : phoneNum.hashCode();
    }
}
