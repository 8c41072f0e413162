package com.elrerio.zhizao.base;

public class Constant {

    /**
     * Kept below 65536, since MsLActivity.onActivityResult reads bits above 16 as a fragment
     * index.
     */
    public static final int Work_requestCode = 1000;
    public static final int Work_resultCode = 1001;
}
