/*
 * Holds a member id. The value 0 means the login matched no member.
 */
package com.draratra.season2.suoni.listInfo;

/*会员信息，id为0时没有此会员*/
public class MemInfo {
    private int id;

    public MemInfo(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
