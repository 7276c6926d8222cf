/*
 * Mutable holder for a signed-in account's uid and an ext string; in ManagerTest, ext carries a
 * JSON object holding the session token.
 */
package com.norriria.proxy;

public class ProxyLoginInfo {
    private String uid;
    private String ext;

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getExt() { return ext; }
    public void setExt(String ext) { this.ext = ext; }

    @Override
    public String toString() {
        return "uid=" + uid + " ext=" + ext;
    }
}
