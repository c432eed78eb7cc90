package com.lorbefen.mang.patti.gold;

/**
 * The two teams of the current match, written by the admin app under cricketmatch.
 */
public class cricketmatch {
    String team1;
    String team2;

    /**
     * Empty constructor needed so Firebase getValue can build the object and then fill its fields.
     */
    public cricketmatch() {

    }

    public String getTeam1() {
        return team1;
    }

    public String getTeam2() {
        return team2;
    }
}
