/*
 * Process-wide static holders for the current customer, the province list and a counter; every
 * caller shares the same values, and the two references stay null until set.
 */
package com.nortalin.miaojie.bean;

import java.util.List;

public class GloData {
    public static CustomerDTO customerDTO;
    public static List<Province> list;

    /**
     * Starts at 0 and, being private, changes only through setNum.
     */
    private static int num = 0;

    public static CustomerDTO getCustomerDTO() {
        return customerDTO;
    }

    public static void setCustomerDTO(CustomerDTO customerDTO) {
        GloData.customerDTO = customerDTO;
    }

    public static List<Province> getList() {
        return list;
    }

    public static void setList(List<Province> list) {
        GloData.list = list;
    }

    public static int getNum() {
        return num;
    }

    public static void setNum(int num) {
        GloData.num = num;
    }
}
