/*
 * Plain holder of three long ids and two int quantities, with no behaviour.
 */
package com.brivaren.lite.app.object;

public class ProductItem {
       public long id, order_id, stock_id;
       public int qty_requested, qty_supplied;
}
