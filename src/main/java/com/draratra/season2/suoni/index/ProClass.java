/*
 * Immutable pair of a product class id and its display name. DbHelper builds these from rows, and
 * the home adapter shows them.
 */
package com.draratra.season2.suoni.index;

/*商品分类*/
public class ProClass {
    private int id;
    private String name;

    public ProClass(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
