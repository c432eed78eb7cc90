/*
 * Holds one transfer's coin amount, receiver name, sender name and key, all as Strings, each with
 * its own getter and setter.
 */
package com.lorbefen.mang.patti.gold;

/**
 * One coin transfer under coinshistory; id is the entry's own key there.
 */
public class historyuser {
    /**
     * The amount as text, such as "100", so it must be parsed before any use as a number.
     */
    String coin;
    String recievername;
    String sendername;
    String id;

    /**
     * Leaves all four fields null until the setters fill them one by one.
     */
    public historyuser() {

    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getRecievername() {
        return recievername;
    }

    public void setRecievername(String recievername) {
        this.recievername = recievername;
    }

    public String getSendername() {
        return sendername;
    }

    public void setSendername(String sendername) {
        this.sendername = sendername;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
