package com.branedor.school.util.multi;

import java.io.File;
import java.util.Map;

/**
 * 上传请求自定义 能传输字符信息 文件
 */
public interface MultiPartRequest {

	/**
	 * 文件请求内容 可以添加多个文件
	 * 
	 * @param param
	 *            参数名
	 * @param file
	 *            上传的文件
	 */
	void addFileUpload(String param, File file);

	/**
	 * 字符信息请求内容 可以添加多个字符请求
	 * 
	 * @param param
	 * @param content
	 */
	void addStringUpload(String param, String content);

	/**
	 * 获取文件请求内容
	 */
	Map<String, File> getFileUploads();

	/**
	 * 获取字符请求内容
	 */
	Map<String, String> getStringUploads();

}
