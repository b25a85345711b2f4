/*
 * Carries one bill record as twenty private fields, each read and written through its own plain
 * getter and setter with no validation, conversion or derived value. Several fields come in pairs
 * under snake_case and camelCase names (actual_arrival and actualArrival, order_number and
 * orderNumber, create_time and createTime, process_time and processTime), and statue sits beside
 * status. Each member of a pair is stored separately, so a value set through one accessor never
 * shows up through the other.
 */
package com.daltevan.service.entity;

/**
 * E账单
 */
public class EBillAmbassador {
    /**
     * Held as a String, while orderNumber below is an int; nothing here converts between the two,
     * so each keeps only what its own setter last received.
     */
    private String order_number;
    private String actual_arrival;
    private String id;
    /**
     * balance and payment are ints, while tariff, recommended_fee and recommended_ratio are
     * Strings; none of them is parsed, combined or range-checked in this class, so negative or
     * non-numeric values are stored as given.
     */
    private int balance;
    private int payment;
    /**
     * The time fields are plain longs; nothing here reads a clock or compares create_time with
     * process_time, so their unit and order depend entirely on what the setters are given.
     */
    private long create_time;
   private String actualname;
    private long  process_time;
    /**
     * Both statue and status are ints that start at the Java default 0, so a record whose setter
     * was never called reads as 0, the same as one explicitly set to 0.
     */
    private int statue;
    private String tariff;
    private String userid;
    private String actualArrival;
    private int status;
    /**
     * Limited to the int range, unlike the String order_number, which can hold any text, including
     * leading zeros or letters.
     */
    private int orderNumber;
    private long createTime;
    private long processTime;
    private String recommended_fee;
    private String recommended_ratio;
    private String company_name;
    private String giftid;

    public String getActual_arrival() {
        return actual_arrival;
    }

    public void setActual_arrival(String actual_arrival) {
        this.actual_arrival = actual_arrival;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatue() {
        return statue;
    }

    public void setStatue(int statue) {
        this.statue = statue;
    }

    public int getPayment() {
        return payment;
    }

    public void setPayment(int payment) {
        this.payment = payment;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getActualname() {
        return actualname;
    }

    public void setActualname(String actualname) {
        this.actualname = actualname;
    }

    public long getProcess_time() {
        return process_time;
    }

    public void setProcess_time(long process_time) {
        this.process_time = process_time;
    }

    public String getTariff() {
        return tariff;
    }

    public void setTariff(String tariff) {
        this.tariff = tariff;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getActualArrival() {
        return actualArrival;
    }

    public void setActualArrival(String actualArrival) {
        this.actualArrival = actualArrival;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getProcessTime() {
        return processTime;
    }

    public void setProcessTime(long processTime) {
        this.processTime = processTime;
    }

    public String getRecommended_fee() {
        return recommended_fee;
    }

    public void setRecommended_fee(String recommended_fee) {
        this.recommended_fee = recommended_fee;
    }

    public String getRecommended_ratio() {
        return recommended_ratio;
    }

    public void setRecommended_ratio(String recommended_ratio) {
        this.recommended_ratio = recommended_ratio;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getGiftid() {
        return giftid;
    }

    public void setGiftid(String giftid) {
        this.giftid = giftid;
    }
}
