/*
 * Static file-system helpers: UTF-8 reader and writer factories, directory listing and creation,
 * recursive deletion of a whole tree or of files by suffix, renaming, single-file creation and
 * recursive search by suffix. Most helpers report failure through a false or null return plus a
 * debug log rather than an exception. The reader and writer factories throw instead, and callers
 * must close what they return.
 */
package org.melvilin.tool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 工具类
 */
public class FilesTool {

	/**
	 * LOG4J日志对象
	 */
	private static final Logger log = Logger.getLogger(FilesTool.class);

	/**
	 * 根据文件名，获取文件写入对象
	 * 
	 * @param fileName
	 *            文件名
	 * @return 文件对象
	 * @throws Exception
	 */
	public static PrintWriter getPrintWriter(String fileName) throws Exception {
		final File file = new File(fileName);
		try {
			// A failure to create parent directories is only logged; the FileOutputStream below
			// then throws if the parent is still missing.
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
		} catch (Exception ex) {
			log.debug(ex.getMessage(), ex);
		}
		// Opens in overwrite mode, so an existing file is truncated.
		final OutputStream output = new FileOutputStream(file);
		return new PrintWriter(new OutputStreamWriter(output, "UTF-8"));
	}

	/**
	 * 根据文件名，获取文件输入对象
	 * 
	 * @param fileName
	 *            文件名
	 * @return 文件对象
	 * @throws Exception
	 */
	public static BufferedReader getFileReader(String fileName)
			throws Exception {
		// A missing file throws FileNotFoundException here.
		final InputStream output = new FileInputStream(fileName);
		return new BufferedReader(new InputStreamReader(output, "UTF-8"));
	}

	/**
	 * 获取指定目录下的文件名称
	 * 
	 * @param filepath
	 *            存放路径
	 * @return 该目录下所有文件名称
	 * @throws Exception
	 */
	public static String[] getFileNames(String filepath) throws Exception {
		final File file = new File(filepath);
		// Returns bare entry names, not paths, and returns null when the path is missing or is not
		// a directory.
		return file.isDirectory() ? file.list() : null;
	}

	/**
	 * 创建目录
	 * 
	 * @param destDirName
	 * @return 目录创建成功返回true，否则返回false
	 */
	public static boolean createDir(String destDirName) {
		File dir = new File(destDirName);
		// Any existing path, whether a file or a directory, counts as failure.
		if (dir.exists()) {// 判断目录是否存在
			log.debug("创建目录" + destDirName + "失败，目标目录已存在！");
			return false;
		}
		// The appended separator only changes the log text below; dir was already built from the
		// original name.
		if (!destDirName.endsWith(File.separator)) {// 结尾是否以"/"结束
			destDirName = destDirName + File.separator;
		}
		// 创建目录
		if (dir.mkdirs()) {
			log.debug("创建目录" + destDirName + "成功！");
			return true;
		} else {
			log.debug("创建目录" + destDirName + "失败！");
			return false;
		}
	}

	/**
	 * 根据文件类型删除目录中所有文件
	 * 
	 * @param filePath
	 *            文件目录
	 * @param fileExtName
	 *            文件后缀名
	 */
	public static void delByExtName(String filePath, String fileExtName)
			throws IOException {
		File f = new File(filePath);// 定义文件路径
		String fileName = null;
		// A missing path or a plain file is ignored. An empty directory is removed itself;
		// otherwise matching files are deleted and subdirectories are searched recursively.
		// Directories emptied during this pass are kept: with ".log", a directory a holding x.log
		// and an empty b loses both, but a itself stays.
		if (f.exists() && f.isDirectory()) {// 判断是文件还是目录
			if (f.listFiles().length == 0) {// 若目录下没有文件则直接删除
				f.delete();
			} else {// 若有则把文件放进数组，并判断是否有下级目录
				File delFile[] = f.listFiles();
				int i = f.listFiles().length;
				for (int j = 0; j < i; j++) {
					if (delFile[j].isDirectory()) {
						delByExtName(delFile[j].getAbsolutePath(), fileExtName);// 递归调用del方法并取得子目录路径
					} else {
						fileName = delFile[j].getName();
						// This is a plain suffix test, so "log" also matches "catalog".
						if (fileName.endsWith(fileExtName)) {
							delFile[j].delete();// 删除文件
						}
					}
				}
			}
		}
	}

	/**
	 * 删除指定文件或文件夹
	 * 
	 * @param fileNameOrPath
	 *            要删除的文件或最底层的目录
	 * @throws IOException
	 */
	public static void delAllFile(String fileNameOrPath) throws IOException {
		File f = new File(fileNameOrPath);// 定义文件路径
		// Deletes depth-first, and delete results are ignored, so a file that cannot be removed is
		// left in place silently.
		if (f.exists()) {// 判断是文件还是目录
			if (f.isDirectory()) {
				if (f.listFiles().length == 0) {// 若目录下没有文件则直接删除
					f.delete();
				} else {// 若有则把文件放进数组，并判断是否有下级目录
					File delFile[] = f.listFiles();
					int i = f.listFiles().length;
					for (int j = 0; j < i; j++) {
						if (delFile[j].isDirectory()) {
							delAllFile(delFile[j].getAbsolutePath());// 递归调用del方法并取得子目录路径
						} else {
							delFile[j].delete();// 删除文件
						}
					}
					// Runs after the children are removed so the directory is empty; it stays if
					// any child remained.
					f.delete();// 内容删除后删除目录本身
				}
			} else if (f.isFile()) {
				f.delete();
			}
		}
	}

	/**
	 * 验证一个文件是否存在
	 * 
	 * @param fileName
	 * @return
	 * @throws IOException
	 */
	public static boolean fileExists(String fileName) throws IOException {
		File file = new File(fileName);
		// Returns true for directories as well as files.
		if (file.exists())
			return true;
		else
			return false;
	}

	/**
	 * 文件改名
	 * 
	 * @param oldPathFileName
	 *            原路径+文件名
	 * @param newPathFileName
	 *            新路径+文件名
	 * @return 改名成功返回true否则false
	 */
	public static boolean moveFile(String oldPathFileName,
			String newPathFileName) {
		// Returns false rather than throwing when the rename fails.
		return new File(oldPathFileName).renameTo(new File(newPathFileName));
	}

	/**
	 * 创建单个文件
	 * 
	 * @param destFileName
	 *            文件名，绝对路径，如：c:\\filename.txt
	 * @return 新文件创建成功返回相应文件类，否则返回null
	 */
	public static File createFile(String destFileName) {
		File file = new File(destFileName);
		// Each failure returns null: an existing target, a trailing separator, a parent that
		// cannot be created, createNewFile returning false, or an IOException.
		if (file.exists()) {
			log.debug("创建单个文件" + destFileName + "失败，目标文件已存在！");
			return null;
		}
		if (destFileName.endsWith(File.separator)) {
			log.debug("创建单个文件" + destFileName + "失败，目标不能是目录！");
			return null;
		}
		// 判断目标文件所在的目录是否存在
		if (file.getParentFile() != null && !file.getParentFile().exists()) {
			// 如果目标文件所在的目录不存在，则创建父目录
			log.debug("目标文件所在路径不存在，准备创建。。。");
			// mkdirs also creates any missing ancestors.
			if (!file.getParentFile().mkdirs()) {
				log.debug("创建目录文件所在的目录失败！");
				return null;
			}
		}
		// 创建目标文件
		try {
			if (file.createNewFile()) {
				log.debug("创建单个文件" + destFileName + "成功！");
				return file;
			} else {
				log.debug("创建单个文件" + destFileName + "失败！");
				return null;
			}
		} catch (IOException ex) {
			log.debug(ex.getMessage(), ex);
			log.debug("创建单个文件" + destFileName + "失败！");
			return null;
		}
	}

	/**
	 * 遍历查找指定后缀名对应的文件
	 * 
	 * @param absoluteDir
	 *            遍历的绝对根目录
	 * @param extName
	 *            后缀名
	 * @return 找到的文件列表
	 */
	public static List<File> getFilesByExtName(String absoluteDir,
			String extName) {
		List<File> files = new ArrayList<File>();
		File parentDir = new File(absoluteDir);
		String[] list = parentDir.list();
		// list() returns null for a missing path or a plain file, which gives an empty result.
		if (list == null) {
			return files;
		}
		for (String s : list) {
			String name = absoluteDir + File.separator + s;
			File instance = new File(name);
			// Every non-file entry is searched recursively; matches are collected depth-first in
			// list() order.
			if (instance.isFile()) {
				if (name != null && name.endsWith(extName)) {
					files.add(instance);
				}
			} else {
				files.addAll(getFilesByExtName(name, extName));
			}
		}
		return files;
	}
}
