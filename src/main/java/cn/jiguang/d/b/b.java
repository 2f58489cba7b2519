/*
 * Keeps a three-valued check status in a shared static field and starts work on other threads. One
 * method starts a thread that creates a directory under the app's files directory, and another
 * hands a c task to cn.jiguang.d.f.d. The polling method looks for a file under the files
 * directory up to ten times and then settles the status, while a() and c() only read it.
 */
package cn.jiguang.d.b;

import android.content.Context;

import java.io.File;

public final class b {
	
	/**
	 * 检测状态：
	 * 			-1：尚未检测
	 * 			0：目标文件未出现，或无需检测
	 * 			1：检测到目标文件，或检测时出错
	 */
	public static int a = -1;

    static final String[] b;
    static {
        int state = -1;
        String[] strings = new String[5];
        int index = 0;
        String k = "";
        boolean stop = false;
        while (!stop) {
            char[] cryptKey = k.toCharArray();
            int idx = 0;
            int len = cryptKey.length;
            while (true) {
                // 长度不超过 1 时也先处理第 0 个字符
                if (idx < len || (len <= 1 && idx == 0)) {
                    char c = cryptKey[idx];
                    int cr = 0;
                    switch (idx % 5) {
                        case 0: cr = 32; break;
                        case 1: cr = 51; break;
                        case 2: cr = 93; break;
                        case 3: cr = 94; break;
                        default: cr = 79; break;
                    }
                    cryptKey[idx] = (char)(c ^ cr);
                    idx += 1;
                } else {
                    String ret = new String(cryptKey).intern();
                    switch (state) {
                        case 0: strings[index] = ret; index = 2; k = ""; state = 1; break;
                        case 1: strings[index] = ret; index = 3; k = ""; state = 2; break;
                        case 2: strings[index] = ret; index = 4; k = ""; state = 3; break;
                        // State 3 stores slot 4 and stops, so the five slots fill in order 0 to 4.
                        case 3: strings[index] = ret; stop = true; break;
                        default: strings[index] = ret; index = 1; k = ""; state = 0; break;
                    }
                    break;
                }
            }
        }
        b = strings;
    }
    
    /**
     * 启动一个线程创建目录
     * @param context 安卓上下文
     */
    public static void a(Context context) {
		new d(context).start();
    }
    
    /**
     * 检测状态是否为 0
     */
    public static boolean a() {
		return a == 0;
	}

    /**
     * 检测状态是否为 1
     */
	public static boolean c() {
		return a == 1;
	}
	
	/**
	 * 把一个 c 任务交给 cn.jiguang.d.f.d 执行
	 */
	public static void b() {
		cn.jiguang.d.f.d.a().a(new c());
	}

	/**
	 * 最多检查 10 次（每次间隔 100 毫秒）目标文件是否存在，并据此设置检测状态
	 */
	static void access$5200(Context context) {
		// When p(context) is false, the status is set to 0 at once and no polling happens.
		if (cn.jiguang.g.a_2.p(context)) {
			int i = 10;
			// Example: i counts down from 10 to 1, with a 100 ms sleep after each miss, so about
			// one second passes before giving up. A file that is found sets status 1 and breaks
			// out of the loop.
			while (i > 0) {
				try {
					File file = new File(context.getFilesDir(), b[2]);
					cn.jiguang.e.d.a(b[4], b[3] + i);
					if (!file.exists()) {
						i--;
						Thread.sleep(100L);
						continue;
					}
					a = 1;
				} catch (InterruptedException e) {
					a = 1;
					continue;
				} catch (Exception e) {
					cn.jiguang.e.d.c(b[4], b[1]);
					a = 1;
				}
				break;
			}
			// Status is still -1 here only when every attempt missed the file without setting it,
			// and that case becomes 0.
			if (a == -1) {
				a = 0;
			}
			cn.jiguang.e.d.a(b[4], b[0] + a);
			return;
		}
		a = 0;
	}
}
