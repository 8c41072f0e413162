/*
 * The envelope bean parsed from each response. items is left as Object so each caller can convert
 * it to its own type. resultCode, resultMessage and items come from the response.
 */
package com.elrerio.zhizao.okhttp;

/**
 * 接口返回的外层数据：resultCode 大于 0 为成功，items 为数据；which 是本地的 EventBus 分发标记，不来自服务器
 */
public class OkHttpBaseBean {
    private int resultCode;
    private String resultMessage;
    private Object items;
    /**
     * Stays 0 after parsing unless set locally, since the response does not fill it.
     */
    private int which;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public Object getItems() {
        return items;
    }

    public void setItems(Object items) {
        this.items = items;
    }

    public int getWhich() {
        return which;
    }

    public void setWhich(int which) {
        this.which = which;
    }
}
