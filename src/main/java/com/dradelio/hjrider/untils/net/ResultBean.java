package com.dradelio.hjrider.untils.net;

import java.io.Serializable;

/**
 * Gson model of the envelope every reply shares: resultCode ("01" success), message and data,
 * whose type a subclass gives as D. Serializable for the models that screens pass on.
 */
public class ResultBean<D> implements Serializable {
    private String resultCode;
    private String message;
    private D data;

    public String getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public D getData() {
        return data;
    }

    /**
     * The page block of a paged list; totalResult is sent by the order lists only.
     */
    public static class PageBean {
        private int totalResult;
        private int totalPage;

        public int getTotalResult() {
            return totalResult;
        }

        public int getTotalPage() {
            return totalPage;
        }
    }
}
