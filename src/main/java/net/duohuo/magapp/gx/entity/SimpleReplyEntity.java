/*
 * Fields shared by API replies: the ret code and the server text.
 */
package net.duohuo.magapp.gx.entity;

public class SimpleReplyEntity {
    private int ret;
    private String text;

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }
}
