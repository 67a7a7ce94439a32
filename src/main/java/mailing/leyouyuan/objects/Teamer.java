/*
 * Serializable member record shared by TeamerParse and TeamerPayInfo, which fill different subsets
 * of it; fields that either parser skips keep Java defaults.
 */
package mailing.leyouyuan.objects;

import java.io.Serializable;

public class Teamer implements Serializable {
    private static final long serialVersionUID = 5916969733976160211L;
    /**
     * Display name chosen from the nickname, the account name or, in TeamerParse only, hx_account.
     */
    public String showname;
    public int isadmin;
    public int gatherid;
    public String phonenum;
    public String userhead;
    public String signature;
    public String remarkname;//备注名
    /**
     * Filled from the is_horse key.
     */
    public int islaoma;
    public String hxuid;
    public int isphonebound;
    public int userid;
    public String username;
    public String usernick;
    public int personnum;
    public int seatnum;
    public String address;
    public String lont;
    public String lat;
    public String parttime;
    public int paystatus;
    public String carinfos;
    public String duty;
    public String distance;
    /**
     * Filled from the platfrom_show key when present.
     */
    public int auth_tatus;
    public int ranknum;
    public String applytime;
    public int applystatus;
    public String applynote;
    public boolean isonline;
}
