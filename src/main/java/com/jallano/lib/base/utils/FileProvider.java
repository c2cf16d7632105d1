package com.jallano.lib.base.utils;

/*
 * 文件管理类
 */
public class FileProvider extends
    androidx.core.content.FileProvider {

}
