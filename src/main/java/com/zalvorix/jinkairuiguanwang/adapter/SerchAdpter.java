package com.zalvorix.jinkairuiguanwang.adapter;

/**
 * Held in an unused field of serch; nothing creates it.
 */
public class SerchAdpter {
}
