package com.sq.touch;

public interface IGetUserInterface {

    /**
     * 取得平台uid
     * @return uid
     */
    public String getUid();
}
