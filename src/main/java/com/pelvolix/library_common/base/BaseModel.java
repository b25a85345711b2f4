package com.pelvolix.library_common.base;

/**
 * Model基类
 */
public interface BaseModel {
}
