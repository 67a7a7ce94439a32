/*
 * Empty class with no fields or methods.
 */
package mailing.leyouyuan.objects;

public class CallupInfo {

}
