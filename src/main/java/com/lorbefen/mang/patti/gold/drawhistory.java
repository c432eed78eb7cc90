/*
 * Holds one drawn card and its time. The no-argument constructor stamps drawtime with the current
 * local time as year/month/day hours:minutes:seconds, and a drawtime set through the setter
 * afterwards replaces it.
 */
package com.lorbefen.mang.patti.gold;

import java.text.SimpleDateFormat;
import java.util.Date;

public class drawhistory {
String drawcard;
String drawtime;

    public void setDrawcard(String drawcard) {
        this.drawcard = drawcard;
    }

    public void setDrawtime(String drawtime) {
        this.drawtime = drawtime;
    }

    public drawhistory() {
this.drawtime=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
    }

    public String getDrawcard() {
        return drawcard;
    }

    public String getDrawtime() {
        return drawtime;
    }
}
