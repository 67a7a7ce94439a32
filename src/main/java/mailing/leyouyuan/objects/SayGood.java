/*
 * Plain pair of two int fields, gid and saygood.
 */
package mailing.leyouyuan.objects;

public class SayGood {
    public int gid;
    public int saygood;
}
