package com.zalvorix.jinkairuiguanwang.bean;

/**
 * Reply of /api/Goods/qp_yhq, the same shape as the reply of /api/Goods/yhq.
 */
public class YhjBean extends DetailYhjBean {
}
