package com.elrerio.zhizao.base;

public class Constant {

    /**
     * Kept below 65536: the support library keeps the bits above 16 for a fragment request's
     * index.
     */
    public static final int Work_requestCode = 1000;
    public static final int Work_resultCode = 1001;
}
