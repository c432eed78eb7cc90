/*
 * Holds the nine profile values, which are set once through the full constructor and then read
 * through getters, since no setter is declared. A profile built with the empty constructor keeps
 * every String null and coins at 0 unless code in this package sets the fields directly.
 */
package com.lorbefen.mang.patti.gold.Models;

import java.io.Serializable;

/**
 * A player's profile as stored under GameUsers/<uid>. Serializable, because it travels between
 * screens as the "userobj" extra.
 */
public class User implements Serializable {
    String email;
    String imageuri;
    String country;
    String firstname;
    String secondname;
    String username;
    String DOB;
    String mobnumber;
    /**
     * A double, matching the Double balance that Coins.add reads and adds its amount to.
     */
    double coins;

    public User() {

    }

    /**
     * Arguments are stored in the order listed, so swapping two Strings at a call site, such as
     * firstname and secondname, still compiles and stores the wrong values.
     */
    public User(String email, String imageuri, String country, String firstname, String secondname,
                String username, String DOB, String mobnumber, double coins) {
        this.email = email;
        this.imageuri = imageuri;
        this.country = country;
        this.firstname = firstname;
        this.secondname = secondname;
        this.username = username;
        this.DOB = DOB;
        this.mobnumber = mobnumber;
        this.coins = coins;
    }

    public String getEmail() {
        return email;
    }

    public String getImageuri() {
        return imageuri;
    }

    public String getCountry() {
        return country;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getSecondname() {
        return secondname;
    }

    public String getUsername() {
        return username;
    }

    public String getDOB() {
        return DOB;
    }

    public String getMobnumber() {
        return mobnumber;
    }

    /**
     * Named in lower case, unlike the other getters, so callers must use this exact spelling.
     */
    public double getcoins() {
        return coins;
    }
}
