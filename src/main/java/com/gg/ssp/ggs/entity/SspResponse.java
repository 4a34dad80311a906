/*
 * Carries a response status code, a message and an ad payload; getMessage returns an empty string
 * for a null message.
 */
package com.gg.ssp.ggs.entity;

public class SspResponse {

    //0：成功
    private int code;
    //提示信息
    private String message;
    //广告相关的数据
    private SspEntity sspEntity;


    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public SspEntity getSspEntity() {
        return sspEntity;
    }

    public void setSspEntity(SspEntity sspEntity) {
        this.sspEntity = sspEntity;
    }

    /**
     * Success needs both code 0 and a non-null payload, so code 0 with no SspEntity counts as a
     * failure.
     */
    public boolean isSuccess(){
       return getCode()==0&&getSspEntity()!=null;
    }
}
