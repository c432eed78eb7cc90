/*
 * Holds one bid's six values, all as Strings, with null for any value not set. Every field has a
 * setter, but only bid and number have getters.
 */
package com.lorbefen.mang.patti.gold;

/**
 * One bid: the card or cricket number, the coins bid and who placed it.
 */
public class Person {
    String username;
    /**
     * The coin amount as text, such as "50", so it must be parsed before any arithmetic on a
     * balance.
     */
    String bid;
    String number;
    String uid;
    String name;
    String pic;

    public Person() {

    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
