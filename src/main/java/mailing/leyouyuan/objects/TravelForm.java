/*
 * Plain holder for one itinerary line: id, day tip, time and text.
 */
package mailing.leyouyuan.objects;

public class TravelForm {
    public int id;
    public String day_tip1;
    public String t_time;
    public String t_txt;

}
