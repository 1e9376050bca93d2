/*
 * Stores a multipart upload under the upload folder of the root path using the cos
 * MultipartRequest, then reports success or the exception through HttpUtil. The size limit comes
 * from an UPLOAD_SIZE parameter in megabytes, else 800 MB, and the rename policy keeps existing
 * files and neutralizes server page names.
 */
package org.melvilin.web.demo;

import com.oreilly.servlet.MultipartRequest;
import com.oreilly.servlet.multipart.DefaultFileRenamePolicy;
import com.oreilly.servlet.multipart.FileRenamePolicy;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

import org.melvilin.utils.HttpUtil;
import org.melvilin.web.base.MoziRequest;

/**
 * 上传文件
 * 
 * 
 */
public class Web {
	// 上传文件默认大小（800M）
	public static final int DEFUALT_UPLOAD_SIZE = 800 * 1024 * 1024;
	/**
	 * Charset passed to MultipartRequest for decoding field values and file names.
	 */
	public static final String UPLOAD_CHARSET = "GBK";
	/**
	 * 同名文件不覆盖，改名为name1.ext等；服务器会执行的jsp类文件名后加.txt
	 */
	private static final FileRenamePolicy RENAME_POLICY = new DefaultFileRenamePolicy() {
		public File rename(File f) {
			// Matching is case-insensitive, so "a.JSP" becomes "a.JSP.txt" before the default
			// policy adds a number if that name exists.
			if (f.getName().toLowerCase().matches(".*\\.(jspx?|jspf|xsp)")) {
				f = new File(f.getParentFile(), f.getName() + ".txt");
			}
			return super.rename(f);
		}
	};

	public void uploadPic(MoziRequest request, HttpServletResponse response) throws ServletException, IOException {
		try {
			int maxPostSize = DEFUALT_UPLOAD_SIZE;
			// For a multipart post the container exposes only query-string parameters here, so the
			// limit has to come in the URL.
			String UPLOAD_SIZE = request.getParameter("UPLOAD_SIZE");
			if (UPLOAD_SIZE != null && !"".equals(UPLOAD_SIZE)) {
				// E.g. "50" gives 50 * 1024 * 1024 = 52428800 bytes; non-numeric text throws and
				// is reported through the catch below.
				maxPostSize = Integer.parseInt(UPLOAD_SIZE) * 1024 * 1024;
			}
			// Building the MultipartRequest reads the whole body and writes the files; going over
			// maxPostSize throws and ends in failured.
			MultipartRequest mulRequest = new MultipartRequest(request,
					request.getRootPath() + "/upload", maxPostSize,
					UPLOAD_CHARSET, RENAME_POLICY);
			System.out.println(mulRequest.getFileNames());
			HttpUtil.success(response);
		} catch (Exception ex) {
			ex.printStackTrace();
			HttpUtil.failured(ex, response);
		}
	}
}
