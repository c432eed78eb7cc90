package com.lorbefen.mang.patti.gold;

/**
 * The live cricket score that the admin app writes under cricketscore.
 */
public class cricketscore {
    String score;
    String out;
    String over;

    /**
     * Empty constructor needed so Firebase getValue can build the object and then fill its fields.
     */
    public cricketscore() {

    }

    public String getScore() {
        return score;
    }

    public String getOut() {
        return out;
    }

    public String getOver() {
        return over;
    }
}
