/*
 * Holds a name, username and picture URI, with an empty constructor plus getters and setters, the
 * shape the Firebase database mapper can fill from a snapshot. The three-argument constructor
 * takes its arguments in the order name, username, picuri.
 */
package com.lorbefen.mang.patti.gold;

public class fakeUser {
    String name;
    String picuri;
    String username;
    public fakeUser()
    {
        
    }

    public fakeUser(String name, String username, String picuri) {
        this.name = name;
        this.picuri = picuri;
        this.username = username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicuri() {
        return picuri;
    }

    public void setPicuri(String picuri) {
        this.picuri = picuri;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
