package com.mirelor.shop.main.helper;

/**
 * JS调用助手 of the shop and free pages; the screens hold one, their bridges do the calls.
 */
public class ShopHelper {
}
