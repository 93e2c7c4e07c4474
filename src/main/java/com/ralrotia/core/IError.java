package com.ralrotia.core;

/**
 * 错误码：201 未登录，203 登录失败，204 参数为空，205 取消
 */
public interface IError {
}
