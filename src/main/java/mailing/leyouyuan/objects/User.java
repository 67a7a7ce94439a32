package mailing.leyouyuan.objects;

/**
 * IM联系人（表uers的一行，按用户名存在联系人表里）
 */
public class User {
}
