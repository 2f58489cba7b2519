/*
 * Thread that creates one subdirectory under the context's files directory when it is missing. The
 * directory name is a static string built once at class load by XORing each character with a
 * five-value cycle keyed on its position.
 */
package cn.jiguang.d.b;

import android.content.Context;

import java.io.File;

final class d extends Thread {
	
	final Context a;
	
	d(Context context) {
		this.a = context;
	}
	
	@Override
	public final void run() {
		File files_dir = a.getFilesDir();
		// A null files directory skips all work, and an existing directory is left as it is.
		if(files_dir!=null) {
			File dir = new File(files_dir, b);
			if (!dir.exists()) {
				// 创建目录
				dir.mkdirs();
			}
		}
	}
	
	private static final String b;
	static {
		String s = "";
		char[] key = s.toCharArray();
		int i = 0, end = key.length;
		// 至少处理一次第 0 个字符
		do {
		    char c = key[i];
		    char e = 0;
		    // 计算获取字符变量e的值
		    switch (i % 5) {
		    case 0:
		    	e = 64;
		    	break;
		    case 1:
		    	e = 10;
		    	break;
		    case 2:
		    	e = 90;
		    	break;
		    case 3:
		    	e = 12;
		    	break;
		    default :
		    	e = 77;
		    	break;
		    }
		    key[i] = (char) (c ^ e);
		    i++;
		} while (end > i);
		b = new String(key).intern();
	}
}
