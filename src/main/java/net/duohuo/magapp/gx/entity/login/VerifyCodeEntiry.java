/*
 * Reply holding the shared ret and text plus a data block with one integer, open.
 */
package net.duohuo.magapp.gx.entity.login;

import net.duohuo.magapp.gx.entity.SimpleReplyEntity;

public class VerifyCodeEntiry extends SimpleReplyEntity {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private int open;

        public int getOpen() {
            return open;
        }
    }
}
