/*
 * Maps the case reply with its neighbour flags: DataBean holds the current product or null, int
 * flags for the previous and next case, and recommended TjProductBean entries, each with an id and
 * an image. Because product can be null, its fields can be reached only after a null check, while
 * pre and next say whether a neighbouring case exists.
 */
package com.zalvorix.jinkairuiguanwang.bean;

import java.util.List;

/**
 * Reply of /api/Index/case_pre_next.
 */
public class SerchXqBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        // Null when there is no such case.
        private ProductBean product;
        // 1 means there is no previous case.
        private int pre;
        // 1 means there is no next case.
        private int next;
        private List<TjProductBean> tj_product;

        public ProductBean getProduct() {
            return product;
        }

        /**
         * Returns 0 when the key is missing, which under the flag's rule reads as a previous case
         * being there.
         */
        public int getPre() {
            return pre;
        }

        public int getNext() {
            return next;
        }

        public List<TjProductBean> getTj_product() {
            return tj_product;
        }

        public static class ProductBean {
            /**
             * An int here, unlike the string ids in the other replies, so an id left out of the
             * reply reads 0.
             */
            private int id;
            private String name;
            private String profile;
            private String pic;
            private String bj_image;
            private List<String> leixing;
            private String content;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getProfile() {
                return profile;
            }

            public String getPic() {
                return pic;
            }

            public String getBj_image() {
                return bj_image;
            }

            public List<String> getLeixing() {
                return leixing;
            }

            public String getContent() {
                return content;
            }
        }

        public static class TjProductBean {
            private int id;
            private String image;

            public int getId() {
                return id;
            }

            public String getImage() {
                return image;
            }
        }
    }
}
