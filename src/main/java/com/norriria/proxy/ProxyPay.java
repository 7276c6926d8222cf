/*
 * Mutable description of one purchase that the game fills in and passes to ThirdProxyManager.pay
 * together with the current role. Every field except gamecount is text, and any field left unset
 * stays null.
 */
package com.norriria.proxy;

public class ProxyPay {
    private String fx_order_id;
    /**
     * The amount is kept as text. ManagerTest expects the manager to parse it as a number, so "6"
     * reaches the order as amount=6.0, while "six" throws NumberFormatException before any order
     * is sent.
     */
    private String order_amount;
    private String goods_desc;
    private String goods_id;
    private String goods_name;
    /**
     * ManagerTest leaves this at 0, and the order it logs still shows count=1.
     */
    private int gamecount;
    private String extrasParams;

    public String getFx_order_id() { return fx_order_id; }
    public void setFx_order_id(String fx_order_id) { this.fx_order_id = fx_order_id; }
    public String getOrder_amount() { return order_amount; }
    public void setOrder_amount(String order_amount) { this.order_amount = order_amount; }
    public String getGoods_desc() { return goods_desc; }
    public void setGoods_desc(String goods_desc) { this.goods_desc = goods_desc; }
    public String getGoods_id() { return goods_id; }
    public void setGoods_id(String goods_id) { this.goods_id = goods_id; }
    public String getGoods_name() { return goods_name; }
    public void setGoods_name(String goods_name) { this.goods_name = goods_name; }
    public int getGamecount() { return gamecount; }
    public void setGamecount(int gamecount) { this.gamecount = gamecount; }
    public String getExtrasParams() { return extrasParams; }
    public void setExtrasParams(String extrasParams) { this.extrasParams = extrasParams; }

    @Override
    public String toString() {
        // Omits the description, the count and the extras.
        return "order " + fx_order_id + " amount " + order_amount + " goods " + goods_id + " " + goods_name;
    }
}
