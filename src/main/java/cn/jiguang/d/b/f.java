/*
 * Dispatches messages on the given Looper by msg.what, acting on the e instance it was built with
 * and on the h singleton. A message is handled here only when the string read from its Bundle is
 * empty or equals cn.jiguang.d.a_2.a; otherwise it goes to cn.jiguang.d.d.a_2. The 74xx codes work
 * on h's request map and queue: 7401 stores a request and sends it or queues it, 7402 matches a
 * reply to a stored request, and 7403 and 7404 act on a request carried in msg.obj. The 10xx codes
 * call methods on e and other helpers, and some reschedule each other with delays. Any exception
 * thrown while handling is caught and dropped.
 */
package cn.jiguang.d.b;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.jiguang.sdk.j;

/**
 * 处理Message的Handler实现类
 */
public final class f extends Handler {
    /**
     * Fifteen-slot string table, filled once at class load by XORing each character with a
     * five-position cycle and storing the results in slot order 0 to 14.
     */
    private static final String[] b_3;
    static {
        int state = -1;
        String[] strings = new String[15];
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
                        case 0: cr = 5; break;
                        case 1: cr = 1; break;
                        case 2: cr = 124; break;
                        case 3: cr = 32; break;
                        default: cr = 74; break;
                    }
                    cryptKey[idx] = (char)(c ^ cr);
                    idx += 1;
                } else {
                    String ret = new String(cryptKey).intern();
                    switch (state) {
                        case 0: strings[index] = ret; index = 2; k = ""; state = 1; break;
                        case 1: strings[index] = ret; index = 3; k = ""; state = 2; break;
                        case 2: strings[index] = ret; index = 4; k = ""; state = 3; break;
                        case 3: strings[index] = ret; index = 5; k = ""; state = 4; break;
                        case 4: strings[index] = ret; index = 6; k = ""; state = 5; break;
                        case 5: strings[index] = ret; index = 7; k = ""; state = 6; break;
                        case 6: strings[index] = ret; index = 8; k = ""; state = 7; break;
                        case 7: strings[index] = ret; index = 9; k = ""; state = 8; break;
                        case 8: strings[index] = ret; index = 10; k = ""; state = 9; break;
                        case 9: strings[index] = ret; index = 11; k = ""; state = 10; break;
                        case 10: strings[index] = ret; index = 12; k = ""; state = 11; break;
                        case 11: strings[index] = ret; index = 13; k = ""; state = 12; break;
                        case 12: strings[index] = ret; index = 14; k = ""; state = 13; break;
                        case 13: strings[index] = ret; stop = true; break;
                        default: strings[index] = ret; index = 1; k = ""; state = 0; break;
                    }
                    break;
                }
            }
        }
        b_3 = strings;
    }

    /**
     * The e instance whose methods and fields, such as the context b_3 and g_3, the cases below
     * use.
     */
    final e a;

	public f(e e, Looper L) {
		super(L);
		this.a = e;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		cn.jiguang.e.d.a(b_3[14], b_3[6] + msg.toString());
		try {
		// rid 为空或等于 cn.jiguang.d.a_2.a 时在这里处理，否则交给 cn.jiguang.d.d.a_2
		Bundle data = msg.getData();
		String rid = "";
		if(data!=null) {
			rid = data.getString(b_3[5]);
		}
		if(cn.jiguang.g.h.a(rid)||rid.equals(cn.jiguang.d.a_2.a)) {
			switch (msg.what) {
				case 7301:
					// Codes 7301, 7304, 7303 and 7306 each read one long from the Bundle and pass
					// it on; 7306 also passes msg.arg2.
					long messageType1 = msg.getData().getLong(b_3[10]);
                    e.access$6200(a, messageType1);
					break;
                case 7304:
                    long param = msg.getData().getLong(b_3[10]);
                    e.access$5900(a, param);
                    break;
				case 7303:
					long b = msg.getData().getLong(b_3[10]);
                    e.access$6400(a, b);
					break;
				case 7306:
					long b1 = msg.getData().getLong(b_3[10]);
                    e.access$5800(b1, msg.arg2);
					break;
				case 7307:
                    // 7307 only clears the g.c flag.
                    g.c.set(false);
					break;
				case 7401:
					Bundle req = msg.getData();
					if(req!=null) {
						int maxRetryCount = req.getInt(b_3[1]);
						byte[] contentBytes = req.getByteArray(b_3[2]);
						String mRid = req.getString(b_3[0]);
						h sm = h.a();
						cn.jiguang.e.d.d(h.e[4], h.e[3] + g.a.get() + h.e[2] + maxRetryCount + h.e[5] + mRid
								+ h.e[0] + Thread.currentThread().getId());
						// A request with no bytes is logged and dropped. So is any request
						// arriving when more than 200 are already stored in sm.a, so this path
						// adds nothing once 201 are held.
						if(contentBytes==null) {
							cn.jiguang.e.d.g(h.e[4], h.e[1]);
							break;
						}
						if(sm.a.size()>200) {
							cn.jiguang.e.d.h(h.e[4], h.e[7]);
							break;
						}
						i ds = new i(contentBytes, mRid, maxRetryCount);
						// The request is stored under its key ds.a() before it is sent, so a later
						// 7402 reply or 7404 message can find and remove it.
						sm.a.put(ds.a(), ds);
						e.a();
						// The request is sent now only when e.c() and the context check both hold;
						// otherwise it waits at the tail of sm.b_3.
						if(e.c() && cn.jiguang.g.a_2.b(sm.d_3.getApplicationContext())) {
							// Only for values above 10000 is a 7403 message also scheduled, after
							// ds.a milliseconds, carrying the request as its object.
							if(maxRetryCount>10000) {
								cn.jiguang.e.d.a(h.e[4], h.e[8]);
								Message delayed = Message.obtain(sm.c, 7403, ds);
								sm.c.sendMessageDelayed(delayed, ds.a);
							}
							sm.c(ds);
							break;
						}
						// 当前不能发送，放入队尾等待
						cn.jiguang.e.d.e(h.e[4], h.e[6]);
						sm.b_3.offerLast(ds);
					} else {
						cn.jiguang.e.d.h(b_3[14], b_3[4]);
					}
					break;
				case 7402:
					Bundle req2 = msg.getData();
					if(req2!=null) {
						String mRid = req2.getString(b_3[0]);
						h sm = h.a();
						// The session number is compared with g.a only to log a mismatch. A
						// mismatch does not stop the reply from being matched.
						long sessionNo = msg.getData().getLong(b_3[10]);
						Object obj = msg.obj;
						if(obj==null) {
							cn.jiguang.e.d.g(h.e[4], h.e[31]);
							return;
						}
						if(obj instanceof cn.jiguang.d.e.a.a.c) {
							cn.jiguang.d.e.a.a.c dk = (cn.jiguang.d.e.a.a.c) obj;
							cn.jiguang.e.d.c(h.e[4], h.e[27] + sessionNo+h.e[29]+dk.toString()+h.e[36]+mRid);
							if(sessionNo!= g.a.get()) {
								cn.jiguang.e.d.g(h.e[4], h.e[35]);
							}
							// The reply is matched to a request by a key built from dk.d and the
							// rid; if nothing matches, handling ends.
							i ds = sm.a(h.a(dk.d, mRid));
							if(ds==null) {
								cn.jiguang.e.d.g(h.e[4], h.e[34]);
								return;
							}
							if(ds==null) {
								cn.jiguang.e.d.g(h.e[4], h.e[33]);
							} else {
								cn.jiguang.e.d.a(h.e[4], h.e[32] + ds.a());
								// Cancels any 7404 message already scheduled for this request.
								sm.c.removeMessages(7404, ds);
							}
							// sm.a(pending) runs only while the map still holds an entry for the
							// key.
							i pending = sm.a.get(ds.a());
							if(pending!=null) {
								sm.a(pending);
							} else {
								cn.jiguang.e.d.g(h.e[4], h.e[28]);
							}
						} else {
							cn.jiguang.e.d.g(h.e[4], h.e[30]);
						}
					} else {
						cn.jiguang.e.d.h(b_3[14], b_3[11]);
					}
					break;
				case 1031:
					// 1031 and 1001 both call cn.jiguang.g.a_2.h with the application context;
					// 1001 also logs and calls cn.jiguang.d.d.b.a.
					cn.jiguang.g.a_2.h(a.b_3.getApplicationContext());
					break;
				case 1032:
					cn.jiguang.d.d.d md = cn.jiguang.d.d.d.a();
                    Context applicationContext = a.b_3;
                    // The context here comes from a.b_3. A null context is logged and handling
                    // returns at once instead of breaking.
                    if (applicationContext == null) {
                        cn.jiguang.e.d.g(cn.jiguang.d.d.d.f[0], cn.jiguang.d.d.d.f[1]);
                        return;
                    }
                    String reqDuaA = cn.jiguang.d.d.d.a(applicationContext, j.b.name());
                    String reqDuaE = cn.jiguang.d.d.d.a(applicationContext, j.e.name());
                    String reqDuaC = cn.jiguang.d.d.d.a(applicationContext, j.c.name());
                    String reqDuaD = cn.jiguang.d.d.d.a(applicationContext, j.d.name());
                    // Each of four names from j is looked up, and each non-empty result is passed
                    // to md.a with its own short code: 1, 2, 4 or 5.
                    if(!TextUtils.isEmpty(reqDuaA)) md.a((short) 1, reqDuaA, j.b.name());
                    if(!TextUtils.isEmpty(reqDuaE)) md.a((short) 2, reqDuaE, j.e.name());
                    if(!TextUtils.isEmpty(reqDuaC)) md.a((short) 4, reqDuaC, j.c.name());
                    if(!TextUtils.isEmpty(reqDuaD)) md.a((short) 5, reqDuaD, j.d.name());
					break;
				case 1001:
					cn.jiguang.e.d.c(b_3[14], b_3[3]);
                    cn.jiguang.g.a_2.h(a.b_3.getApplicationContext());
                    cn.jiguang.d.d.b.a(a.b_3, a_2.b);
					break;
				case 1002:
					cn.jiguang.a.c.c.a(a.b_3);
					break;
				case 1003:
					a.f();
					break;
				case 1004:
					// 1004 and 1005 call the same method and differ only in the boolean flag.
					e.access$5200(a, true);
					break;
				case 1005:
					e.access$5200(a, false);
					break;
				case 1011:
					a.d();
					break;
				case 1010:
					e.access$6000(a, a.g_3);
					break;
				case 1006:
					// 取消待处理的 1011 / 1010，3 秒后重新发送 1011
					this.removeMessages(1011);
					this.removeMessages(1010);
					this.sendEmptyMessageDelayed(1011, 3000);
					break;
				case 1007:
					// A 1006 arriving within the 200 ms removes this pending 1010 before it fires.
					this.sendEmptyMessageDelayed(1010, 200);
					break;
				case 1022:
					e.access$6300(a);
					break;
				case 7403:
					if(msg.obj!=null) {
						if(msg.obj instanceof i) {
							h mm = h.a();
							mm.b((i)msg.obj);
						} else {
							cn.jiguang.e.d.g(b_3[14], b_3[7]);
						}
					} else {
						cn.jiguang.e.d.g(b_3[14], b_3[9]);
					}
					break;
				case 7404:
					if(msg.obj!=null) {
						if(msg.obj instanceof i) {
							h mm = h.a();
							i ds = (i) msg.obj;
							if(ds==null) {
								cn.jiguang.e.d.g(h.e[4], h.e[37]);
								return;
							}
							cn.jiguang.e.d.a(h.e[4], h.e[40]+ds.toString());
					        // The entry is removed from the pending map by its key before deciding
					        // whether to resend.
					        mm.a(ds.a());
					        // Example: with ds.a at 25000 and e.c() true each time, three resends
					        // leave 15000, 5000 and then -5000. The next 7404 passes the request
					        // to mm.b instead of resending it.
					        if(ds.a>0) {
					        	e.a();
					        	if(e.c()) {
					        		cn.jiguang.e.d.a(h.e[4], h.e[39]+ds.toString());
					        		ds.a -= 10 * 1000; // 10 second
					        		ds.b++;
					        		mm.c(ds);
					        	} else {
					        		cn.jiguang.e.d.a(h.e[4], h.e[38]);
					        		// 重新排到队首，稍后再发送
					        		mm.b_3.offerFirst(ds);
					        	}
					    		// This check runs on both branches. Once ds.b reaches 2, every
					    		// later 7404 for this request schedules a 1005 two seconds later.
					    		if(ds.b>=2) { // 已重发两次
					    			mm.c.sendEmptyMessageDelayed(1005, 2 * 1000); // 2 second
					    		}
					        } else {
					        	mm.b(ds);
					        }
						} else {
							cn.jiguang.e.d.g(b_3[14], b_3[8]);
						}
					} else {
						cn.jiguang.e.d.g(b_3[14],b_3[13]);
					}
					break;
				default:
					// Unknown codes are only logged with their number.
					cn.jiguang.e.d.g(b_3[14], b_3[12] + msg.what);
					break;
				}
			} else {
				// Messages for another rid are passed on with their whole Bundle, after
				// cn.jiguang.d.d.a_2.a() is called.
				cn.jiguang.d.d.a_2.a();
				cn.jiguang.d.d.a_2.a(a.b_3, rid, data);
			}
		} catch (Exception e) {
		}
	}
}
