/*
 * Login reply: the shared ret and text plus user data, which AccountHelper.saveLoginInfo stores as
 * JSON.
 */
package net.duohuo.magapp.gx.entity;

public class UsersEntity extends SimpleReplyEntity {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private int uid;
        private String username;
        private String phone;
        private String token;
    }
}
