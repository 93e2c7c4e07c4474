package com.sq.touch;

public interface IGetEngineInterface {

    /**
     * 获取第三方的引擎数据
     * @return 在第三方的id
     */
    public String getEngine();
}
